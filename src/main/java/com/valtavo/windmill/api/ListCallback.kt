/*
 * Turns an OkHttp response into an ArrayList of the subclass's element type. The body is read as a
 * JSON object with an "err" code, and the "data" array is decoded when encrypted is set. The array
 * is parsed with fastjson and passed to onSuccess, while failures reach onError with code -2.
 */
package com.valtavo.windmill.api

import com.alibaba.fastjson.JSON
import com.paymentwall.wechatadapter.utils.MD5
import com.valtavo.windmill.base.GenericTag
import com.valtavo.windmill.util.XxteaCipher
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.lang.reflect.ParameterizedType

open class ListCallback<T>(encrypt: Boolean) : Callback, GenericTag<T> {

    private var entityClass: Class<*>
    private val encrypted: Boolean = encrypt
    private var name: String = "com.valtavo.windmill.activity.X"

    init {
        // init() runs before entityClass is set and before any subclass initializers.
        init()
        // Element type comes from the subclass's type argument
        val superClass = javaClass.genericSuperclass
        // Needs a subclass that fixes T to a plain class. Otherwise this cast or the next one
        // throws inside the constructor.
        val type = (superClass as ParameterizedType).actualTypeArguments[0]
        entityClass = type as Class<*>
    }

    open fun init() {

    }

    override fun onFailure(call: Call, e: IOException) {
        onError(-2, "服务异常")
    }

    override fun onResponse(call: Call, response: Response) {
        val result = response.body()!!.string()
        try {
            // A body that is a bare JSON array fails here and reaches the JSONException branch.
            val jsonObject = JSONObject(result)

            if (!jsonObject.has("err")) {
                onPreParse()
                val bean = JSON.parseArray(result, entityClass)
                onSuccess(bean as ArrayList<T>)
                return
            }

            val errString = jsonObject.getString("err")
            val err = errString.toInt()

            if (err == 0) {
                onPreParse()
                if (encrypted) {
                    val data = jsonObject.getString("data")
                    // The key is the lowercased MD5 string of the fixed name, so it is the same on
                    // every call.
                    val md5 = MD5.getInstance().getMD5(name)
                    val decrypt = XxteaCipher.decryptBase64(data, md5.toLowerCase())
                    val bean = JSON.parseArray(decrypt, entityClass)
                    onSuccess(bean as ArrayList<T>)
                } else {
                    val data = jsonObject.getString("data")
                    val bean = JSON.parseArray(data, entityClass)
                    onSuccess(bean as ArrayList<T>)
                }

            } else {
                // Example: {"err":2,"data":"x"} gives onError(2, "x").
                onPreParse()
                val data = jsonObject.getString("data")
                onError(err, data)
            }
        } catch (e: JSONException) {
            onPreParse()
            onError(-2, "服务器异常")
        } catch (e: Exception) {
            onPreParse()
            onError(-2, "内部异常")
        }
    }

    open fun onPreParse() {

    }

    open fun onError(err: Int, errMsg: String) {
        throw NullPointerException()
    }

    open fun onSuccess(bean: ArrayList<T>) {
        throw NullPointerException()
    }
}
