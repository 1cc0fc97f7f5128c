/*
 * Login screen that binds the register, forgot-password and login buttons, prefills the last saved
 * email, and on creation fetches config from AppConfig.apiHosts starting at index 0 through
 * LoginConfigCallback. Unlike the launch screen, it reads no cached config first. performLogin
 * posts the credentials with a LoginCallback. That callback and the config callback reach back
 * into this activity through tryApiHost and the companion methods. Back exits the whole app.
 */
package com.valtavo.windmill.activity

import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.valtavo.windmill.R
import com.valtavo.windmill.api.AppConfig
import com.valtavo.windmill.api.HttpApi
import com.valtavo.windmill.base.BaseActivity
import com.valtavo.windmill.entity.UserData
import com.valtavo.windmill.util.ActivityHub
import com.valtavo.windmill.util.PrefsHelper
import com.valtavo.windmill.util.VersionUtils

open class LoginActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        // A non-root instance finishes before binding anything, the same guard the launch screen
        // uses.
        if (!isTaskRoot) {
            finish()
            return
        }

        bindViews()
        tryApiHost(0)
    }

    private fun bindViews() {
        findViewById<Button>(R.id.register).setOnClickListener(OpenRegisterClickListener(this))

        findViewById<LinearLayout>(R.id.main_layout).setOnTouchListener(LoginTouchListener(this))

        // Prefills the email that LoginCallback stored after the last successful login; it is
        // empty when none was stored.
        val savedEmail = userPrefs.getString("userEmail", "")
        findViewById<EditText>(R.id.userEmailInput).setText(savedEmail)

        findViewById<Button>(R.id.forgot_password).setOnClickListener(OpenLinkListener(this))

        findViewById<Button>(R.id.login).setOnClickListener(LoginClickListener(this))
    }

    /**
     * Formats entry index with an 8-character random string, appends the time as the query, and
     * passes the index to LoginConfigCallback, which calls back with index + 1 on failure; an
     * index past the end sends nothing.
     */
    fun tryApiHost(index: Int) {
        if (AppConfig.apiHosts.size >= index + 1) {
            val host = String.format(AppConfig.apiHosts.get(index), VersionUtils.randomString(8))
            HttpApi.getUrl(host + "?" + System.currentTimeMillis(), LoginConfigCallback(this, index))
        }
    }

    /**
     * The positive button opens url, and the negative one finishes this activity through
     * ExitOnClickListener.
     */
    private fun buildUpdateDialog(url: String) {
        val builder = AlertDialog.Builder(this, R.style.AlertDialogTheme)

        builder.setTitle(resources.getString(R.string.new_version_found)).setIcon(R.mipmap.ic_launcher).setMessage(resources.getString(R.string.app_force_update))

        builder.setPositiveButton(resources.getString(R.string.open), UrlOpenListener(this, url))

        builder.setNegativeButton(resources.getString(R.string.exit), ExitOnClickListener(this))

        val dialog = builder.create()
        // Showing a dialog on a finishing activity can fail, so it is skipped.
        if (!isFinishing) {
            dialog.show()
        }
    }

    private fun performLogin(email: String, password: String) {
        HttpApi.postLogin(email, password, LoginCallback(this, email, UserData::class.java, false))
    }

    companion object {
        /**
         * Exposes the protected userPrefs to classes outside this activity.
         */
        fun getUserSp(activity: LoginActivity): PrefsHelper = activity.userPrefs

        fun login(activity: LoginActivity, email: String, password: String) {
            activity.performLogin(email, password)
        }

        fun showUpdateDialog(activity: LoginActivity, url: String) {
            activity.buildUpdateDialog(url)
        }
    }

    override fun onBackPressed() {
        ActivityHub.ProcessKiller.exitApp()
    }
}
