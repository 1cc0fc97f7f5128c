/*
 * Finishes the register activity on click, without setting a result.
 */
package com.valtavo.windmill.activity

import android.view.View

class RegisterCloseClickListener(private val activity: RegisterActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.finish()
    }
}
