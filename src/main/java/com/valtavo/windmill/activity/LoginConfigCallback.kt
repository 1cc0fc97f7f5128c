/*
 * Receives the config response for one entry of AppConfig.apiHosts during the login screen's host
 * walk. A network failure, or any exception while decoding or parsing, moves on to the next host;
 * after the last host it posts a loading runnable and shows a busy toast. A good response sets
 * AppConfig.apiHost and webSite, caches them in appPrefs, and posts LoginForceUpdateRunnable when
 * and_min_ver is above the app version.
 */
package com.valtavo.windmill.activity

import android.util.Base64
import com.valtavo.windmill.R
import com.valtavo.windmill.api.AppConfig
import com.valtavo.windmill.util.ToastUtils
import com.valtavo.windmill.util.VersionUtils
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject

class LoginConfigCallback(val activity: LoginActivity, private val retryIndex: Int) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        // True while another host remains; e.g. with 3 hosts a failure at index 1 tries index 2,
        // and a failure at index 2 gives up.
        if (retryIndex < AppConfig.apiHosts.size - 1) {
            activity.tryApiHost(retryIndex + 1)
        } else {
            activity.handler.post(CancelLoadingRunnable)
            ToastUtils.showToastDefault(activity.getString(R.string.server_busy))
        }
    }

    override fun onResponse(call: Call, response: Response) {
        try {
            // body()!! throws when there is no body, and the catch block treats that like any
            // other bad response.
            val json = response.body()!!.string()
            // Only the text before the first "###" is used; without the separator the whole body
            // is taken.
            val data = json.split("###")[0]

            // The part before "###" is reversed Base64 whose decoded text is reversed JSON
            val decDataStr = String(Base64.decode(StringBuilder(data).reverse().toString(), Base64.DEFAULT)).reversed()

            val jsonObject = JSONObject(decDataStr)
            // Read as a double and turned back into text for compareVersions; a missing field
            // throws into the next-host path.
            val atVer = jsonObject.getDouble("and_min_ver")

            val keyObject = jsonObject.getJSONObject("key")
            val api = keyObject.getString("app_api")
            AppConfig.apiHost = api
            val site = keyObject.getString("web_site")
            AppConfig.webSite = site

            // Cached under the same keys the launch screen checks on a later start.
            activity.appPrefs.setString("api", AppConfig.apiHost)
            activity.appPrefs.setString("webSite", AppConfig.webSite)

            // A negative result means the running version is below the minimum.
            if (VersionUtils.compareVersions(AppConfig.appVersion, atVer.toString()) < 0) {
                // need update
                activity.handler.post(LoginForceUpdateRunnable(this))
            }
        } catch (e: Exception) {
            // Decode and parse errors follow the same next-host rule as network failures.
            if (retryIndex < AppConfig.apiHosts.size - 1) {
                activity.tryApiHost(retryIndex + 1)
            } else {
                activity.handler.post(DismissLoadingRunnable)
                ToastUtils.showToastDefault(activity.getString(R.string.server_busy))
            }

        }
    }
}
