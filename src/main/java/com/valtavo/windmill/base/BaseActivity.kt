/*
 * A base Activity that registers each instance with ActivityHub in onCreate and removes it in
 * onDestroy. It also tags the Sentry scope with the stored user's email. Pending toasts and the
 * loading dialog are cancelled when the activity stops or is destroyed. The token is read from
 * memory first, then from preferences. The user is read from preferences first, then from memory.
 * setUser stores a user and resets the clock baseline that currentTime uses.
 */
package com.valtavo.windmill.base

import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import com.alnorio.widget.loading.dialog.LoadingDialog
import com.valtavo.windmill.R
import com.valtavo.windmill.db.ProfileDbHelper
import com.valtavo.windmill.entity.UserData as ApiResult
import com.valtavo.windmill.util.ActivityHub
import com.valtavo.windmill.util.AppState as DataSaver
import com.valtavo.windmill.util.PrefsHelper
import com.valtavo.windmill.util.ToastUtils
import com.valtavo.windmill.util.UiHelper
import io.sentry.Sentry
import io.sentry.protocol.User

open class BaseActivity : AppCompatActivity() {

    private var uiHelper: UiHelper = UiHelper()
    lateinit var dbHelper: ProfileDbHelper

    val userPrefs: PrefsHelper = PrefsHelper("sp_user_info")
    val appPrefs: PrefsHelper = PrefsHelper("sp_app_config")
    val handler: Handler = Handler()



    // 初始化Sentry用户信息
    private fun initSentryScope() {
        var userBean = userBean

        // Reuses the scope's existing User or creates one, and sets the email only when a stored
        // user exists.
        Sentry.configureScope import@{ scope ->
            var user = scope.user

            if (user == null) {
                user = User()
            }

            userBean?.run {
                user.email = userEmail
            }

            scope.user = user
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        uiHelper = UiHelper()
        ActivityHub.addActivity(this)

        initSentryScope()
        dbHelper = ProfileDbHelper(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ToastUtils.cancelToast()
        LoadingDialog.cancel()
        // The null token removes every pending callback and message, so none run after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null)
        ActivityHub.removeActivity(this)
    }

    override fun onStop() {
        super.onStop()
        ToastUtils.cancelToast()
        LoadingDialog.cancel()
    }

    //  Token
    protected val token: String?
        get() {
            if (!DataSaver.token.isNullOrEmpty()) {
                return DataSaver.token
            } else {
                // When preferences hold no token either, a toast reports expired authorization and
                // the unchanged in-memory value is returned, which may be null or empty.
                var token = userPrefs.getString("token", "")
                if (token.isEmpty()) {
                    ToastUtils.showToastDefault(resources.getString(R.string.tip_account_authorization_expired))
                } else {
                    DataSaver.token = token
                }
                return DataSaver.token
            }
        }

    // 获取用户信息
    val userBean: ApiResult?
        get() {
            // Preferences take precedence over the in-memory user held by DataSaver.
            var user: ApiResult? = userPrefs.getObject("userBean", ApiResult::class.java) as ApiResult?
            if (user == null) {
                user = DataSaver.connectionState
            }
            return user
        }

    // 获取当前系统时间
    private var startTime = System.currentTimeMillis()

    /**
     * Adds the time elapsed since setUser to the user's now value: with now 1000 and setUser
     * called 500 ms ago, this gives 1500.
     */
    val currentTime get() = userBean?.run {
        System.currentTimeMillis() - startTime + now
    } ?: System.currentTimeMillis()

    private fun saveUserBean(user: ApiResult?) {
        user?.let { item ->
            userPrefs.putObject("userBean", item)
        }
    }

    // 设置用户信息
    fun setUser(user: ApiResult) {
        DataSaver.connectionState = user
        saveUserBean(user)
        // Restarts the elapsed-time base so it lines up with the new user's now value.
        startTime = System.currentTimeMillis()
    }
}
