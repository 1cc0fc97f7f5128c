package com.valtavo.windmill.activity

import com.valtavo.windmill.entity.UserData as ApiResult

/**
 * Applies the connect result to MainActivity on the handler it is posted to.
 */
internal class ConnectRunnable(private val callback: ConnectCallback, private val data: ApiResult) : Runnable {

    override fun run() {
        MainActivity.callApplyUserData(callback.activity, data)
    }
}
