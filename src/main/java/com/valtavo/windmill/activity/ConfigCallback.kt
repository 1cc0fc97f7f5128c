/*
 * Reads the remote config from the host at index i of AppConfig.apiHosts. A failed request, a null
 * body or any decoding or JSON error moves on to the next host through fetchSourceUrl(i + 1). A
 * good response sets AppConfig.apiHost and webSite from its key object and also stores both in
 * prefs as "api" and "webSite".
 */
package com.valtavo.windmill.activity

import android.util.Base64
import com.valtavo.windmill.api.AppConfig
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONObject

class ConfigCallback internal constructor(private val activity: MainActivity, private val i: Int) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        // Retries end at the last host: with three hosts, i = 2 returns without another request
        // and nothing is reported.
        if (i >= AppConfig.apiHosts.size - 1) return
        activity.fetchSourceUrl(i + 1)
    }

    override fun onResponse(call: Call, response: Response) {
        try {
            val body: ResponseBody? = response.body()
            if (body == null) throw NullPointerException()
            val content = body.string()
            // The config is the part before "###", reversed and Base64 encoded; the decoded text is reversed again.
            val parts = content.split("###")
            val decoded = Base64.decode(parts[0].reversed(), Base64.DEFAULT).toString(Charsets.UTF_8).reversed()
            val json = JSONObject(decoded)
            val minV = json.getDouble("and_min_ver")

            val keyBean = json.getJSONObject("key")

            AppConfig.apiHost = keyBean.getString("app_api")
            AppConfig.webSite = keyBean.getString("web_site")
            MainActivity.getPrefs(activity).setString("api", AppConfig.apiHost)
            MainActivity.getPrefs(activity).setString("webSite", AppConfig.webSite)

        } catch (e: Exception) {
            // A missing field, including and_min_ver which getDouble requires, falls back to the
            // next host just like a network failure.
            if (i >= AppConfig.apiHosts.size - 1) return
            activity.fetchSourceUrl(i + 1)
        }
    }
}
