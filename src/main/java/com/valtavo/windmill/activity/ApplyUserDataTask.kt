/*
 * Posts nothing itself: when run, it passes its UserData to MainActivity.callApplyUserData.
 */
package com.valtavo.windmill.activity

import com.valtavo.windmill.entity.UserData

internal class ApplyUserDataTask(private val activity: MainActivity, private val user: UserData) : Runnable {

    override fun run() {
        MainActivity.callApplyUserData(activity, user)
    }
}
