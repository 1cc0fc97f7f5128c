/*
 * Switches the app RecyclerView between the two adapters stored by AppListSetupRunnable when a tab
 * is selected. Position 0 shows the user app adapter and any other position shows the system app
 * adapter. Reselecting or unselecting a tab does nothing.
 */
package com.valtavo.windmill.activity

import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import com.valtavo.windmill.R

class AppTabListener(private val parent: AppListSetupRunnable) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab) {
        if (tab.position == 0) {
            parent.host.activity.findViewById<RecyclerView>(R.id.app_recycler_view).swapAdapter(ApplicationActivity.adapter, false)
        } else {
            parent.host.activity.findViewById<RecyclerView>(R.id.app_recycler_view).swapAdapter(ApplicationActivity.systemAppAdapter, false)
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab) {

    }
}
