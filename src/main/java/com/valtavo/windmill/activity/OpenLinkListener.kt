/*
 * Opens the resend-email page with an ACTION_VIEW intent. The page is resendEmailPath appended to
 * AppConfig.webSite, or to baseUrl when webSite is empty.
 */
package com.valtavo.windmill.activity

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.View.OnClickListener
import com.valtavo.windmill.api.AppConfig

internal class OpenLinkListener(private val loginActivity: LoginActivity) : OnClickListener {

    override fun onClick(v: View) {
        val openEmailLinkIntent = Intent(Intent.ACTION_VIEW)
        val purchaseWebSite = if (AppConfig.webSite.isEmpty()) AppConfig.baseUrl else AppConfig.webSite
        val url = purchaseWebSite + AppConfig.resendEmailPath
        openEmailLinkIntent.data = Uri.parse(url)
        loginActivity.startActivity(openEmailLinkIntent)
    }

}
