/*
 * Click handler that finishes the SelectRegionActivity it was given.
 */
package com.valtavo.windmill.activity

import android.view.View

class CloseRegionClickListener(val activity: SelectRegionActivity): View.OnClickListener {
    override fun onClick(it: View?) {
        activity.finish()
    }
}
