/*
 * Runnable that calls LanuchActivity.goToLogin with the callback's activity.
 */
package com.valtavo.windmill.activity

class LoginFailureTask(val callback: TokenVerifyCallback):Runnable {
    override fun run() {
        LanuchActivity.goToLogin(callback.activity)
    }

}
