/*
 * Sends every server request as an asynchronous OkHttp call: each method builds a fresh
 * OkHttpClient, packs its arguments into a URL-encoded form (none for the two GET methods),
 * targets the resolved base address plus an endpoint path from Api, and enqueues the call. OkHttp
 * delivers results on its background threads through the passed callback. GetBeanCallBack and
 * GetListCallBack parse the server's JSON envelope, while methods taking a plain Callback leave
 * parsing to the caller. The website request uses its host argument verbatim instead of the base
 * address. Password change and registration send the same password in both the main and
 * confirmation fields.
 */
package com.valtavo.windmill.api

import com.valtavo.windmill.callback.GetBeanCallBack
import com.valtavo.windmill.callback.GetListCallBack
import com.valtavo.windmill.utils.SpHelper

import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

/*****************************************************************
 *
 *   @Description ：Api接口
 *
 *****************************************************************/
object ApiHelper {
    //服务器地址配置文件
    var appConfigSp = SpHelper("sp_app_config")

    //获取Api
    private val api: String
        get() {
            // The base address is resolved on every access, so each request made after the stored
            // "api" value changes uses the new address. Every sender joins this string directly to
            // an endpoint path with no separator handling, so the base must already end the way
            // the paths expect. If the joined text is not a valid HTTP URL, Request.Builder.url
            // throws IllegalArgumentException in the calling thread before anything is enqueued,
            // and no callback is invoked.
            val spApi = appConfigSp.getString("api", "")
            // Precedence is the stored value, then Api.api, then Api.defaultApi, and only the
            // empty string counts as unset. For example, with nothing stored and Api.api empty,
            // both checks fall through and Api.defaultApi is returned. With any stored text,
            // Api.api is ignored even when it is set. A stored value made only of spaces is not
            // empty, so it would be used as the address.
            if (spApi.isEmpty()) {
                // This inner choice runs only when nothing is stored, letting the value held in
                // Api act as the second source before the built-in default.
                return if (Api.api.isEmpty()) {
                    // This is the last resort when neither the stored configuration nor Api.api
                    // supplies an address; every request then goes to this default.
                    Api.defaultApi
                } else {
                    // A non-empty Api.api is preferred over the default, so it redirects all later
                    // requests that have no stored override.
                    Api.api
                }
            } else {
                // A stored non-empty value always wins, so removing the "api" key or storing an
                // empty string is the only way to fall back to the values in Api. Because
                // appConfigSp is a public var, assigning another SpHelper to it changes which
                // store this lookup reads.
                return spApi
            }
        }

    /*****************************************************************
     *
     *   @Description ：获取节点列表
     *
     *****************************************************************/
    fun sendHttpRequestToGetNodeList(token: String, getListCallBack: GetListCallBack<*>) {
        // 创建OkHttpClient对象
        val okHttpClient = OkHttpClient()
        // 创建请求参数体（post请求参数添加到请求体中）
        val body = FormBody.Builder()
                .add("token", token)
                .build()
        // 创建Request对象，设置URL地址，将RequestBody作为post方法的参数传入
        val request = Request.Builder()
                .url(api + Api.nodeList)
                .post(body)
                .build()
        // 创建一个Call对象，参数就是Request请求对象
        val call = okHttpClient.newCall(request)
        // 请求加入调度，重写回调方法
        call.enqueue(getListCallBack)
    }

    /*****************************************************************
     *
     *   @Description ：获取配置信息
     *
     *****************************************************************/
    fun sendHttpRequestToLoadConf(getBeanCallBack: GetBeanCallBack<*>) {
        // 创建OkHttpClient对象
        val okHttpClient = OkHttpClient()
        // 创建请求参数体（post请求参数添加到请求体中）
        val body = FormBody.Builder()
                .build()
        // 创建Request对象，设置URL地址，将RequestBody作为post方法的参数传入
        val request = Request.Builder()
                .url(api + Api.loadConf)
                .post(body)
                .build()
        // 创建一个Call对象，参数就是Request请求对象
        val call = okHttpClient.newCall(request)
        // 请求加入调度，重写回调方法
        call.enqueue(getBeanCallBack)
    }

