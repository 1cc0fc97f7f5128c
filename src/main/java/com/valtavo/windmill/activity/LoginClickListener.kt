/*
 * Reads the email (trimmed) and the password (not trimmed), and shows a toast and stops if either
 * is empty. Otherwise it saves the email in user preferences under "userEmail" and passes the MD5
 * digest of the password to login.
 */
package com.valtavo.windmill.activity

import android.view.View
import android.widget.EditText
import com.paymentwall.wechatadapter.utils.MD5
import com.valtavo.windmill.R
import com.valtavo.windmill.util.ToastUtils

internal class LoginClickListener(private val loginActivity: LoginActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val userEmail = loginActivity.findViewById<EditText>(R.id.userEmailInput).text.toString().trim()
        val password = loginActivity.findViewById<EditText>(R.id.passwordInput).text.toString()
        if (userEmail.isEmpty() || password.isEmpty()) {
            ToastUtils.showToastDefault(loginActivity.resources.getString(R.string.email_or_password_can_not_be_empty))
            return
        }
        LoginActivity.getUserSp(loginActivity).setString("userEmail", userEmail)
        LoginActivity.login(loginActivity, userEmail, MD5.getInstance().getMD5(password))
    }

}
