/*
 * Dialog button handler that finishes the main activity only when it was built with status 2. Any
 * other status does nothing here.
 */
package com.valtavo.windmill.activity

import android.content.DialogInterface

class ExitDialogClickListener(
    private val activity: MainActivity,
    private val status: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (status == 2) {
            activity.finish()
        }
    }
}
