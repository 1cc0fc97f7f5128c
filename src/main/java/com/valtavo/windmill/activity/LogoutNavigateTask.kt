package com.valtavo.windmill.activity

class LogoutNavigateTask(val callback: LoginCallback2):Runnable {
    override fun run() {
        LanuchActivity.fetchConfig(callback.activity)
    }

}
