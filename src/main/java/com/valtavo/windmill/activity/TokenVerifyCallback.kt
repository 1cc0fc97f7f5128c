/*
 * Handles the check of a saved token on the launch screen. On success it stores the token and
 * email, sets the user, and posts the login-success task. Every error first posts the task that
 * hides the launch layer.
 */
package com.valtavo.windmill.activity

import com.valtavo.windmill.R
import com.valtavo.windmill.api.AppConfig
import com.valtavo.windmill.api.BeanCallback
import com.valtavo.windmill.entity.UserData
import com.valtavo.windmill.util.AppState
import com.valtavo.windmill.util.ToastUtils

class TokenVerifyCallback(val activity: LanuchActivity,val token:String,clazz: Class<UserData>,security:Boolean): BeanCallback<UserData>(clazz,security) {
    override fun onSuccess(it: UserData) {
        AppState.token = token
        activity.userPrefs.setString("userEmail", it.userEmail)
        activity.setUser(it)
        activity.handler.post(LoginSuccessTask(this))
    }

    override fun onError(code: Int, msg: String) {
        activity.handler.post(LaunchLayerHideTask(this))
        // Code -2 clears the saved hosts and fetches the config again, unless a config fetch is
        // already pending.
        if(code==-2){
            AppConfig.apiHost = ""
            AppConfig.webSite = ""
            activity.appPrefs.setString("api", "")
            activity.appPrefs.setString("webSite", "")
            if(LanuchActivity.isPendingConfig(activity)){
                ToastUtils.showToastDefault(activity.getResources().getString(R.string.app_start_config_fail))
            }else{
                activity.handler.post(ConfigRefetchTask(this))
            }
        }else{
            // Code 911 also empties the saved token before the message and the failure task.
            if(code==911){
                activity.userPrefs.setString("token","")
            }
            ToastUtils.showToastDefault(msg)
            activity.handler.post(LoginFailureTask(this))
        }
    }

}
