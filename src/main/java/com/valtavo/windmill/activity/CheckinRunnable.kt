package com.valtavo.windmill.activity

import com.valtavo.windmill.entity.UserData

/**
 * Applies the check-in result to MainActivity on the handler it is posted to.
 */
internal class CheckinRunnable(private val callback: CheckinCallback, private val data: UserData) : Runnable {

    override fun run() {
        MainActivity.callApplyUserData(callback.activity, data)
    }
}
