/*
 * Turns an OkHttp response into one typed result: the body is optionally decrypted with the user's
 * token, read as a JSON envelope, and its data is delivered through onSuccess or onFailure. Inside
 * the parsing block, onComplete is called before either of them, while transport errors reach only
 * onFailure with -2.
 */
package com.valtavo.windmill.callback

import android.text.TextUtils

import com.alibaba.fastjson.JSON
import com.valtavo.windmill.base.BaseBeanInterface
import com.valtavo.windmill.manager.UserInfoManger
import com.valtavo.windmill.utils.AesCBC

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

/*****************************************************************
 *
 *   @Description ：基类实体回调
 *
 *****************************************************************/
open class GetBeanCallBack<in T> constructor(private val entityClass: Class<*>, private val isNeedDecrypt: Boolean) : Callback, BaseBeanInterface<T> {

    init {
        // This runs during construction, so a subclass override executes before the subclass's own
        // properties are initialized.
        onStart()
    }

    override fun onStart() {

    }

    override fun onFailure(errorCode: Int, msg: String) {

    }

    override fun onSuccess(data: T) {

    }

    override fun onComplete() {

    }

    override fun onFailure(call: Call, e: IOException) {
        onFailure(-2, "服务异常")
    }

    override fun onResponse(call: Call, response: Response) {
        val responseData = response.body()!!.string()

        val resultStr =if(isNeedDecrypt){
             AesCBC.decryptNodeList(responseData,UserInfoManger.instance.getToken())
        }else{
            responseData
        }


        try {
            val jb = JSONObject(resultStr)
            onComplete()
            if (jb.has("err")) {
                val err = jb.getString("err")
                // A non-numeric err throws NumberFormatException, which is caught below and
                // reported as an internal failure with code -2.
                val errInt = Integer.parseInt(err)
                if (errInt == 0) {
                    // When the target class is String, data is passed through unparsed; for
                    // example, {"err":"0","data":"ok"} yields "ok".
                    if (TextUtils.equals(entityClass.simpleName, "String")) {
                        @Suppress("UNCHECKED_CAST")
                        onSuccess(jb.getString("data")as T)
                    } else {
                        onSuccess(JSON.parseObject(jb.getString("data"), entityClass) as T)
                    }
                } else {
                    val errData = jb.getString("data")
                    onFailure(errInt, errData)
                }
            } else {
                // Without an err key, the whole body is parsed as the entity, so both envelope and
                // bare object responses are accepted.
                onSuccess(JSON.parseObject(resultStr, entityClass) as T)
            }
        } catch (e: JSONException) {
            // JSONException is caught before Exception because it is a subclass; exceptions thrown
            // by onSuccess overrides also land in these handlers.
            onComplete()
            onFailure(-2, "服务器异常")
        } catch (e: Exception) {
            onComplete()
            onFailure(-2, "内部异常")
        }

    }

}
