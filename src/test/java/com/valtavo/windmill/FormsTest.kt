/*
 * Each test taps submit with one field still wrong, awaits that field's toast, fixes only that
 * field and taps again. This reaches the checks in the order the form applies them, ending with
 * the server's own answer.
 */
package com.valtavo.windmill

import com.valtavo.windmill.activity.ChangePasswordActivity
import com.valtavo.windmill.activity.ExchangeActivity
import com.valtavo.windmill.activity.LoginActivity
import com.valtavo.windmill.activity.MainActivity
import com.valtavo.windmill.activity.RegisterActivity
import com.valtavo.windmill.util.PrefsHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Register, exchange and change password: each form's checks, then the server's answer. */
class FormsTest : AppTest() {


    @Test
    fun registerChecksEachField() {
        app.launch()
        awaitScreen(LoginActivity::class.java)
        app.tap("register", 0)
        awaitScreen(RegisterActivity::class.java)
        // Terms acceptance is checked before any field.
        app.tap("register_button", 0)
        awaitToast("Please accept the terms of service")
        app.tap("checkBoxRegister", 0)
        // A 5-character password fails the minimum of 6.
        app.type("register_pwd1", "12345")
        app.tap("register_button", 0)
        awaitToast("The password needs at least 6 characters")
        app.type("register_pwd1", "123456")
        app.type("register_pwd2", "1234567")
        app.tap("register_button", 0)
        awaitToast("The two passwords do not match")
        app.type("register_pwd2", "123456")
        app.type("register_email", "not-an-email")
        app.tap("register_button", 0)
        awaitToast("Wrong email format")
        app.type("register_email", DEMO_EMAIL)
        app.tap("register_button", 0)
        // Only the server can tell that the email is taken.
        awaitToast("This email is already registered")
        app.tap("user_contract_link", 0)
        // app.browsed records every URL handed to a browser.
        assertTrue(app.browsed.single().startsWith(server.baseUrl() + "term.html"))
        app.tap("back_link_button", 0)
        awaitScreen(LoginActivity::class.java)
    }

    @Test
    fun exchangeChecksThenBuysDays() {
        signIn()
        openFromDrawer("left_exchange", ExchangeActivity::class.java)
        // The demo user starts with 100 points, at 10 points a day.
        assertEquals("My points: 100", text("pointsText"))
        assertEquals("10 points buy one day", text("exchangeText"))
        app.tap("exchange_btn", 0)
        awaitToast("Please enter a number of days from 1 to 100")
        app.type("exchange_days", "101")
        app.tap("exchange_btn", 0)
        // The toast is counted because awaitToast would already match the first one.
        assertEquals(2, app.toasts().count { it == "Please enter a number of days from 1 to 100" })
        app.type("exchange_days", "11")
        app.tap("exchange_btn", 0)
        // 11 days cost 110 points, more than the 100 held.
        awaitToast("Not enough points")
        app.type("exchange_days", "3")
        // 3 days cost 30 points, so 100 - 30 leaves the 70 checked below.
        app.tap("exchange_btn", 0)
        awaitScreen(MainActivity::class.java)
        awaitToast("Points exchanged")
        await("points applied") { PrefsHelper("sp_user_info").getString("userBean", "").contains("\"integral\":70") }
    }

    @Test
    fun changePasswordChecksThenStoresNewToken() {
        signIn()
        val oldToken = PrefsHelper("sp_user_info").getString("token", "")
        openFromDrawer("left_modifyPwd", ChangePasswordActivity::class.java)
        // The old password must be present before the new one's length or match is checked.
        app.tap("save", 0)
        awaitToast("Please enter the old password")
        app.type("modify_old_pwd", "wrong1")
        app.type("modify_new_pwd", "12345")
        app.tap("save", 0)
        awaitToast("The password needs at least 6 characters")
        app.type("modify_new_pwd", "654321")
        app.type("modify_confirm_pwd", "654320")
        app.tap("save", 0)
        awaitToast("The two passwords do not match")
        app.type("modify_confirm_pwd", "654321")
        app.tap("save", 0)
        // The wrong old password passes every local check, and only the server rejects it.
        awaitToast("The old password is wrong")
        app.type("modify_old_pwd", DEMO_PASSWORD)
        app.tap("save", 0)
        awaitScreen(MainActivity::class.java)
        // A successful change stores a new token, and the server accepts it.
        val newToken = PrefsHelper("sp_user_info").getString("token", "")
        assertNotEquals(oldToken, newToken)
        assertTrue(post("api/getUserInfo", "token" to newToken).contains("\"err\":0"))
    }
}
