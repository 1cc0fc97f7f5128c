/*
 * Handles the config answer from the API host at retryIndex in AppConfig.apiHosts. A readable
 * answer is decoded, and its hosts are stored in AppConfig and appPrefs, with the fetch time in
 * userPrefs. It then posts the forced-update task when the app is older than the minimum version,
 * or else the routing task. A failed request or an unreadable answer moves on to the next host.
 * After the last host, a network failure falls back to the backup URL, while a bad answer cancels
 * loading with an error toast.
 */
package com.valtavo.windmill.activity

import android.util.Base64
import com.valtavo.windmill.R
import com.valtavo.windmill.api.AppConfig
import com.valtavo.windmill.util.ToastUtils
import com.valtavo.windmill.util.VersionUtils
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

class LaunchConfigCallback(val activity: LanuchActivity, val retryIndex: Int) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        println(e)
        // With three hosts, indices 0 and 1 try the next one, and index 2 is the last.
        if (retryIndex < AppConfig.apiHosts.size - 1) {
            activity.tryApiHost(retryIndex + 1)
        } else {
            //all hosts failed: fall back to the backup server
            AppConfig.apiHost = AppConfig.backupBaseUrl
            AppConfig.webSite = AppConfig.baseUrl
            activity.appPrefs.setString("api", AppConfig.apiHost)
            activity.appPrefs.setString("webSite", AppConfig.webSite)
            activity.handler.post(BackupRouteTask(this))
        }
    }

    override fun onResponse(call: Call, response: Response) {
        try {
            val s = response.body()?.string()
            if (s != null) {
                // Anything after the first "###" is ignored; a body without "###" is decoded
                // whole.
                val keys = s.split("###")
                val finalResult = keys[0]
                // the part before "###" is reversed Base64 of a reversed JSON string
                val resultJson = String(
                    Base64.decode(
                        finalResult.reversed(),
                        Base64.DEFAULT
                    )
                ).reversed()
                val json = JSONObject(resultJson)
                val android_min_version = json.getDouble("and_min_ver")
                val obj = json.getJSONObject("key")
                AppConfig.apiHost =
                    obj.getString("app_api")
                AppConfig.webSite =
                    obj.getString("web_site")
                activity.appPrefs.setString("api", AppConfig.apiHost)
                activity.appPrefs.setString("webSite", AppConfig.webSite)
                activity.userPrefs.setLong("lastGetApiTime", System.currentTimeMillis())
                // A negative result means the running version is older than and_min_ver.
                if (VersionUtils.compareVersions(
                        AppConfig.appVersion,
                        android_min_version.toString()
                    ) < 0
                ) {
                    activity.handler.post(ForceUpdateDialogTask(this))
                } else {
                    //appVersion>=minVersion => app can run
                    activity.handler.post(ConfigRouteTask(this))
                }
            } else {
                // A missing body is handled like a bad answer, so the catch below tries the next
                // host.
                throw NullPointerException()
            }

        } catch (e: Exception) {
        if (retryIndex < AppConfig.apiHosts.size - 1) {
            activity.tryApiHost(retryIndex + 1)
            } else {
                activity.handler.post(LaunchLoadingCancelTask(this))
                ToastUtils.showToastDefault(activity.getString(R.string.string_launch_init_error))
            }
        }
    }

}
