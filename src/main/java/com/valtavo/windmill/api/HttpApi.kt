/*
 * Builds and enqueues the app's HTTP calls. Every endpoint method except getUrl follows one
 * pattern: it takes the current time in milliseconds and a device id, and appends them as ts and
 * did to getBaseUrl() plus a path from AppConfig. It then replaces the User-Agent with a value
 * from buildSignHeader that is built from the same ts and did. Responses go to the passed callback
 * on OkHttp's dispatcher thread. List endpoints take a ListCallback, single-object ones take a
 * BeanCallback, and a few take a raw Callback.
 */
package com.valtavo.windmill.api

import com.valtavo.windmill.base.MyApplication
import com.valtavo.windmill.util.PrefsHelper
import com.valtavo.windmill.util.XxteaCipher
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

object HttpApi {

    /**
     * Preferences store named "sp_app_config". Its "api" entry, when non-empty, overrides the
     * built-in hosts in getBaseUrl.
     */
    private val prefs = PrefsHelper("sp_app_config")
    // Key for the signed User-Agent header
    private var signKey = "YOUR_SIGN_KEY"

    /**
     * Used as the did query value and inside the signed header. Token-taking methods fall back to
     * the token when it is empty.
     */
    fun getDeviceId(): String {
        return MyApplication.getDeviceId()
    }

    // Saved api url first, then the configured host, then the backup url
    fun getBaseUrl(): String {
        // The preference is read on every call, so a newly saved url applies to the next request.
        var url = prefs.getString("api", "")
        if (url.isEmpty()) {
            url = if (AppConfig.apiHost.isEmpty()) {
                AppConfig.backupBaseUrl
            } else {
                AppConfig.apiHost
            }

        }
        return url
    }

