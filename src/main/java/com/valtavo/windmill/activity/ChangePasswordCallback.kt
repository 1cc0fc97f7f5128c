/*
 * Handles the reply to a password-change request. The loading dialog is shown as soon as the
 * callback is built, and it is closed on success and on error.
 */
package com.valtavo.windmill.activity

import android.app.Activity
import android.content.Intent

import com.alnorio.widget.loading.dialog.LoadingDialog
import com.valtavo.windmill.R
import com.valtavo.windmill.api.BeanCallback
import com.valtavo.windmill.util.AppState
import com.valtavo.windmill.util.ToastUtils

class ChangePasswordCallback (private val activity: ChangePasswordActivity, entityClass: Class<String>, encrypted: Boolean) :
    BeanCallback<String>(entityClass, encrypted) {
    init {
        LoadingDialog.make(activity).show();
    }

    override fun onSuccess(t: String) {
       LoadingDialog.cancel()
        // The returned string is the new token. It is stored in prefs and in AppState before the
        // activity finishes with RESULT_OK.
        ChangePasswordActivity.getPrefs(activity).setString("token", t)
        AppState.token = t
        val intent = Intent()
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }


    override fun onError(errCode: Int, errMessage:String) {
        LoadingDialog.cancel()
        // Error code 1 shows the server's own message, and any other code shows a generic one.
        if (errCode == 1) {
            ToastUtils.showToastDefault(errMessage)
        } else {
            ToastUtils.showToastDefault(activity.getString(R.string.error_change_pwd))
        }

    }
}
