/*
 * When run, routes the launch screen by token after a usable config was stored.
 */
package com.valtavo.windmill.activity

class ConfigRouteTask(private val owner: LaunchConfigCallback) : Runnable {
    override fun run() {
        LanuchActivity.routeByToken(owner.activity)
    }
}
