/*
 * Checks what the main screen and its drawer show and do for a signed-in user. Data comes from the
 * API server set up in AppTest, which some tests change before signing in. reopenMainScreen logs
 * out and back in, so that checks run on screen creation are repeated. Clocks are moved with
 * app.advance or by rewriting stored times.
 */
package com.valtavo.windmill

import android.app.NotificationManager
import android.content.ClipboardManager
import android.content.Context
import android.widget.ImageView
import com.valtavo.windmill.activity.LoginActivity
import com.valtavo.windmill.activity.MainActivity
import com.valtavo.windmill.activity.SelectRegionActivity
import com.valtavo.windmill.service.WindmillVpnService
import com.valtavo.windmill.util.AppState
import com.valtavo.windmill.util.PrefsHelper
import com.valtavo.windmill.util.StateCodes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

class MainScreenTest : AppTest() {
    private val context get() = RuntimeEnvironment.getApplication()



    @Test
    fun mainScreenOpensWithServerData() {
        signIn()
        assertEquals("Windmill V1.0", text("appInfo"))
        // The node list and notices load after the main screen shows, so the test waits for them.
        await("nodes and notices") { AppState.servers.size == 4 && app.find("notice_content", 0) != null }
        assertEquals("Welcome to Windmill. Check in every day for free points.", text("notice_content"))
        // Advancing five seconds brings up the second notice.
        app.advance(5000)
        assertEquals("The Hong Kong server is under maintenance.", text("notice_content"))
        await("settings") { AppState.settings.bestGoods == "2" }
        pickNode(1)
        assertEquals("FREE", text("select_node_type"))
        val flag = app.find("select_node_icon", 0) as ImageView
        // Row 1 is a free node with the US flag.
        assertEquals(R.drawable.region_us, shadowOf(flag.drawable).createdFromResId)
    }

    @Test
    fun aclFilesRefreshedOnlyWhenOlderThanEightHours() {
        signIn()
        val acl = File(context.applicationInfo.dataDir, "de_bypass-lan.acl")
        val chinaAcl = File(acl.parent, "de_bypass-lan-china.acl")
        // The downloaded "de_" files are the ones the VPN service's aclFile prefers over the files
        // shipped with the app.
        await("acl files") { chinaAcl.exists() && acl.exists() }
        assertTrue(chinaAcl.readText().contains("[bypass_list]"))
        val prefs = PrefsHelper("sp_app_config")
        assertTrue(prefs.getLong("lastUpdateAcl", 0) > 0)
        // A missing file alone does not cause a fetch, because only the age of lastUpdateAcl
        // counts.
        acl.delete()
        reopenMainScreen()
        app.settle(500)
        assertFalse(acl.exists())
        // 9 * 3600 * 1000 = 32,400,000 ms, nine hours, past the eight-hour limit, so the next main
        // screen fetches again.
        prefs.setLong("lastUpdateAcl", System.currentTimeMillis() - 9 * 3600 * 1000L)
        reopenMainScreen()
        await("acl fetched again") { acl.exists() }
    }

    /** Signs out and in again, so that a new main screen opens. */
    private fun reopenMainScreen() {
        // Logging out and in again creates a new MainActivity, which repeats its start-up checks.
        openDrawer()
        app.tap("left_logout_btn", 0)
        awaitScreen(LoginActivity::class.java)
        login(DEMO_EMAIL, DEMO_PASSWORD)
    }