    /**
     * A fresh client per call shares no connection pool or dispatcher with other requests and uses
     * OkHttp's default settings.
     */
    fun createHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .build()
    }

    fun postPaymentList(token: String, callback: ListCallback<*>) {
        val ts = System.currentTimeMillis().toString()
        var nDid = getDeviceId()
        // When the device id is empty, the token stands in for it in both did and the signature,
        // so neither is blank.
        if (nDid == "") {
            nDid = token
        }
        // The query begins with '&' and is concatenated straight onto the path, with no separator
        // added here.
        val query = "&ts=$ts&did=$nDid"
        val client = createHttpClient()
        val formBody = FormBody.Builder()
            .add("token", token)
            .build()
        // OkHttp adds its own User-Agent only when none is set, so the header added here is the
        // one sent. removeHeader on a fresh builder removes nothing.
        client.newCall(Request.Builder()
            .url(getBaseUrl() + AppConfig.paymentListPath + query)
            .removeHeader("User-Agent")
            .addHeader("User-Agent",  buildSignHeader(ts, nDid, AppConfig.appVersion))
            .post(formBody)
            .build()).enqueue(callback)
    }

    /**
     * Passes the text "Android|version|ts|did" to XxteaCipher.encryptBase64NoWrap with signKey.
     * Example: version "v", ts "1000" and did "abc" sign the text "Android|v|1000|abc".
     */
    fun buildSignHeader(ts: String, did: String, version: String): String {
        return XxteaCipher.encryptBase64NoWrap("Android|$version|$ts|$did", signKey)
    }

    /**
     * Sends an empty form and no token, so did is the device id even when it is empty.
     */
    fun postLoadConf(callback: BeanCallback<*>) {
        val ts = System.currentTimeMillis().toString()
        var nDid = getDeviceId()
        val query = "&ts=$ts&did=$nDid"
        val client = createHttpClient()
        val formBody = FormBody.Builder()
            .build()
        client.newCall(Request.Builder()
            .url(getBaseUrl() + AppConfig.loadConfPath + query)
            .removeHeader("User-Agent")
            .addHeader("User-Agent",  buildSignHeader(ts, nDid, AppConfig.appVersion))
            .post(formBody)
            .build()).enqueue(callback)
    }

    /**
     * Same token-signed pattern as postPaymentList, for the node list path.
     */
    fun postNodeList(token: String, callback: ListCallback<*>) {
        val ts = System.currentTimeMillis().toString()
        var nDid = getDeviceId()
        if (nDid == "") {
            nDid = token
        }
        val query = "&ts=$ts&did=$nDid"
        val client = createHttpClient()
        val formBody = FormBody.Builder()
            .add("token", token)
            .build()
        client.newCall(Request.Builder()
            .url(getBaseUrl() + AppConfig.nodeListPath + query)
            .removeHeader("User-Agent")
            .addHeader("User-Agent",  buildSignHeader(ts, nDid, AppConfig.appVersion))
            .post(formBody)
            .build()).enqueue(callback)
    }

    /**
     * Same token-signed pattern as postPaymentList, for the notices path.
     */
    fun postNotices(token: String, callback: ListCallback<*>) {
        val ts = System.currentTimeMillis().toString()
        var nDid = getDeviceId()
        if (nDid == "") {
            nDid = token
        }
        val query = "&ts=$ts&did=$nDid"
        val client = createHttpClient()
        val formBody = FormBody.Builder()
            .add("token", token)
            .build()
        client.newCall(Request.Builder()
            .url(getBaseUrl() + AppConfig.noticesPath + query)
            .removeHeader("User-Agent")
            .addHeader("User-Agent",  buildSignHeader(ts, nDid, AppConfig.appVersion))
            .post(formBody)
            .build()).enqueue(callback)
    }

    fun postTokenRefresh(token: String, refresh: Boolean, callback: BeanCallback<*>) {
        val ts = System.currentTimeMillis().toString()
        var nDid = getDeviceId()
        if (nDid == "") {
            nDid = token
        }
        val query = "&ts=$ts&did=$nDid"
        val client = createHttpClient()
        // refresh is sent as the text "true" or "false".
        val formBody = FormBody.Builder()
            .add("token", token)
            .add("refresh", refresh.toString())
            .build()
        val request = Request.Builder()
            .url(getBaseUrl() + AppConfig.userInfoPath + query)
            .removeHeader("User-Agent")
            .addHeader("User-Agent",  buildSignHeader(ts, nDid, AppConfig.appVersion))
            .post(formBody)
            .build()

        // Prints the base url read a second time, not the url stored in request.
        println(getBaseUrl())
        client.newCall(request).enqueue(callback)
    }

    fun postRegister(
        userEmail: String,
        password: String,
        code: String,
        callback: BeanCallback<*>
    ) {
        val ts = System.currentTimeMillis().toString()
        // Registration sends no token, so there is no fallback and did stays the device id even
        // when empty.
        val nDid = getDeviceId()
        val query = "&ts=$ts&did=$nDid"
        val client = createHttpClient()
        // The same password fills both password and password2, so the two fields always match.
        val formBody = FormBody.Builder()
            .add("password2", password)
            .add("userEmail", userEmail)
            .add("password", password)
            .add("code", code)
            .build()
        client.newCall(Request.Builder()
            .url(getBaseUrl() + AppConfig.registerPath + query)
            .removeHeader("User-Agent")
            .addHeader("User-Agent",  buildSignHeader(ts, nDid, AppConfig.appVersion))
            .post(formBody)
            .build()).enqueue(callback)
    }

    /**
     * Posts only the token to the check-in path, and one object is parsed back by the
     * BeanCallback.
     */
    fun postCheckin(token: String, callback: BeanCallback<*>) {
        val ts = System.currentTimeMillis().toString()
        var nDid = getDeviceId()
        if (nDid == "") {
            nDid = token
        }
        val query = "&ts=$ts&did=$nDid"
        val client = createHttpClient()
        val formBody = FormBody.Builder()
            .add("token", token)
            .build()
        client.newCall(Request.Builder()
            .url(getBaseUrl() + AppConfig.checkinPath + query)
            .removeHeader("User-Agent")
            .addHeader("User-Agent",  buildSignHeader(ts, nDid, AppConfig.appVersion))
            .post(formBody)
            .build()).enqueue(callback)
    }

    /**
     * Same token-signed pattern as postPaymentList, for the goods list path.
     */
    fun postGoodsList(token: String, callback: ListCallback<*>) {
        val ts = System.currentTimeMillis().toString()
        var nDid = getDeviceId()
        if (nDid == "") {
            nDid = token
        }
        val query = "&ts=$ts&did=$nDid"
        val client = createHttpClient()
        val formBody = FormBody.Builder()
            .add("token", token)
            .build()
        client.newCall(Request.Builder()
            .url(getBaseUrl() + AppConfig.goodsListPath + query)
            .removeHeader("User-Agent")
            .addHeader("User-Agent",  buildSignHeader(ts, nDid, AppConfig.appVersion))
            .post(formBody)
            .build()).enqueue(callback)
    }

    fun postLogin(userEmail: String, password: String, callback: BeanCallback<*>) {
        val ts = System.currentTimeMillis().toString()
        // Like registration, login has no token to fall back on for did.
        val nDid = getDeviceId()
        val query = "&ts=$ts&did=$nDid"
        val client = createHttpClient()
        val formBody = FormBody.Builder()
            .add("userEmail", userEmail)
            .add("password", password)
            .build()
        client.newCall(Request.Builder()
            .url(getBaseUrl() + AppConfig.loginPath + query)
            .removeHeader("User-Agent")
            .addHeader("User-Agent",  buildSignHeader(ts, nDid, AppConfig.appVersion))
            .post(formBody)
            .build()).enqueue(callback)
    }

    /**
     * Plain GET to a full URL with no ts, did or signed header. The raw Callback leaves the
     * response body to the caller.
     */
    fun getUrl(host: String, callback: Callback) {
        var client = createHttpClient()
        client.newCall(Request.Builder()
            .url(host)
            .get()
            .build()).enqueue(callback)
    }

    fun postChangePassword(token: String, oldPwd: String, newPwd: String, callback: BeanCallback<*>) {
        val ts = System.currentTimeMillis().toString()
        var nDid = getDeviceId()
        if (nDid == "") {
            nDid = token
        }
        val query = "&ts=$ts&did=$nDid"
        val client = createHttpClient()
        // newPwd is sent as both newPwd and newPwd2.
        val formBody = FormBody.Builder()
            .add("token", token)
            .add("newPwd", newPwd)
            .add("newPwd2", newPwd)
            .add("oldPwd", oldPwd)
            .build()
        client.newCall(Request.Builder()
            .url(getBaseUrl() + AppConfig.modifyPwdPath + query)
            .removeHeader("User-Agent")
            .addHeader("User-Agent",  buildSignHeader(ts, nDid, AppConfig.appVersion))
            .post(formBody)
            .build()).enqueue(callback)
    }

    fun postExchange(token: String, exchangeDays: Int, callback: BeanCallback<*>) {
        val ts = System.currentTimeMillis().toString()
        var nDid = getDeviceId()
        if (nDid == "") {
            nDid = token
        }
        val query = "&ts=$ts&did=$nDid"
        val client = createHttpClient()
        // exchangeDays goes as its decimal text, e.g. 30 as "30", and no range check happens here.
        val formBody = FormBody.Builder()
            .add("token", token)
            .add("exchangeDays", exchangeDays.toString())
            .build()
        client.newCall(Request.Builder()
            .url(getBaseUrl() + AppConfig.exchangePath + query)
            .removeHeader("User-Agent")
            .addHeader("User-Agent",  buildSignHeader(ts, nDid, AppConfig.appVersion))
            .post(formBody)
            .build()).enqueue(callback)
    }

    /**
     * A signed GET with no body. The raw Callback receives the response unparsed.
     */
    fun getCheckVersion(callback: Callback) {
        val ts = System.currentTimeMillis().toString()
        val nDid = getDeviceId()
        val query = "&ts=$ts&did=$nDid"
        createHttpClient().newCall(Request.Builder()
            .url(getBaseUrl() + AppConfig.checkVersionPath + query)
            .removeHeader("User-Agent")
            .addHeader("User-Agent",  buildSignHeader(ts, nDid, AppConfig.appVersion))
            .get()
            .build()).enqueue(callback)
    }

    /**
     * Sends the node id nid with the token to the connect path. The raw Callback gets the response
     * without the err/data handling of the other callbacks.
     */
    fun postNodeSelect(token: String, nid: Int, callback: Callback) {
        val ts = System.currentTimeMillis().toString()
        var nDid = getDeviceId()
        if (nDid == "") {
            nDid = token
        }
        val query = "&ts=$ts&did=$nDid"
        val client = createHttpClient()
        val formBody = FormBody.Builder()
            .add("token", token)
            .add("nid", nid.toString())
            .build()
        client.newCall(Request.Builder()
            .url(getBaseUrl() + AppConfig.connectPath + query)
            .removeHeader("User-Agent")
            .addHeader("User-Agent",  buildSignHeader(ts, nDid, AppConfig.appVersion))
            .post(formBody)
            .build()).enqueue(callback)
    }
}
