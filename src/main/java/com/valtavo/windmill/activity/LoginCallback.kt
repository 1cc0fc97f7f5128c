/*
 * Handles the login response. A loading dialog opens when the callback is built and closes on
 * either outcome. Success stores the token and email in userPrefs, sets the user and
 * AppState.token, then opens MainActivity and finishes the login screen. Errors either show the
 * server's message or restart the config fetch.
 */
package com.valtavo.windmill.activity

import android.content.Intent
import com.alnorio.widget.loading.dialog.LoadingDialog
import com.valtavo.windmill.R
import com.valtavo.windmill.api.BeanCallback
import com.valtavo.windmill.entity.UserData
import com.valtavo.windmill.util.AppState
import com.valtavo.windmill.util.ToastUtils

internal class LoginCallback(private val activity: LoginActivity, private val email: String, entityClass: Class<UserData>, encrypted: Boolean) : BeanCallback<UserData>(entityClass, encrypted) {
    /**
     * Runs when performLogin builds this callback, just before HttpApi.postLogin is called.
     */
    init {
        LoadingDialog.make(activity).show()
    }

    override fun onSuccess(apiResult: UserData) {
        LoadingDialog.cancel()
        activity.userPrefs.setString("token", apiResult.token)
        activity.userPrefs.setString("userEmail", email)
        activity.setUser(apiResult)
        AppState.token = apiResult.token
        val intent = Intent(activity, MainActivity::class.java)
        activity.startActivity(intent)
        activity.finish()
    }

    override fun onError(err: Int, msg: String) {
        LoadingDialog.cancel()
        // For err 1 the server message is shown as is; any other code restarts the host walk at
        // index 0 and shows a generic busy message.
        if (err == 1) {
            ToastUtils.showToastDefault(msg)
        } else {
            activity.tryApiHost(0)
            ToastUtils.showToastDefault(activity.resources.getString(R.string.server_busy2))
        }
    }
}