    @Test
    fun updateDialogDownloadsNewVersion() {
        // Version 1.1 is newer than the app's 1.0 and not forced, so the dialog offers the update.
        server.setLatestVersion("1.1", false)
        signIn()
        await("update dialog") { app.find("button1", 0) != null }
        assertTrue(app.screen(), "A new version is available. Update now?" in app.screen())
        app.tap("button1", 0)
        val notifications = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        await("download completed") {
            // The download is done when a notification shows "Download completed" at progress 100.
            notifications.allNotifications.any { shadowOf(it).contentTitle == "Download completed" && shadowOf(it).progress == 100 }
        }
        val downloads = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS)
        // The file served is 64 KiB and is saved under the version's name.
        assertEquals(64 * 1024L, File(downloads, "windmill-1.1.apk").length())
        // A second, newer version must download too, after the first download.
        server.setLatestVersion("1.2", false)
        reopenMainScreen()
        await("second update dialog") { app.find("button1", 0) != null }
        app.tap("button1", 0)
        await("second download") { File(downloads, "windmill-1.2.apk").length() == 64 * 1024L }
    }

    @Test
    fun drawerShowsPaidExpiryAndChecksIn() {
        signIn()
        openDrawer()
        assertEquals(DEMO_EMAIL, text("userEmailText"))
        assertEquals("Expires at", text("userInfoDesc"))
        // The demo user is paid, so the drawer shows an expiry date rather than free time.
        assertTrue(text("userInfoContent").startsWith("2100-01-01"))
        assertEquals("Points: 100", text("myPointsText"))
        assertEquals("DEMO01", text("inviteCodeText"))
        assertEquals("All apps", text("left_app_checked"))
        // A check-in adds 10 points, from 100 to 110.
        app.tap("left_checkin", 0)
        awaitToast("Checked in")
        openDrawer()
        await("points after check-in") { text("myPointsText") == "Points: 110" }
        assertEquals("Checked in today", text("left_checkin_go"))
        // A second check-in the same day is refused.
        app.tap("left_checkin", 0)
        awaitToast("Checked in today")
    }

    @Test
    fun freeUserSeesFreeTimeAfterCheckIn() {
        // A newly registered user is unpaid and starts with expired free time.
        registerAndSignIn("bob@example.com", "secret1")
        openDrawer()
        assertEquals("Free time until", text("userInfoDesc"))
        // "Expired" is shown before any check-in.
        assertEquals("Expired", text("userInfoContent"))
        app.tap("left_checkin", 0)
        awaitToast("Checked in")
        openDrawer()
        // After a check-in, the free time is shown as a date and time.
        await("free time") { text("userInfoContent").matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")) }
    }

    @Test
    fun refreshRedrawsDrawerFromServer() {
        signIn()
        // The check-in goes straight to the API, so the drawer still holds the old points.
        post("api/checkin", "token" to PrefsHelper("sp_user_info").getString("token", ""))
        openDrawer()
        // The drawer shows stored data until it is refreshed.
        assertEquals("Points: 100", text("myPointsText"))
        // The refresh fetches the user again and redraws with 110 points.
        app.tap("left_logout_refresh", 0)
        awaitToast("Updated")
        openDrawer()
        await("points") { text("myPointsText") == "Points: 110" }
    }

    @Test
    fun inviteLinkWebsiteAndHelp() {
        signIn()
        openDrawer()
        // The copied link is built from the base URL and the invite code.
        app.tap("leftInviteCode", 0)
        awaitToast("Invite link copied")
        val clip = (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        // The clipboard holds the base URL, then "/signInUp.jsp?referId=", then the invite code.
        assertEquals(server.baseUrl() + "/signInUp.jsp?referId=DEMO01", clip.getItemAt(0).text.toString())
        openDrawer()
        // The website and help links are opened in this order, which the browsed list checks.
        app.tap("left_website_icon", 0)
        app.tap("windmillHelp", 0)
        assertEquals(listOf(server.baseUrl(), "https://tawk.to/chat/TAWK_PROPERTY_ID/default"), app.browsed)
    }

    @Test
    fun purchaseAndExchangeClosedWhenPayIsOff() {
        // With pay off in the server's settings, purchase and exchange only show a toast.
        server.setOpenPay(false)
        signIn()
        await("settings") { !AppState.settings.openPay }
        openDrawer()
        app.tap("left_purchase", 0)
        awaitToast("Purchases are closed")
        openDrawer()
        app.tap("left_exchange", 0)
        awaitToast("Exchanges are closed")
        // Neither screen opens, so the main screen stays on top.
        assertTrue(app.top() is MainActivity)
    }

    @Test
    fun logoutStopsConnectionAndClearsSession() {
        signIn()
        connectFreeNode()
        openDrawer()
        // Logging out while connected stops the VPN.
        app.tap("left_logout_btn", 0)
        awaitScreen(LoginActivity::class.java)
        val vpn = app.service(WindmillVpnService::class.java)
        await("stopped") { vpn.getState() == StateCodes.VpnState.stopped() }
        val user = PrefsHelper("sp_user_info")
        assertEquals("", user.getString("token", ""))
        // The selected node is cleared together with the token.
        assertEquals(0, user.getInt("key_select_node", 0))
        // No profile is left for the VPN service to use.
        assertTrue(com.valtavo.windmill.db.ProfileDbHelper(context).getProfile() == null)
    }

    @Test
    fun backTwiceLeavesWhileConnectedToTheBackground() {
        signIn()
        connectFreeNode()
        // The first back press while connected only warns with a toast.
        app.back()
        awaitToast("Press back again to keep the VPN running in the background")
        app.back()
        // The second press shows no new toast; the main screen stays on top and the VPN stays
        // connected.
        assertEquals(1, app.toasts().count { it.startsWith("Press back again") })
        assertTrue(app.top() is MainActivity)
        assertEquals(StateCodes.VpnState.connected(), app.service(WindmillVpnService::class.java).getState())
    }
}
