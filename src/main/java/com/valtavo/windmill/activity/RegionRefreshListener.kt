/*
 * On swipe-to-refresh, refetches region nodes passing false, whereas the refresh button passes
 * true.
 */
package com.valtavo.windmill.activity

import android.support.v4.widget.SwipeRefreshLayout

class RegionRefreshListener(val activity: SelectRegionActivity): SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        SelectRegionActivity.fetchNodesFor(activity, false)
    }
}
