package com.valtavo.windmill.activity

class ReloadRunnable(private val owner: ServerTimeCallback) : Runnable {

    override fun run() {
        owner.activity.logout()
    }
}
