/*
 * Launch screen that shows a loading bar and the version label, then sets the API host and website
 * and decides where the app goes next. initConfig reuses cached values when they are fresh.
 * Otherwise it sets started and walks AppConfig.apiHosts from index 0 through tryApiHost and
 * LaunchConfigCallback. verifyToken passes a stored token to HttpApi.postTokenRefresh with
 * TokenVerifyCallback; with no token it goes to openMainOrLogin. The companion object gives those
 * callback and task classes, which receive this activity as an argument, access to the private
 * steps.
 */
package com.valtavo.windmill.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.widget.LinearLayout
import android.widget.TextView
import com.alnorio.widget.loading.bar.LoadingBar
import com.valtavo.windmill.R
import com.valtavo.windmill.api.AppConfig
import com.valtavo.windmill.api.HttpApi
import com.valtavo.windmill.base.BaseActivity
import com.valtavo.windmill.entity.UserData
import com.valtavo.windmill.util.ActivityHub
import com.valtavo.windmill.util.LoadingViewFactory
import com.valtavo.windmill.util.VersionUtils

class LanuchActivity : BaseActivity() {
    private var loadingFactory: LoadingViewFactory? = null
    private var started = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lanuch)

        // A launch into an existing task closes at once, so only the task root runs this startup
        // flow; the return skips the loading bar and config work.
        if (!isTaskRoot) {
            finish()
            return
        }

        this.loadingFactory = LoadingViewFactory()
        LoadingBar.make(findViewById<LinearLayout>(R.id.launchLayer), loadingFactory).show()

        // Appends AppConfig.appVersion to whatever text the layout already gives the label.
        findViewById<TextView>(R.id.versionLabel).text = findViewById<TextView>(R.id.versionLabel).text.toString() + AppConfig.appVersion

        initConfig()
    }

    /**
     * The cache is valid only when both api and webSite in appPrefs are non-empty and
     * lastGetApiTime in userPrefs is recent.
     */
    private fun isConfigValid(): Boolean {
        val cachedApi = appPrefs.getString("api", "")
        if (cachedApi.isEmpty()) return false

        val cachedSite = appPrefs.getString("webSite", "")
        if (cachedSite.isEmpty()) return false

        val lastGetApiTime = userPrefs.getLong("lastGetApiTime", 0)
        // Three days in milliseconds; e.g. a time stored four days ago fails and forces a refetch,
        // and a missing time defaults to 0, which is always stale.
        return lastGetApiTime + 3 * 24 * 60 * 60 * 1000 >= System.currentTimeMillis()
    }

    private fun initConfig() {
        if (!isConfigValid()) {
            // Records that this launch fetched the config itself; isPendingConfig reports this to
            // the callbacks.
            started = true
            tryApiHost(0)
        } else {
            // Loads the cached values into the shared AppConfig fields before the token check.
            AppConfig.apiHost = appPrefs.getString("api", "")
            AppConfig.webSite = appPrefs.getString("webSite", "")
            verifyToken()
        }
    }

    private fun verifyToken() {
        val token = userPrefs.getString("token", "")
        if (token.isNotEmpty()) {
            fetchUserInfo(token)
        } else {
            openMainOrLogin()
        }
    }

    /**
     * Rereads the token instead of taking one. A non-empty token opens MainActivity and an empty
     * one opens LoginActivity; either way this activity finishes.
     */
    private fun openMainOrLogin() {
        val token = userPrefs.getString("token", "")
        if (token.isNotEmpty()) {
            val setIntent = Intent(this@LanuchActivity, MainActivity::class.java)
            startActivity(setIntent)
            finish()
        } else {
            openLoginScreen()
        }
    }

    /**
     * Each AppConfig.apiHosts entry is a format string filled with an 8-character random string,
     * and the current time is appended as the query; LaunchConfigCallback gets the index.
     */
    fun tryApiHost(index: Int) {
        // Same as index < size; e.g. with 3 hosts, indexes 0 to 2 send a request and index 3 falls
        // to the fallback branch.
        if (AppConfig.apiHosts.size >= index + 1) {
            val host = String.format(AppConfig.apiHosts.get(index), VersionUtils.randomString(8))
            HttpApi.getUrl(host + "?" + System.currentTimeMillis(), LaunchConfigCallback(this, index))
        } else {
            // Past the last host, backupBaseUrl and baseUrl become the API host and website, are
            // cached in appPrefs, and LaunchTask is posted to the handler.
            AppConfig.apiHost = AppConfig.backupBaseUrl
            AppConfig.webSite = AppConfig.baseUrl
            appPrefs.setString("api", AppConfig.apiHost)
            appPrefs.setString("webSite", AppConfig.webSite)
            handler.post(LaunchTask(this))
        }
    }

    /**
     * The positive button opens url through OpenUrlClickListener and the negative one uses
     * ExitClickListener.
     */
    private fun buildUpdateDialog(url: String) {
        val builder = AlertDialog.Builder(this, R.style.AlertDialogTheme)

        builder.setTitle(resources.getString(R.string.new_version_found)).setIcon(R.mipmap.ic_launcher).setMessage(resources.getString(R.string.app_force_update))

        builder.setPositiveButton(resources.getString(R.string.open), OpenUrlClickListener(this, url))

        builder.setNegativeButton(resources.getString(R.string.exit), ExitClickListener(this))

        val dialog = builder.create()
        // Showing a dialog on a finishing activity can fail with a window token error, so it is
        // skipped.
        if (!isFinishing) {
            dialog.show()
        }
    }

    private fun fetchUserInfo(token: String) {
        HttpApi.postTokenRefresh(token, true, TokenVerifyCallback(this, token, UserData::class.java, false))
    }

    private fun openLoginScreen() {
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    /**
     * Accessors used by the callback and task classes declared outside this activity.
     */
    companion object {
        fun routeByToken(activity: LanuchActivity) {
            activity.verifyToken()
        }

        fun showUpdateDialog(activity: LanuchActivity, url: String) {
            activity.buildUpdateDialog(url)
        }

        /** True when this launch fetched the config itself, so a failing server is not a stale cache. */
        fun isPendingConfig(activity: LanuchActivity): Boolean = activity.started

        /**
         * Reruns the whole initConfig decision, including the cache check.
         */
        fun fetchConfig(activity: LanuchActivity) {
            activity.initConfig()
        }

        /**
         * Routes by the stored token without refreshing it, unlike routeByToken.
         */
        fun goToMain(activity: LanuchActivity) {
            activity.openMainOrLogin()
        }

        fun goToLogin(activity: LanuchActivity) {
            activity.openLoginScreen()
        }
    }

    /**
     * Back exits the whole app through ActivityHub.ProcessKiller instead of finishing only this
     * screen.
     */
    override fun onBackPressed() {
        ActivityHub.ProcessKiller.exitApp()
    }
}
