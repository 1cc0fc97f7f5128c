/*
 * Runnable that removes the loading bar from the launch activity's launchLayer layout, reaching
 * that activity through the callback.
 */
package com.valtavo.windmill.activity

import android.widget.LinearLayout

import com.alnorio.widget.loading.bar.LoadingBar
import com.valtavo.windmill.R

class LaunchLoadingCancelTask(private val owner: LaunchConfigCallback) : Runnable {
    override fun run() {
        LoadingBar.cancel(owner.activity.findViewById<LinearLayout>(R.id.launchLayer))
    }
}
