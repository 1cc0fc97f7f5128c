/*
 * Runnable that calls LanuchActivity.goToMain with the callback's activity.
 */
package com.valtavo.windmill.activity

class LoginSuccessTask(val callback: TokenVerifyCallback):Runnable {
    override fun run() {
        LanuchActivity.goToMain(callback.activity)
    }

}