    /*****************************************************************
     *
     *   @Description ：获取用户信息
     *
     *****************************************************************/
    fun sendHttpRequestToGetUserInfo(token: String, refresh: Boolean, getBeanCallBack: GetBeanCallBack<*>) {
        // 创建OkHttpClient对象
        val okHttpClient = OkHttpClient()
        // 创建请求参数体（post请求参数添加到请求体中）
        val body = FormBody.Builder()
                .add("token", token)
                .add("refresh", refresh.toString())
                .build()
        // 创建Request对象，设置URL地址，将RequestBody作为post方法的参数传入
        val request = Request.Builder()
                .url(api + Api.userInfo)
                .post(body)
                .build()
        // 创建一个Call对象，参数就是Request请求对象
        val call = okHttpClient.newCall(request)
        // 请求加入调度，重写回调方法
        call.enqueue(getBeanCallBack)
    }

    /*****************************************************************
     *
     *   @Description ：执行签到请求
     *
     *****************************************************************/
    fun sendHttpRequestToCheckin(token: String, getBeanCallBack: GetBeanCallBack<*>) {
        // 创建OkHttpClient对象
        val okHttpClient = OkHttpClient()
        // 创建请求参数体（post请求参数添加到请求体中）
        val body = FormBody.Builder()
                .add("token", token)
                .build()
        // 创建Request对象，设置URL地址，将RequestBody作为post方法的参数传入
        val request = Request.Builder()
                .url(api + Api.checkin)
                .post(body)
                .build()
        // 创建一个Call对象，参数就是Request请求对象
        val call = okHttpClient.newCall(request)
        // 请求加入调度，重写回调方法
        call.enqueue(getBeanCallBack)
    }

    /*****************************************************************
     *
     *   @Description ：获取商品
     *
     *****************************************************************/
    fun sendHttpRequestToGetGoodsList(token: String, getListCallBack: GetListCallBack<*>) {
        // 创建OkHttpClient对象
        val okHttpClient = OkHttpClient()
        // 创建请求参数体（post请求参数添加到请求体中）
        val body = FormBody.Builder()
                .add("token", token)
                .build()
        // 创建Request对象，设置URL地址，将RequestBody作为post方法的参数传入
        val request = Request.Builder()
                .url(api + Api.goodsList)
                .post(body)
                .build()
        // 创建一个Call对象，参数就是Request请求对象
        val call = okHttpClient.newCall(request)
        // 请求加入调度，重写回调方法
        call.enqueue(getListCallBack)
    }

    /*****************************************************************
     *
     *   @Description ：登录
     *
     *****************************************************************/
    fun sendHttpRequestToLogin(userEmail: String, password: String, getBeanCallBack: GetBeanCallBack<*>) {
        // 创建OkHttpClient对象
        val okHttpClient = OkHttpClient()
        // 创建请求参数体（post请求参数添加到请求体中）
        val body = FormBody.Builder()
                .add("userEmail", userEmail)
                .add("password", password)
                .build()
        // 创建Request对象，设置URL地址，将RequestBody作为post方法的参数传入
        val request = Request.Builder()
                .url(api + Api.login)
                .post(body)
                .build()
        // 创建一个Call对象，参数就是Request请求对象
        val call = okHttpClient.newCall(request)
        // 请求加入调度，重写回调方法
        call.enqueue(getBeanCallBack)
    }

    /*****************************************************************
     *
     *   @Description ：验证Token
     *
     *****************************************************************/
    fun sendHttpRequestToVerifyToken(token: String, getBeanCallBack: GetBeanCallBack<*>) {
        // 创建OkHttpClient对象
        val okHttpClient = OkHttpClient()
        // 创建请求参数体（post请求参数添加到请求体中）
        val body = FormBody.Builder()
                .add("token", token)
                .build()
        // 创建Request对象，设置URL地址，将RequestBody作为post方法的参数传入
        val request = Request.Builder()
                .url(api + Api.verifyToken)
                .post(body)
                .build()
        // 创建一个Call对象，参数就是Request请求对象
        val call = okHttpClient.newCall(request)
        // 请求加入调度，重写回调方法
        call.enqueue(getBeanCallBack)
    }

    /*****************************************************************
     *
     *   @Description ：请求指定网站
     *
     *****************************************************************/
    fun sendHttpRequestToGetWebSite(host: String, callBack: Callback) {
        // 创建OkHttpClient对象
        val okHttpClient = OkHttpClient()
        // 创建Request对象，设置URL地址
        val request = Request.Builder()
                .url(host)
                .get()
                .build()
        // 创建一个Call对象，参数就是Request请求对象
        val call = okHttpClient.newCall(request)
        // 请求加入调度，重写回调方法
        call.enqueue(callBack)
    }

