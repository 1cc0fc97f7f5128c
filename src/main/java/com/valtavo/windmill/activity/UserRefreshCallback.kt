/*
 * Handles a user-data refresh for MainActivity. When init is true, a loading dialog appears as
 * soon as the callback is constructed and is cancelled on either outcome, with a toast on success.
 * The UserData is then applied through a UserRefreshRunnable posted to the activity's handler. On
 * error, code 1 toasts the server's message and any other code toasts a generic failure text.
 */
package com.valtavo.windmill.activity

import com.alnorio.widget.loading.dialog.LoadingDialog
import com.valtavo.windmill.R
import com.valtavo.windmill.api.BeanCallback
import com.valtavo.windmill.entity.UserData
import com.valtavo.windmill.util.ToastUtils

class UserRefreshCallback(val activity: MainActivity, private val init: Boolean, entityClass: Class<UserData>, encrypt: Boolean) : BeanCallback<UserData>(entityClass, encrypt) {

    init {
        if (init) LoadingDialog.make(activity).show()
    }

    override fun onSuccess(response: UserData) {
        if (init) {
            LoadingDialog.cancel()
            ToastUtils.showToastDefault(activity.getString(R.string.text_request_success))
        }
        MainActivity.getHandler(activity).post(UserRefreshRunnable(this, response))
    }

    override fun onError(errorCode: Int, errorMsg: String) {
        if (init) LoadingDialog.cancel()
        if (errorCode == 1) {
            ToastUtils.showToastDefault(errorMsg)
        } else {
            ToastUtils.showToastDefault(activity.getString(R.string.text_request_fail))
        }
    }
}
