/*
 * Fills the activity's user and system app lists, scanning installed packages only when AppState
 * holds no user list yet and otherwise reusing the cached lists. It then syncs the proxied apps
 * and posts the list setup to the activity's handler.
 */
package com.valtavo.windmill.activity

import com.valtavo.windmill.util.AppScanner
import com.valtavo.windmill.util.AppState

class AppListLoadTask(val activity: ApplicationActivity) : Runnable {
    override fun run() {
        // The lists outlive the screen: start them afresh on each opening.
        ApplicationActivity.getAppList().clear()
        ApplicationActivity.getSystemAppList().clear()
        // A null user list means no scan has run yet, so the scan goes first and the copies below
        // read AppState after it.
        if (AppState.userApps == null) {
            AppScanner.scanInstalledApps(activity.packageManager)
            ApplicationActivity.getAppList().addAll(AppState.userApps)
            ApplicationActivity.getSystemAppList().addAll(AppState.systemApps)

        } else {
            ApplicationActivity.getAppList().addAll(AppState.userApps)
            ApplicationActivity.getSystemAppList().addAll(AppState.systemApps)
        }
        ApplicationActivity.syncProxiedApps(activity)
        // Setup is posted only after both lists are filled and the proxied-app sync has run.
        ApplicationActivity.getHandler(activity).post(AppListSetupRunnable(this))
    }
}
