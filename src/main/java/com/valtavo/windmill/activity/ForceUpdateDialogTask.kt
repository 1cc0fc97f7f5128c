/*
 * Hides the launch loading bar, then shows the update dialog pointing at the web site, or at the
 * base URL when the web site is empty.
 */
package com.valtavo.windmill.activity

import android.widget.LinearLayout

import com.alnorio.widget.loading.bar.LoadingBar
import com.valtavo.windmill.R
import com.valtavo.windmill.api.AppConfig

class ForceUpdateDialogTask(private val owner: LaunchConfigCallback) : Runnable {
    override fun run() {
        LoadingBar.cancel(owner.activity.findViewById<LinearLayout>(R.id.launchLayer))
        LanuchActivity.showUpdateDialog(owner.activity,
            if (AppConfig.webSite.isEmpty()) AppConfig.baseUrl else AppConfig.webSite
        )
    }
}
