/*
 * Handles the connectivity check started by MainActivity. Every outcome first dismisses the
 * progress dialog and then posts either successRunnable or failRunnable to the activity's handler.
 * Only a JSON reply whose err is 0 counts as success, and only that case sets the canConnect
 * preference.
 */
package com.valtavo.windmill.activity

import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import com.valtavo.windmill.R
import com.valtavo.windmill.util.ToastUtils

class ConnectCheckCallback internal constructor(private val activity: MainActivity) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        // The progress dialog must still exist here; the !! throws before any toast or runnable if
        // it is null.
        MainActivity.getProgressDialog(activity)!!.dismiss()
        ToastUtils.showToastDefault(activity.getString(R.string.text_connect_check_fail))
        MainActivity.getHandler(activity).post(activity.failRunnable())
    }

    override fun onResponse(call: Call, response: Response) {
        MainActivity.getProgressDialog(activity)!!.dismiss()
        try {
            val rsp = response.body()!!.string()
            val jsonObject = JSONObject(rsp)
            println("!!!!!!!!!!!!$jsonObject")
            val ret = jsonObject.getInt("err")
            if (ret != 0)
                MainActivity.getHandler(activity).post(activity.failRunnable())
            else {
                MainActivity.getPrefs(activity).setBoolean("canConnect", true)
                MainActivity.getHandler(activity).post(activity.successRunnable())
            }
        } catch (e: Exception) {
            // An unreadable body, or JSON without err, shows the failure toast. A nonzero err
            // fails without one.
            ToastUtils.showToastDefault(activity.getString(R.string.text_connect_check_fail))
            MainActivity.getHandler(activity).post(activity.failRunnable())
        }

    }
}
