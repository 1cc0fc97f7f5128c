/*
 * Applies the same envelope handling as GetBeanCallBack but delivers an ArrayList, and the element
 * class is read reflectively from the subclass's type argument instead of being passed in.
 * Decryption applies only to the data field of a successful envelope, using XXTEA with a key built
 * from the saved token and the app version.
 */
package com.valtavo.windmill.callback

import com.alibaba.fastjson.JSON
import com.valtavo.windmill.api.Api
import com.valtavo.windmill.base.BaseListInterface
import com.valtavo.windmill.utils.DataSaver
import com.valtavo.windmill.utils.XXTEA

import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.util.ArrayList

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

/*****************************************************************
 *
 *   @Description ：基类列表回调
 *
 *****************************************************************/
open class GetListCallBack<T> constructor(private val isNeedDecrypt: Boolean) : Callback, BaseListInterface<T> {
    private var entityClass: Class<*>

    init {
        onStart()
        // Requires instantiation through a subclass, such as an anonymous object, that fixes T to
        // a concrete class; otherwise the cast to ParameterizedType or Class throws during
        // construction.
        val superClass = javaClass.genericSuperclass
        val type = (superClass as ParameterizedType).actualTypeArguments[0]
        entityClass = type as Class<*>

    }

    override fun onStart() {

    }

    override fun onFailure(errorCode: Int, msg: String) {

    }

    override fun onSuccess(data: ArrayList<T>) {

    }

    override fun onComplete() {

    }

    override fun onFailure(call: Call, e: IOException) {
        onFailure(-2, "服务异常")
    }

    override fun onResponse(call: Call, response: Response) {
        val responseData = response.body()!!.string()

        try {
            val jb = JSONObject(responseData)
            if (!jb.has("err")) {
                onComplete()
                onSuccess(JSON.parseArray(responseData, entityClass) as ArrayList<T>)
            } else {
                val err = jb.getString("err")
                val errInt = Integer.parseInt(err)
                if (errInt == 0) {
                    onComplete()
                    if (isNeedDecrypt) {
                        val data = jb.getString("data")
                        // The key is the token's first six characters plus the version name; for
                        // example, token "abc123xyz" and version "2.1" give "abc1232.1". A token
                        // shorter than six characters throws and is reported as an internal
                        // failure.
                        val resultStr = XXTEA.decryptBase64StringToString(data, DataSaver.token.substring(0, 6) + Api.versionName)
                        onSuccess(JSON.parseArray(resultStr, entityClass) as ArrayList<T>)
                    } else {
                        val errData = jb.getString("data")
                        onSuccess(JSON.parseArray(errData, entityClass) as ArrayList<T>)
                    }
                } else {
                    onComplete()
                    val errData = jb.getString("data")
                    // Server error codes other than 0 pass through unchanged, with data as the
                    // message, while local failures always use -2.
                    onFailure(errInt, errData)
                }
            }
        } catch (e: JSONException) {
            onComplete()
            onFailure(-2, "服务器异常")
        } catch (e: Exception) {
            onComplete()
            onFailure(-2, "内部异常")
        }

    }
}
