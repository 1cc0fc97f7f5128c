/*
 * Handles the reply to a points exchange. The loading dialog is shown when the callback is built,
 * and it is closed on either outcome.
 */
package com.valtavo.windmill.activity

import android.app.Activity
import android.content.Intent

import com.alnorio.widget.loading.dialog.LoadingDialog
import com.valtavo.windmill.R
import com.valtavo.windmill.api.BeanCallback
import com.valtavo.windmill.entity.UserData
import com.valtavo.windmill.util.ToastUtils

class ExchangeCallback(private val activity: ExchangeActivity, entityClass: Class<UserData>, encrypted: Boolean) :
    BeanCallback<UserData>(entityClass, encrypted) {
    init {
        LoadingDialog.make(activity).show();
    }

    override fun onSuccess(t: UserData) {
        LoadingDialog.cancel()
        // On success the caller gets RESULT_OK with an exchange_success flag, plus the returned
        // UserData under user_data.
        val intent = Intent()
        intent.putExtra("exchange_success", true)
        intent.putExtra("user_data", t)
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }


    override fun onError(errCode: Int, errMessage:String) {
        LoadingDialog.cancel()
        // Error code 1 shows the server's message, and other codes show the generic exchange
        // error.
        if (errCode == 1) {
            ToastUtils.showToastDefault(errMessage)
        } else {
            ToastUtils.showToastDefault(activity.getString(R.string.error_exchange))
        }

    }
}
