/*
 * Dialog button handler that finishes the given LoginActivity whichever button is pressed.
 */
package com.valtavo.windmill.activity

import android.content.DialogInterface

internal class ExitOnClickListener(private val activity: LoginActivity) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        activity.finish()
    }
}