    /*****************************************************************
     *
     *   @Description ：修改密码
     *
     *****************************************************************/
    fun sendHttpRequestToChangePassword(token: String, oldPwd: String, newPwd: String, getBeanCallBack: GetBeanCallBack<*>) {
        // 创建OkHttpClient对象
        val okHttpClient = OkHttpClient()
        // 创建请求参数体（post请求参数添加到请求体中）
        val body = FormBody.Builder()
                .add("token", token)
                .add("newPwd", newPwd)
                .add("newPwd2", newPwd)
                .add("oldPwd", oldPwd)
                .build()
        // 创建Request对象，设置URL地址，将RequestBody作为post方法的参数传入
        val request = Request.Builder()
                .url(api + Api.modifyPwd)
                .post(body)
                .build()
        // 创建一个Call对象，参数就是Request请求对象
        val call = okHttpClient.newCall(request)
        // 请求加入调度，重写回调方法
        call.enqueue(getBeanCallBack)
    }

    /*****************************************************************
     *
     *   @Description ：兑换天数
     *
     *****************************************************************/
    fun sendHttpRequestToExchange(token: String, days: Int, getBeanCallBack: GetBeanCallBack<*>) {
        // 创建OkHttpClient对象
        val okHttpClient = OkHttpClient()
        // 创建请求参数体（post请求参数添加到请求体中）
        val body = FormBody.Builder()
                .add("token", token)
                .add("exchangeDays", days.toString())
                .build()
        // 创建Request对象，设置URL地址，将RequestBody作为post方法的参数传入
        val request = Request.Builder()
                .url(api + Api.exchange)
                .post(body)
                .build()
        // 创建一个Call对象，参数就是Request请求对象
        val call = okHttpClient.newCall(request)
        // 请求加入调度，重写回调方法
        call.enqueue(getBeanCallBack)
    }

    /*****************************************************************
     *
     *   @Description ：注册
     *
     *****************************************************************/
    fun sendHttpRequestToRegister(userEmail: String, password: String, code: String, getBeanCallBack: GetBeanCallBack<*>) {
        // 创建OkHttpClient对象
        val okHttpClient = OkHttpClient()
        // 创建请求参数体（post请求参数添加到请求体中）
        val body = FormBody.Builder()
                .add("password2", password)
                .add("userEmail", userEmail)
                .add("password", password)
                .add("code", code)
                .build()
        // 创建Request对象，设置URL地址，将RequestBody作为post方法的参数传入
        val request = Request.Builder()
                .url(api + Api.register)
                .post(body)
                .build()
        // 创建一个Call对象，参数就是Request请求对象
        val call = okHttpClient.newCall(request)
        // 请求加入调度，重写回调方法
        call.enqueue(getBeanCallBack)
    }

    /*****************************************************************
     *
     *   @Description ：检查客户端更新
     *
     *****************************************************************/
    fun sendHttpRequestToCheckUpdate(callBack: Callback) {
        // 创建OkHttpClient对象
        val okHttpClient = OkHttpClient()
        // 创建Request对象，设置URL地址
        val request = Request.Builder()
                .url(api + Api.checkUpdate)
                .get()
                .build()
        // 创建一个Call对象，参数就是Request请求对象
        val call = okHttpClient.newCall(request)
        // 请求加入调度，重写回调方法
        call.enqueue(callBack)
    }

    /*****************************************************************
     *
     *   @Description ：请求连接服务器
     *
     *****************************************************************/
    fun sendHttpRequestToConnect(token: String, nid: Int, callBack: Callback) {
        // 创建OkHttpClient对象
        val okHttpClient = OkHttpClient()
        // 创建请求参数体（post请求参数添加到请求体中）
        val body = FormBody.Builder()
                .add("token", token)
                .add("nid", nid.toString())
                .build()
        // 创建Request对象，设置URL地址，将RequestBody作为post方法的参数传入
        val request = Request.Builder()
                .url(api + Api.connect)
                .post(body)
                .build()
        // 创建一个Call对象，参数就是Request请求对象
        val call = okHttpClient.newCall(request)
        // 请求加入调度，重写回调方法
        call.enqueue(callBack)
    }

}
