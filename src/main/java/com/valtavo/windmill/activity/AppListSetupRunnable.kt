/*
 * Runs after the app lists are loaded. It marks every user app and system app whose package name
 * is in the shared proxiedApps set as selected. It then builds one adapter per list, shows the
 * user list first, and registers a tab listener that switches between the two lists.
 */
package com.valtavo.windmill.activity

import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import com.valtavo.windmill.R

class AppListSetupRunnable internal constructor(val host: AppListLoadTask) : Runnable {

    override fun run() {
        for (info in ApplicationActivity.appList) {
            if (ApplicationActivity.proxiedApps.contains(info.packageName)) {
                info.isSelected = true
            }
        }

        for (info in ApplicationActivity.systemAppList) {
            if (ApplicationActivity.proxiedApps.contains(info.packageName)) {
                info.isSelected = true
            }
        }

        // The adapters are kept in static fields because AppTabListener reads them back each time
        // a tab is chosen.
        ApplicationActivity.adapter = host.activity.AppListAdapter(ApplicationActivity.appList)
        ApplicationActivity.systemAppAdapter = host.activity.AppListAdapter(ApplicationActivity.systemAppList)

        host.activity.findViewById<RecyclerView>(R.id.app_recycler_view).adapter = ApplicationActivity.adapter
        host.activity.findViewById<TabLayout>(R.id.app_recycler_tab).addOnTabSelectedListener(
                AppTabListener(this)
        )
    }
}
