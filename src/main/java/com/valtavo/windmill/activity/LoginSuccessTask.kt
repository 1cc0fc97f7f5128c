package com.valtavo.windmill.activity

class LoginSuccessTask(val callback: LoginCallback2):Runnable {
    override fun run() {
        LanuchActivity.goToMain(callback.activity)
    }

}
