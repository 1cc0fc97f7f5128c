/*
 * Turns an OkHttp response into one object of entityClass: the body is decrypted when asked,
 * checked for an "err" code, parsed with fastjson and passed to onSuccess. Network, JSON and other
 * failures reach onError with code -2.
 */
package com.valtavo.windmill.api

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.valtavo.windmill.base.GenericMarker
import com.valtavo.windmill.crypto.CryptoKeyProvider
import com.valtavo.windmill.util.XxteaDecoder
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

open class BeanCallback<T>(entityClass: Class<*>, encrypt: Boolean) : Callback, GenericMarker<T> {

    private val entityClass = entityClass
    private val encrypted = encrypt

    /**
     * init() runs from the base constructor, so an override runs before the subclass's own
     * property initializers.
     */
    init {
        init()
    }

    open fun init() {

    }

    override fun onFailure(call: Call, e: IOException) {
        e.printStackTrace()
        onError(-2, "服务异常")
    }

    override fun onResponse(call: Call, response: Response) {
        // Reading and decrypting the body happen outside the try block, so a failure here is not
        // turned into an onError call.
        var result = response.body()!!.string()
        if (encrypted) {
            result = XxteaDecoder.decrypt(result, CryptoKeyProvider.getInstance().key)
        }
        println("result:${result}")

        try {
            val jsonObject = JSONObject(result)
            onPreParse()

            // With no "err" key, the whole body is parsed as the entity, not a "data" field.
            if (!jsonObject.has("err")) {
                val bean = JSON.parseObject(result, entityClass) as T
                onSuccess(bean)
                return
            }

            val errString = jsonObject.getString("err")
            val err = errString.toInt()

            // Example: {"err":"3","data":"msg"} gives onError(3, "msg"). A non-numeric err throws
            // NumberFormatException and lands in the generic catch.
            if (err != 0) {
                val data = jsonObject.getString("data")
                onError(err, data)
                return
            }

            // Only the simple name is compared. For a String target, the raw "data" text is
            // returned without JSON parsing.
            if (TextUtils.equals(entityClass.simpleName, "String")) {
                val data = jsonObject.getString("data")
                onSuccess(data as T)
                return
            }

            val data = jsonObject.getString("data")
            val bean = JSON.parseObject(data, entityClass) as T
            onSuccess(bean)
        } catch (e: JSONException) {
            val errMsg = e.message
            print(errMsg)
            onPreParse()
            onError(-2, "服务器异常")
        } catch (e: Exception) {
            val errMsg = e.message
            print(errMsg)
            onPreParse()
            onError(-2, "内部异常")
        }
    }

    open fun onPreParse() {

    }

    open fun onError(err: Int, errMsg: String) {
        throw NullPointerException()
    }

    open fun onSuccess(bean: T) {
        throw NullPointerException()
    }
}
