/*
 * Reads the update-check response, and when err is 0 and data.type is non-zero, posts
 * UpdateRunnable with the data and type to the main activity's handler. Network failures and any
 * parse error, including a missing data object, are ignored.
 */
package com.valtavo.windmill.activity

import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject

class UpdateCheckCallback(val activity: MainActivity) : Callback {
    override fun onFailure(call: Call, e: IOException) {

    }

    override fun onResponse(call: Call, response: Response) {
        try {
            val json = response.body()!!.string()
            val jsonObject = JSONObject(json)
            val err = jsonObject.getInt("err")
            val data = jsonObject.getJSONObject("data")
            if (err == 0) {
                val type = data.getInt("type")
                if (type != 0) {
                    // need update
                    activity.handler.post(UpdateRunnable(this, data, type))
                }
            }
        } catch (e: Exception) {

        }
    }
}
