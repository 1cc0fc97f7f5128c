/*
 * Checks how ProfileDbHelper keeps a single profile row. Updating from a node twice leaves one row
 * with id 1 that holds the later name and the node encrypted in its host field. saveProfile
 * rewrites that row from the sp_app_config switches, and deleteProfile leaves no profile behind.
 */
package com.valtavo.windmill

import com.alibaba.fastjson.JSON
import com.valtavo.windmill.api.AppConfig
import com.valtavo.windmill.db.ProfileDbHelper
import com.valtavo.windmill.model.Node
import com.valtavo.windmill.util.PrefsHelper
import com.valtavo.windmill.util.XxteaCipher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The one stored profile that the VPN service connects with. */
@RunWith(RobolectricTestRunner::class)
class ProfileStoreTest {

    @Test
    fun nodeIsStoredThenSettingsRewriteItThenItIsDeleted() {
        val store = ProfileDbHelper(RuntimeEnvironment.getApplication())
        val node = Node(nodeId = 7, nodeName = "Osaka", nodeAddress = "10.1.2.3", port = 443, password = "pw")
        store.updateFromNode(node)
        // The second update replaces the first one rather than adding a row.
        store.updateFromNode(node.copy(nodeName = "Kyoto"))
        val stored = store.getProfile()!!
        assertEquals(1, stored.id)
        assertEquals(1L, store.getProfileDao()!!.countOf())
        assertEquals("Kyoto", stored.name)
        assertEquals("bypass-lan-china", stored.route)
        // The host field holds the whole node as JSON, XXTEA-encrypted and Base64-encoded with a
        // key made from the app version, so decoding it gives the address back.
        val decoded = JSON.parseObject(XxteaCipher.decryptBase64(stored.host, "windmill${AppConfig.appVersion}"), Node::class.java)
        assertEquals("10.1.2.3", decoded.nodeAddress)

        val prefs = PrefsHelper("sp_app_config")
        prefs.setBoolean("diffluence_switch", false)
        prefs.setBoolean("open_udp", true)
        prefs.setBoolean("applications_speed_switch", true)
        prefs.setString("individual", "org.example.chat\n")
        // saveProfile writes these sp_app_config keys into the same row. The route turns to
        // bypass-lan, udpdns and proxyApps become true, and individual takes the package list as
        // it stands, trailing newline included.
        store.saveProfile()
        val saved = store.getProfile()!!
        assertEquals("bypass-lan", saved.route)
        assertTrue(saved.udpdns && saved.proxyApps)
        assertEquals("org.example.chat\n", saved.individual)
        assertEquals(1L, store.getProfileDao()!!.countOf())

        store.deleteProfile()
        assertNull(store.getProfile())
        assertFalse(store.hasProfile())
    }
}
