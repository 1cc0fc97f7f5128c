/*
 * When run, routes the launch screen by token once the backup host is stored.
 */
package com.valtavo.windmill.activity

class BackupRouteTask(private val owner: LaunchConfigCallback) : Runnable {
    override fun run() {
        LanuchActivity.routeByToken(owner.activity)
    }
}
