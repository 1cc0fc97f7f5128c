/*
 * Runnable that cancels the LoadingBar on the launchLayer view of the callback's activity, so it
 * must run on the UI thread.
 */
package com.valtavo.windmill.activity

import android.widget.LinearLayout
import com.alnorio.widget.loading.bar.LoadingBar
import com.valtavo.windmill.R

class LaunchLayerHideTask(val callback: TokenVerifyCallback): Runnable {
    override fun run() {
        LoadingBar.cancel(callback.activity.findViewById<LinearLayout>(R.id.launchLayer))
    }

}
