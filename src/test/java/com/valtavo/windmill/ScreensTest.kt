/*
 * Covers three screens reached after signIn. On the server list, an offline node only gets a
 * toast, refresh shows one dialog that is gone by the update toast, and a pick is saved and
 * checked on return. On per-app proxy, the chosen app lands in sp_app_config and the stored
 * profile, and the tunnel restarts for it. Purchase hands a purchase URL to the browser or, once
 * signed out, asks the user to sign in. rows and checked read list sizes and check icons from the
 * shown views.
 */
package com.valtavo.windmill

import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView
import com.joanzapata.iconify.Iconify
import com.valtavo.windmill.activity.ApplicationActivity
import com.valtavo.windmill.activity.MainActivity
import com.valtavo.windmill.activity.PurchaseActivity
import com.valtavo.windmill.activity.SelectRegionActivity
import com.valtavo.windmill.db.ProfileDbHelper
import com.valtavo.windmill.host.AppDriver
import com.valtavo.windmill.host.ShadowVpnBuilder
import com.valtavo.windmill.util.AppState
import com.valtavo.windmill.util.PrefsHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Select server, per-app proxy and purchase. */
class ScreensTest : AppTest() {


    /**
     * Counts the items of the adapter behind the first shown list with this id name, not only the
     * rows drawn so far. It throws when no such list is shown, because null can't be cast.
     */
    private fun rows(list: String) = (app.find(list, 0) as RecyclerView).adapter!!.itemCount

    private fun checked(id: String, row: Int): Boolean {
        val view = app.find(id, row) as TextView
        // A row counts as checked only when its icon text equals what Iconify renders for
        // fa-check-circle in that same view, so any other icon or an empty text reads as
        // unchecked.
        return view.text.toString() == Iconify.compute(view.context, "{fa-check-circle}", view).toString()
    }

    @Test
    fun selectServerListsNodesAndPicksOne() {
        signIn()
        app.tap("select_item_layout", 0)
        awaitScreen(SelectRegionActivity::class.java)
        // Rows arrive asynchronously, so the test waits for all four before reading the first one.
        await("rows") { rows("region_list") == 4 }
        assertEquals("Tokyo VIP", text("nodeName"))
        assertEquals("Fast VIP line", text("nodeInfo"))
        assertEquals("VIP", text("locTxt"))
        assertEquals(R.drawable.region_jp, shadowOf((app.find("imgLogo", 0) as ImageView).drawable).createdFromResId)
        // Tapping the fourth row shows the offline toast instead of picking that server.
        app.tap("layout", 3)
        awaitToast("This server is not online")
        // Refreshing shows exactly one more dialog, and by the time the update toast appears it is
        // closed again.
        val dialogs = ShadowDialog.getShownDialogs().size
        app.tap("refreshIcon", 0)
        awaitToast("Server list updated")
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size)
        assertTrue(AppDriver.openDialogs().isEmpty())
        // Tapping row index 2 stores the value 3 under key_select_node and returns to the main
        // screen.
        app.tap("layout", 2)
        awaitScreen(MainActivity::class.java)
        assertEquals(3, PrefsHelper("sp_user_info").getInt("key_select_node", 0))
        assertTrue(text("selectNodeText").startsWith("Singapore"))
        app.tap("select_item_layout", 0)
        awaitScreen(SelectRegionActivity::class.java)
        // On reopening, the check mark sits on the picked row and not on its neighbour.
        assertTrue(checked("checkIcon", 2))
        assertTrue(!checked("checkIcon", 1))
    }

    @Test
    fun perAppProxyListsFiltersAndRestartsConnection() {
        signIn()
        // A running connection is needed so that leaving the screen can show a reconnect.
        connectFreeNode()
        openFromDrawer("left_appProxy", ApplicationActivity::class.java)
        await("apps") { app.find("label", 1) != null }
        assertEquals(listOf("Browser", "Chat"), listOf(text("label"), (app.find("label", 1) as TextView).text.toString()))
        // System apps lists the app installed with the system flag, and Apps switches back.
        app.tapText("System apps")
        await("system apps") { app.find("label", 0) != null && text("label") == "System Updater" }
        // Back on Apps, the query "cha" is set without submitting it, and pump lets the filter run
        // before the wait.
        app.tapText("Apps")
        (app.find("app_search", 0) as android.support.v7.widget.SearchView).setQuery("cha", false)
        app.pump()
        await("filtered") { rows("app_recycler_view") == 1 }
        // The general switch turns per-app proxying on, and tapping the row adds its package to
        // individual, one name per line.
        app.tap("general_switch_button", 0)
        assertTrue(PrefsHelper("sp_app_config").getBoolean("applications_speed_switch", false))
        app.tap("container", 0)
        assertEquals("org.example.chat\n", PrefsHelper("sp_app_config").getString("individual", ""))
        // The choice reaches the stored profile at once, not only the prefs.
        assertEquals("org.example.chat\n", ProfileDbHelper(app.top()).getProfile()!!.individual)
        app.back()
        awaitScreen(MainActivity::class.java)
        // Going back restarts the VPN, and the tunnel that the shadow builder recorded names the
        // chosen app.
        await("reconnected for the chosen app") { "app org.example.chat" in ShadowVpnBuilder.lastTunnel && text("windmillStatus") == "Connected" }
        openFromDrawer("left_appProxy", ApplicationActivity::class.java)
        // Only Browser and Chat are listed, and after settling there are still two, so the list
        // isn't filled twice.
        await("apps listed once") { rows("app_recycler_view") == 2 }
        app.settle(300)
        assertEquals(2, rows("app_recycler_view"))
    }

    @Test
    fun purchaseOpensWebsiteWithChoices() {
        signIn()
        openFromDrawer("left_purchase", PurchaseActivity::class.java)
        await("lists") { rows("goods_list") == 3 && rows("payment_list") == 3 }
        assertTrue(checked("check_icon", 0))
        app.tap("goods_item_container", 1)
        assertTrue(checked("check_icon", 1) && !checked("check_icon", 0))
        app.tap("payment_item_container", 1)
        app.tap("purchase_btn", 0)
        // Goods row 1 and payment row 1 give goodsId=2, payMethod=wxpay and payId=2, with the
        // user's email in the query. The URL goes to a browser, which the driver records as the
        // one page opened.
        assertEquals(server.baseUrl() + "/api/purchase?goodsId=2&userEmail=$DEMO_EMAIL&payMethod=wxpay&payId=2", app.browsed.single())
        // Dropping the stored user and the connection state signs the user out, so the next tap
        // ends in the sign-in toast.
        PrefsHelper("sp_user_info").remove("userBean")
        AppState.connectionState = null
        app.tap("purchase_btn", 0)
        awaitToast("Please sign in first")
    }
}
