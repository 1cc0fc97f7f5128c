/*
 * When run, logs out the activity of its ServerTimeCallback.
 */
package com.valtavo.windmill.activity

class LogoutRunnable(private val owner: ServerTimeCallback) : Runnable {

    override fun run() {
        owner.activity.logout()
    }
}
