/*
 * Tests the VPN connection path from the screens. They check what connect writes and starts, and
 * that disconnect ends every helper. They also cover the refusals before connecting, reconnection
 * after a route or UDP switch, the periodic checks that stop a connection, and draining of helper
 * output.
 */
package com.valtavo.windmill

import android.content.Intent
import android.os.Looper
import com.valtavo.windmill.activity.LoginActivity
import com.valtavo.windmill.activity.MainActivity
import com.valtavo.windmill.activity.SelectRegionActivity
import com.valtavo.windmill.base.ServiceBinder
import com.valtavo.windmill.entity.UserData
import com.valtavo.windmill.host.ShadowVpnBuilder
import com.valtavo.windmill.process.GuardedProcess
import com.valtavo.windmill.service.WindmillVpnService
import com.valtavo.windmill.util.PrefsHelper
import com.valtavo.windmill.util.StateCodes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

class ConnectTest : AppTest() {



    private fun vpn() = app.service(WindmillVpnService::class.java)

    /** The helper programs the VPN service started that are still running. */
    private fun helpers(): Long {
        // Counts live descendants of the test process whose command line contains the exec path;
        // processes started elsewhere are not counted.
        val exec = File(RuntimeEnvironment.getApplication().codeCacheDir, "exec").path
        return ProcessHandle.current().descendants().filter { it.isAlive && exec in it.info().commandLine().orElse("") }.count()
    }

    /**
     * The cast fails when no user has been stored, so this needs a signed-in user.
     */
    private fun storedUser() = PrefsHelper("sp_user_info").getObject("userBean", UserData::class.java) as UserData

    @Test
    fun connectThenDisconnectFreeNode() {
        signIn()
        connectFreeNode()
        assertTrue(text("selectNodeText").startsWith("Los Angeles"))
        val conf = File(RuntimeEnvironment.getApplication().applicationInfo.dataDir, "ss-local-vpn.conf").readText()
        // The node's port and password must reach the ss-local config.
        assertTrue(conf, "\"server_port\":8389" in conf && "\"password\":\"free-secret\"" in conf)
        assertTrue(ShadowVpnBuilder.lastTunnel.contains("route 0.0.0.0/0"))
        // Three helpers means pdnsd was started too, so the default profile has udpdns off.
        await("ss-local, pdnsd and tun2socks running") { helpers() == 3L }
        app.tap("windmillFab", 0)
        await("disconnected") { text("windmillStatus") == "Not connected" }
        await("helpers ended") { helpers() == 0L }
        assertEquals(StateCodes.VpnState.stopped(), vpn().getState())
    }

    @Test
    fun connectRulesRefuse() {
        signIn()
        // The first refusal comes before any node is picked.
        app.tap("windmillFab", 0)
        awaitToast("Select a server")
        pickNode(0)
        // An expireTime of 0 makes the stored user unpaid, so row 0, a VIP node, is refused and
        // row 1, a free node, hits the free-time rule.
        PrefsHelper("sp_user_info").putObject("userBean", storedUser().copy(expireTime = 0))
        app.tap("windmillFab", 0)
        awaitToast("Your account can not use this VIP server")
        pickNode(1)
        app.tap("windmillFab", 0)
        awaitToast("Your free time is used up, check in or buy a plan")
        assertEquals(StateCodes.VpnState.stopped(), vpn().getState())
    }

    @Test
    fun routeSwitchRestartsLiveConnection() {
        signIn()
        connectFreeNode()
        assertEquals("bypass-lan-china", vpn().getProfile()!!.route)
        app.tap("switch_model", 0)
        // The default route is the split one, and the switch reconnects with the full route
        // without the user tapping connect.
        await("reconnected with the full route") { vpn().getProfile()!!.route == "bypass-lan" && text("windmillStatus") == "Connected" }
        app.tap("udp_switch", 0)
        await("reconnected with UDP") { vpn().getProfile()!!.udpdns && text("windmillStatus") == "Connected" }
    }

    @Test
    fun periodicCheckLogsOutWhenServerDropsToken() {
        signIn()
        connectFreeNode()
        // Changing the password from outside makes the server drop the app's token; advancing five
        // minutes runs the periodic check, which signs the user out and stops the VPN.
        post("api/modifyPwd", "token" to storedUser().token, "oldPwd" to md5(DEMO_PASSWORD), "newPwd" to md5("654321"), "newPwd2" to md5("654321"))
        app.advance(300_000)
        awaitScreen(LoginActivity::class.java)
        assertEquals(StateCodes.VpnState.stopped(), vpn().getState())
    }

    @Test
    fun clockOffByMinutesStopsConnection() {
        signIn()
        connectFreeNode()
        // Moving the stored server time back three minutes makes the next periodic check stop the
        // connection while the main screen stays open.
        PrefsHelper("sp_user_info").putObject("userBean", storedUser().let { it.copy(now = it.now - 180_000) })
        app.advance(300_000)
        await("stopped") { text("windmillStatus") == "Not connected" }
        assertTrue(app.top() is MainActivity)
    }

    @Test
    fun useWithNoStoredProfileStops() {
        // Binds to a fresh service with no stored profile; use(0) ends in the stopped state once
        // the main looper has run.
        val service = Robolectric.buildService(WindmillVpnService::class.java).create().get()
        (service.onBind(Intent()) as ServiceBinder).use(0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(StateCodes.VpnState.stopped(), service.getState())
    }

    @Test
    fun helperOutputIsReadSoTheHelperNeverBlocks() {
        val written = File(RuntimeEnvironment.getApplication().cacheDir, "written")
        // The helper writes 1,000,000 bytes before touching the file. If its output were not read,
        // the pipe would fill, the write would block and the file would never appear.
        val helper = GuardedProcess(listOf("sh", "-c", "head -c 1000000 /dev/zero; touch ${written.path}; exec sleep 30")).start()
        try {
            await("all output written") { written.exists() }
        } finally {
            helper.destroy()
        }
    }
}
