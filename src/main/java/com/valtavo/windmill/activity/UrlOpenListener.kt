/*
 * Dialog button handler that opens url with an ACTION_VIEW intent; if no app can handle it,
 * startActivity throws.
 */
package com.valtavo.windmill.activity

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri

internal class UrlOpenListener(private val activity: LoginActivity, private val url: String) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        val intent = Intent()
        intent.data = Uri.parse(url)
        intent.action = "android.intent.action.VIEW"
        activity.startActivity(intent)
    }
}
