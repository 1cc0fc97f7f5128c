/*
 * Refresh button handler that refetches nodes for the region screen, passing true to
 * fetchNodesFor.
 */
package com.valtavo.windmill.activity

import android.view.View

class RefreshRegionClickListener(val activity: SelectRegionActivity): View.OnClickListener {
    override fun onClick(it: View?) {
        SelectRegionActivity.fetchNodesFor(activity, true)
    }
}
