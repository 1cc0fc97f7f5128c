package com.valtavo.windmill.activity

class LoginFailureTask(val callback: LoginCallback2):Runnable {
    override fun run() {
        LanuchActivity.goToLogin(callback.activity)
    }

}
