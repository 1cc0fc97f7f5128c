/*
 * Screen for changing the password: the save button and the back icon get listener objects built
 * with this activity. startChangePassword is the static entry through which helpers send the old
 * and new password to HttpApi, and ChangePasswordCallback handles the reply.
 */
package com.valtavo.windmill.activity

import android.os.Bundle
import android.widget.Button
import com.joanzapata.iconify.widget.IconTextView
import com.valtavo.windmill.R
import com.valtavo.windmill.api.HttpApi
import com.valtavo.windmill.base.BaseActivity
import com.valtavo.windmill.util.PrefsHelper
import com.valtavo.windmill.utils.Utils

class ChangePasswordActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)
        findViewById<Button>(R.id.save).setOnClickListener(ChangePasswordClickListener(this))
        findViewById<IconTextView>(R.id.modify_pwd_backIcon).setOnClickListener(ChangePasswordCloseClickListener(this))
    }

    /**
     * Nothing is sent when the token is null or empty. The keyboard is hidden before the request
     * starts.
     */
    private fun changePassword(oldPassword: String, newPassword: String) {
        val authToken = token
        if (authToken != null && authToken.isNotEmpty()) {
            Utils.hideKeyboard(this)
            HttpApi.postChangePassword(authToken, oldPassword, newPassword, ChangePasswordCallback(this,
                    String::class.java, false))
        }
    }

    companion object {
        /**
         * Gives helper classes the activity's userPrefs.
         */
        fun getPrefs(activity: ChangePasswordActivity): PrefsHelper = activity.userPrefs

        @JvmStatic
        fun startChangePassword(activity: ChangePasswordActivity, oldPassword: String, newPassword: String) {
            activity.changePassword(oldPassword, newPassword)
        }
    }
}
