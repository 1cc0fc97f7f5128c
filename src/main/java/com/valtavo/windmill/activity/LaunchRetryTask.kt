package com.valtavo.windmill.activity

class LaunchRetryTask(private val owner: ConfigCallback2) : Runnable {
    override fun run() {
        LanuchActivity.routeByToken(owner.activity)
    }
}
