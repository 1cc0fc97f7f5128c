/*
 * Finishes the change-password activity on click, without setting a result.
 */
package com.valtavo.windmill.activity

import android.view.View

class ChangePasswordCloseClickListener(private val activity: ChangePasswordActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.finish()
    }
}
