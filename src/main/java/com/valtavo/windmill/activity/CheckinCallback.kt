/*
 * Handles the result of the check-in request for MainActivity. On success it shows a
 * connect-success toast and posts a CheckinRunnable carrying the returned UserData to the
 * activity's handler. On error, code 1 shows the server's own message and any other code shows a
 * generic connect-error text.
 */
package com.valtavo.windmill.activity

import com.valtavo.windmill.R
import com.valtavo.windmill.api.BeanCallback
import com.valtavo.windmill.entity.UserData
import com.valtavo.windmill.util.ToastUtils

class CheckinCallback(val activity: MainActivity, entityClass: Class<UserData>, encrypt: Boolean) : BeanCallback<UserData>(entityClass, encrypt) {

    override fun onSuccess(response: UserData) {
        ToastUtils.showToastDefault(activity.getString(R.string.text_connect_success))
        MainActivity.getHandler(activity).post(CheckinRunnable(this, response))

    }

    override fun onError(errorCode: Int, errorMsg: String) {
        if (errorCode == 1) {
            ToastUtils.showToastDefault(errorMsg)
        } else {
            ToastUtils.showToastDefault(activity.getString(R.string.text_connect_error))
        }
    }
}
