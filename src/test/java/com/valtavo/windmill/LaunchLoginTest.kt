/*
 * Covers what happens between launch and the main screen. This includes verifying a stored token,
 * fetching the config from mirrors, a cache or the backup URL, forced updates, version comparison,
 * and the login screen's checks and links. Several tests change AppConfig.apiHosts or the API
 * server before launching, so that launch has to take another branch.
 */
package com.valtavo.windmill

import com.valtavo.windmill.activity.LanuchActivity
import com.valtavo.windmill.activity.LoginActivity
import com.valtavo.windmill.activity.MainActivity
import com.valtavo.windmill.activity.RegisterActivity
import com.valtavo.windmill.api.AppConfig
import com.valtavo.windmill.util.PrefsHelper
import com.valtavo.windmill.util.VersionUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class LaunchLoginTest : AppTest() {

    @Test
    fun storedTokenVerifiedOpensMain() {
        // The token comes straight from the API, as if saved by an earlier session; launch must
        // verify it and then store the email.
        val login = org.json.JSONObject(post("api/login", "userEmail" to DEMO_EMAIL, "password" to md5(DEMO_PASSWORD)))
        PrefsHelper("sp_user_info").setString("token", login.getJSONObject("data").getString("token"))
        app.launch()
        awaitScreen(MainActivity::class.java)
        assertEquals(DEMO_EMAIL, PrefsHelper("sp_user_info").getString("userEmail", ""))
    }

    @Test
    fun refusedTokenIsClearedAndLoginOpens() {
        // A token the server refuses is cleared and the login screen opens.
        PrefsHelper("sp_user_info").setString("token", "not-a-token")
        app.launch()
        awaitScreen(LoginActivity::class.java)
        awaitToast("Your sign-in has expired")
        assertEquals("", PrefsHelper("sp_user_info").getString("token", ""))
    }

    @Test
    fun configFromNextMirrorWhenFirstFails() {
        val hosts = AppConfig.apiHosts
        // The first mirror fails, so the saved api address must come from a later one.
        hosts[0] = "http://127.0.0.1:1/favicon.ico"
        app.launch()
        awaitScreen(LoginActivity::class.java)
        assertEquals(server.baseUrl(), PrefsHelper("sp_app_config").getString("api", ""))
    }

    @Test
    fun freshCachedConfigSkipsMirrors() {
        // With a fresh lastGetApiTime, launch keeps the cached api and webSite.
        PrefsHelper("sp_app_config").setString("api", server.baseUrl())
        PrefsHelper("sp_app_config").setString("webSite", "http://127.0.0.1:1/")
        PrefsHelper("sp_user_info").setLong("lastGetApiTime", System.currentTimeMillis())
        // Every mirror fails here, so a matching webSite shows that no mirror was asked.
        AppConfig.apiHosts.fill("http://127.0.0.1:1/favicon.ico")
        app.launch()
        awaitScreen(LoginActivity::class.java)
        assertEquals("http://127.0.0.1:1/", AppConfig.webSite)
    }

    @Test
    fun loginWhileServerIsDownSaysBusy() {
        app.launch()
        awaitScreen(LoginActivity::class.java)
        app.settle(300)
        // The server stops after the login screen has settled, so only the login request fails.
        server.stop()
        app.type("userEmailInput", DEMO_EMAIL)
        app.type("passwordInput", DEMO_PASSWORD)
        app.tap("login", 0)
        awaitToast("The server is busy, switching lines, please try again")
        assertTrue(app.top() is LoginActivity)
    }

    @Test
    fun noMirrorAnswersSoBackupIsUsed() {
        // With every mirror failing, the backup URL is saved and the user is told the server is
        // busy.
        AppConfig.apiHosts.fill("http://127.0.0.1:1/favicon.ico")
        app.launch()
        awaitScreen(LoginActivity::class.java)
        assertEquals(AppConfig.backupBaseUrl, PrefsHelper("sp_app_config").getString("api", ""))
        awaitToast("The server is busy, please try again later")
    }

    @Test
    fun versionBelowMinimumForcesUpdate() {
        // The app reports version 1.0, so a minimum of 2.0 forces the update.
        server.setMinVersion(2.0)
        app.launch()
        await("update dialog") { app.find("button1", 0) != null }
        assertTrue("This version is no longer supported. Please install the new version." in app.screen())
        app.tap("button1", 0)
        // The update button opens the server's base URL, and the app stays on the launch screen.
        assertEquals(listOf(server.baseUrl()), app.browsed)
        assertTrue(app.top() is LanuchActivity)
    }

    @Test
    fun versionSegmentsCompareAsNumbersElseAsText() {
        assertTrue(VersionUtils.compareVersions("1.0", "10.0") < 0)
        // Numeric segments compare as numbers, so 2 < 10.
        assertTrue(VersionUtils.compareVersions("1.2", "1.10") < 0)
        assertTrue(VersionUtils.compareVersions("1.10", "1.2") > 0)
        // Other segments compare as text: "ab" < "b", and "ba" > "b".
        assertTrue(VersionUtils.compareVersions("1.ab", "1.b") < 0)
        assertTrue(VersionUtils.compareVersions("1.ba", "1.b") > 0)
        assertEquals(0, VersionUtils.compareVersions("1.0", "1.0"))
    }

    @Test
    fun loginChecksAndLinks() {
        app.launch()
        awaitScreen(LoginActivity::class.java)
        // An empty email is rejected before any request is sent.
        app.type("userEmailInput", "")
        app.tap("login", 0)
        awaitToast("Email or password can not be empty")
        app.tap("forgot_password", 0)
        // The forgot-password link carries the platform and the app version.
        assertTrue(app.browsed.single().startsWith(server.baseUrl() + "resentEmail.jsp?from=Android&version=1.0"))
        app.tap("register", 0)
        awaitScreen(RegisterActivity::class.java)
    }

    @Test
    fun loginStoresTokenAndUser() {
        signIn()
        val user = PrefsHelper("sp_user_info")
        assertEquals(DEMO_EMAIL, user.getString("userEmail", ""))
        assertTrue(user.getString("token", "").isNotEmpty())
        // The stored user holds the demo invite code.
        assertTrue(user.getString("userBean", "").contains("DEMO01"))
    }

    @Test
    fun loginScreenForcesUpdateBelowMinimum() {
        signIn()
        // The minimum is raised after sign-in, so only the login screen reached by logging out
        // shows the dialog.
        server.setMinVersion(2.0)
        openDrawer()
        app.tap("left_logout_btn", 0)
        awaitScreen(LoginActivity::class.java)
        // button2 declines the update and closes the login screen.
        await("update dialog") { app.find("button2", 0) != null }
        app.tap("button2", 0)
        await("login closed") { app.top() !is LoginActivity }
    }
}
