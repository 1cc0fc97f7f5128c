package com.valtavo.windmill.activity

import com.valtavo.windmill.util.AppScanner
import com.valtavo.windmill.util.DataSaver

class AppListLoadTask(private val activity: ApplicationActivity) : Runnable {
    override fun run() {
        if (DataSaver.APPLIST == null) {
            AppScanner.scanInstalledApps(activity.packageManager)
            ApplicationActivity.getAppList().addAll(DataSaver.APPLIST)
            ApplicationActivity.getSystemAppList().addAll(DataSaver.SYSAPPLIST)

        } else {
            ApplicationActivity.getAppList().addAll(DataSaver.APPLIST)
            ApplicationActivity.getSystemAppList().addAll(DataSaver.SYSAPPLIST)
        }
        ApplicationActivity.saveProxiedApps(activity)
        ApplicationActivity.getHandler(activity).post(AppListSetupRunnable(this))
    }
}
