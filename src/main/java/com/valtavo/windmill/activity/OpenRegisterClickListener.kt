/*
 * Click handler that starts RegisterActivity from the given LoginActivity using an explicit
 * intent.
 */
package com.valtavo.windmill.activity

import android.content.Intent
import android.view.View

class OpenRegisterClickListener(val activity: LoginActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        activity.startActivity(Intent(activity,RegisterActivity::class.java))
    }
}
