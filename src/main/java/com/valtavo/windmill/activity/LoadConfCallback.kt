/*
 * Stores the Config returned by the server in AppState.settings and touches no UI on success. On
 * error, code 1 toasts the server's message and any other code toasts a generic
 * failed-to-get-server text.
 */
package com.valtavo.windmill.activity

import com.valtavo.windmill.R
import com.valtavo.windmill.api.BeanCallback
import com.valtavo.windmill.model.Config
import com.valtavo.windmill.util.AppState
import com.valtavo.windmill.util.ToastUtils

class LoadConfCallback(val activity: MainActivity, entityClass: Class<Config>, encrypt: Boolean) : BeanCallback<Config>(entityClass, encrypt) {

    override fun onSuccess(response: Config) {

        AppState.settings = response

    }

    override fun onError(errorCode: Int, errorMsg: String) {
        if (errorCode == 1) {
            ToastUtils.showToastDefault(errorMsg)
        } else {
            ToastUtils.showToastDefault(activity.getString(R.string.text_fail_get_server))
        }
    }
}
