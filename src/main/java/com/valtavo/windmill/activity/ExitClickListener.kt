/*
 * Dialog button handler that finishes the given LanuchActivity, whichever button index is pressed.
 */
package com.valtavo.windmill.activity

import android.content.DialogInterface

class ExitClickListener(val activity: LanuchActivity) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, i: Int) {
        activity.finish()
    }
}
