/*
 * Checks the server's clock response against MainActivity.currentTime and acts on the err code.
 * 911 posts LogoutRunnable; 1 shows the server message and posts retryRunnable; other non-zero
 * codes post retryRunnable. For 0, data is decrypted with XxteaCipher under AppState.authKey, and
 * retryRunnable is posted when the data is empty or the clocks differ by more than a minute.
 * Network failures are ignored, and any parse or decrypt exception is only printed.
 */
package com.valtavo.windmill.activity

import com.valtavo.windmill.util.AppState
import com.valtavo.windmill.util.ToastUtils
import com.valtavo.windmill.util.XxteaCipher
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject

class ServerTimeCallback(val activity: MainActivity) : Callback {
    override fun onFailure(call: Call, e: IOException) {

    }

    override fun onResponse(call: Call, response: Response) {
        try {
            val json = response.body()!!.string()
            val jsonObj = JSONObject(json)
            val err = jsonObj.getInt("err")
            if (err == 911) {
                activity.handler.post(LogoutRunnable(this))
                return
            }
            if (err == 1) {
                ToastUtils.showToastDefault(jsonObj.getString("data"))
                activity.handler.post(activity.retryRunnable())
                return
            }
            if (err == 0) {
                val data = jsonObj.getString("data")
                if (data.isNotEmpty()) {
                    // The decrypted text must be a decimal number; anything else throws in toLong
                    // and lands in the catch block.
                    val encodedKey = XxteaCipher.decryptBase64(data, AppState.authKey)
                    val serverTime = encodedKey.toLong()
                    val range = serverTime - activity.currentTime
                    println("range:" + range)
                    // Only a gap above 60000 ms in either direction retries; e.g. a server time
                    // 70000 ms ahead posts retryRunnable, while 30000 posts nothing.
                    if (range > 60000 || range < -60000) {
                        activity.handler.post(activity.retryRunnable())
                    }
                } else {
                    activity.handler.post(activity.retryRunnable())
                }
            } else {
                activity.handler.post(activity.retryRunnable())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
