/*
 * Dialog button handler that opens url with an ACTION_VIEW intent from the activity; if no
 * installed app handles it, startActivity throws ActivityNotFoundException.
 */
package com.valtavo.windmill.activity

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri

class OpenUrlClickListener(val activity: LanuchActivity, val url:String) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, i: Int) {
        val intent = Intent()
        intent.data = Uri.parse(url)
        intent.action = Intent.ACTION_VIEW
        activity.startActivity(intent)
    }
}
