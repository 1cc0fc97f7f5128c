/*
 * Opens the terms page in a browser when the view is clicked.
 */
package com.valtavo.windmill.activity

import android.content.Intent
import android.net.Uri
import android.view.View

import com.valtavo.windmill.R
import com.valtavo.windmill.api.AppConfig
import com.valtavo.windmill.util.ToastUtils

class RegisterWebsiteClickListener(private val activity: RegisterActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // termsPath is appended to webSite, or to baseUrl when webSite is empty, so either base
        // and the path must join into one valid address.
        val site: String = (if (AppConfig.webSite.isEmpty()) AppConfig.baseUrl else AppConfig.webSite) + AppConfig.termsPath
        // A failure to start the view intent shows the no-browser message instead of crashing.
        try {
            val uri = Uri.parse(site)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            activity.startActivity(intent)
        } catch (e:Exception) {
            ToastUtils.showToastDefault(activity.resources.getString(R.string.no_browser_found))
        }
    }
}
