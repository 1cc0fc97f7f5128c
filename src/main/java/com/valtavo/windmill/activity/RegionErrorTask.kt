/*
 * Runnable posted after a failed node fetch; it only stops the swipe refresh spinner and leaves
 * the list unchanged.
 */
package com.valtavo.windmill.activity

import android.support.v4.widget.SwipeRefreshLayout
import com.valtavo.windmill.R

class RegionErrorTask(val callback: RegionListCallback):Runnable {
    override fun run() {
        callback.activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .isRefreshing = false
    }

}
