/*
 * Handles a click on an app row. It flips the app's selected flag and adds its package name to, or
 * removes it from, the shared proxiedApps set. It then redraws the list, stores the rebuilt set as
 * the "individual" preference, saves the profile and marks the activity as changed.
 */
package com.valtavo.windmill.activity

import android.view.View

class AppToggleListener(private val adapter: ApplicationActivity.AppListAdapter) : View.OnClickListener {

    override fun onClick(v: View) {

        // The tag must be the Int row index set at bind time; any other tag makes this cast throw.
        val pos = v.tag as Int
        val appInfo = adapter.appInfoList[pos]

        if (appInfo.isSelected) {
            appInfo.isSelected = false
            ApplicationActivity.proxiedApps.remove(appInfo.packageName)
        } else {
            appInfo.isSelected = true
            ApplicationActivity.proxiedApps.add(appInfo.packageName!!)
        }

        adapter.notifyDataSetChanged()
        ApplicationActivity.getPrefs(adapter.activity).setString("individual",
                adapter.getProxiedAppsString()
        )

        ApplicationActivity.getRepository(adapter.activity).saveProfile()

        ApplicationActivity.setChanged(adapter.activity, true)
    }
}
