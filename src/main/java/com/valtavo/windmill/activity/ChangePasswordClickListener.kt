/*
 * Validates the change-password form and, when it passes, hands MD5 digests of the old and new
 * passwords to the activity's change request.
 */
package com.valtavo.windmill.activity

import android.view.View
import android.widget.EditText

import com.paymentwall.wechatadapter.utils.MD5
import com.valtavo.windmill.R
import com.valtavo.windmill.util.ToastUtils

class ChangePasswordClickListener(private val activity: ChangePasswordActivity) : View.OnClickListener {
    override fun onClick(v: View) {

        val oldPwd = activity.findViewById<EditText>(R.id.modify_old_pwd).text.toString()
        val newPwd = activity.findViewById<EditText>(R.id.modify_new_pwd).text.toString()
        val confirmPwd = activity.findViewById<EditText>(R.id.modify_confirm_pwd).text.toString()

        // Checks run in order, and the first failure shows its hint and stops, so an empty old
        // password is reported before a short new one.
        if (oldPwd.isEmpty()) {
            ToastUtils.showToastDefault(activity.getString(R.string.change_pwd_old_hint))
            return
        }

        // Length counts characters, so "abcde" (5) fails and "abcdef" (6) passes.
        if (newPwd.length < 6) {
            ToastUtils.showToastDefault(activity.getString(R.string.pwd_length_hint))
            return
        }

        if (newPwd != confirmPwd) {
            ToastUtils.showToastDefault(activity.getString(R.string.confirm_pwd_check_hint))
            return
        }

        val md5OldPwd = MD5.getInstance().getMD5(oldPwd)
        // confirmPwd equals newPwd at this point, so hashing either one gives the same digest.
        val md5NewPwd = MD5.getInstance().getMD5(confirmPwd)
        ChangePasswordActivity.startChangePassword(activity, md5OldPwd, md5NewPwd)
    }
}
