/*
 * Runnable that calls routeByToken on the launch activity it holds.
 */
package com.valtavo.windmill.activity

class LaunchTask(private val activity: LanuchActivity) : Runnable {
    override fun run() {
       LanuchActivity.routeByToken(activity)
    }
}
