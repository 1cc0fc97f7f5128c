/*
 * Checks start-up and sign-in against the test server. A fresh launch shows the version, saves the
 * server as the API address and ends on login. A registered user reaches the main screen with
 * their email in the drawer. A wrong password shows the server's message and keeps login on top.
 */
package com.valtavo.windmill

import android.widget.TextView
import com.valtavo.windmill.activity.LoginActivity
import com.valtavo.windmill.activity.MainActivity
import com.valtavo.windmill.util.PrefsHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : AppTest() {

    @Test
    fun launchWithoutTokenEndsOnLogin() {
        val launch = app.launch()
        assertEquals("Version 1.0", launch.findViewById<TextView>(R.id.versionLabel).text.toString())
        awaitScreen(LoginActivity::class.java)
        assertEquals(server.baseUrl(), PrefsHelper("sp_app_config").getString("api", ""))
    }

    @Test
    fun registeredUserSignsInToMainScreen() {
        registerAndSignIn("alice@example.com", "secret1")
        openDrawer()
        assertEquals("alice@example.com", text("userEmailText"))
    }

    @Test
    fun wrongPasswordShowsServerMessageAndStays() {
        app.launch()
        awaitScreen(LoginActivity::class.java)
        app.type("userEmailInput", DEMO_EMAIL)
        app.type("passwordInput", "wrong-password")
        app.tap("login", 0)
        awaitToast("Wrong email or password")
        // Settling first lets any late screen change happen before the check.
        app.settle(300)
        assertTrue(app.top() is LoginActivity)
    }
}
