/*
 * Applies the fetched UserData to MainActivity through callApplyUserData, run on the activity's
 * handler after a successful refresh.
 */
package com.valtavo.windmill.activity

import com.valtavo.windmill.entity.UserData

internal class UserRefreshRunnable(private val callback: UserRefreshCallback, private val data: UserData) : Runnable {

    override fun run() {
        MainActivity.callApplyUserData(callback.activity, data)
    }
}
