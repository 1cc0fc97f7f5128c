/*
 * Runnable posted after the nodes load: it stops the swipe spinner, makes the region list's
 * adapter redraw, then shows a hint toast. The list must already have an adapter, or the !!
 * throws.
 */
package com.valtavo.windmill.activity

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import com.valtavo.windmill.R
import com.valtavo.windmill.util.ToastUtils

class RegionSuccessTask(val callback: RegionListCallback):Runnable {
    override fun run() {
        callback.activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .isRefreshing = false
        callback.activity.findViewById<RecyclerView>(
            R.id.region_list
        ).adapter!!.notifyDataSetChanged()
        ToastUtils.showToastDefault(callback.activity.getString(R.string.chose_node_note))
    }

}
