/*
 * Cancels the loading dialog and shows the login screen's update dialog, with the web site or,
 * when that is empty, the base URL.
 */
package com.valtavo.windmill.activity

import com.alnorio.widget.loading.dialog.LoadingDialog
import com.valtavo.windmill.api.AppConfig

internal class LoginForceUpdateRunnable(private val owner: LoginConfigCallback) : Runnable {
    override fun run() {
        LoadingDialog.cancel()
        LoginActivity.showUpdateDialog(owner.activity, if (AppConfig.webSite.isEmpty()) AppConfig.baseUrl else AppConfig.webSite)
    }

}
