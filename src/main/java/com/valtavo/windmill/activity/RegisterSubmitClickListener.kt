/*
 * Validates the registration form and, when it passes, submits the trimmed email, an MD5 digest of
 * the password and the invite code through the activity.
 */
package com.valtavo.windmill.activity

import android.view.View
import android.widget.CheckBox
import android.widget.EditText

import com.paymentwall.wechatadapter.utils.MD5
import com.valtavo.windmill.R
import com.valtavo.windmill.utils.Utils
import com.valtavo.windmill.util.ToastUtils

class RegisterSubmitClickListener(private val activity: RegisterActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val inviteCode = activity.findViewById<EditText>(R.id.register_invite_code).text.toString()
        val email = activity.findViewById<EditText>(R.id.register_email).text.toString()
        val trimedEmail = email.trim()
        val pwd1 = activity.findViewById<EditText>(R.id.register_pwd1).text.toString()
        val pwd2 = activity.findViewById<EditText>(R.id.register_pwd2).text.toString()

        // Checks run in order and the first failure shows its hint and stops: agreement box, then
        // password length, then password match, then email format.
        val isChecked = activity.findViewById<CheckBox>(R.id.checkBoxRegister).isChecked
        if (!isChecked) {
            ToastUtils.showToastDefault(activity.getString(R.string.check_agreement))
            return
        }
        // At least 6 characters are needed, and spaces count because the passwords are not
        // trimmed.
        if (pwd1.length < 6) {
            ToastUtils.showToastDefault(activity.getString(R.string.pwd_length_hint))
            return
        }

        if (pwd1 != pwd2) {
            ToastUtils.showToastDefault(activity.getString(R.string.confirm_pwd_check_hint))
            return
        }

        // The email is checked after trimming, so surrounding spaces don't fail it. The invite
        // code is sent as typed, even when it is empty.
        if (Utils.isEmail(trimedEmail)) {
            println("准备进入register")
            val encryPwd = MD5.getInstance().getMD5(pwd1)
            RegisterActivity.submitRegistration(activity, trimedEmail, encryPwd, inviteCode)
        } else {
            ToastUtils.showToastDefault(activity.getString(R.string.wrong_email_format_hint))
        }
    }
}
