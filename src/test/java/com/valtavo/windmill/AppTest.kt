package com.valtavo.windmill

import android.app.Activity
import android.widget.TextView
import com.valtavo.windmill.api.AppConfig
import com.valtavo.windmill.api.HttpApi
import com.valtavo.windmill.host.AppDriver
import com.valtavo.windmill.model.Config
import com.valtavo.windmill.service.WindmillVpnService
import com.valtavo.windmill.stub.ApiServer
import com.valtavo.windmill.util.AppState
import com.valtavo.windmill.util.PrefsHelper
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.nio.file.Paths

/**
 * Runs the app against a fresh API server stand-in; the app's own statics start empty each test.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: ApiServer
    lateinit var app: AppDriver

    @Before
    fun startApp() {
        AppState.servers = ArrayList()
        AppState.notices = ArrayList()
        AppState.serverGroups = ArrayList()
        AppState.selectedServer = null
        AppState.userApps = null
        AppState.systemApps = null
        AppState.connectionState = null
        AppState.settings = Config()
        AppState.token = null
        // The app's singletons outlive Robolectric's application of one test: HttpApi keeps the
        // preferences it first saw, so the server address is emptied there and in AppConfig.
        (HttpApi::class.java.getDeclaredField("prefs").apply { isAccessible = true }.get(HttpApi) as PrefsHelper).remove("api")
        AppConfig.apiHost = ""
        AppConfig.webSite = ""
        server = ApiServer.start(0, Paths.get("stubs/server/data.json"))
        app = AppDriver(server.baseUrl())
    }

    @After
    fun stopApp() {
        app.service(WindmillVpnService::class.java)?.onRevoke()
        server.stop()
    }

    fun await(what: String, condition: () -> Boolean) {
        assertTrue("timed out waiting for $what; screen:\n${app.screen()}", app.waitFor(condition, 15000))
    }

    fun awaitScreen(type: Class<out Activity>) = await(type.simpleName) { type.isInstance(app.top()) }

    fun awaitToast(text: String) = await("toast '$text'") { text in app.toasts() }

    fun text(id: String): String = (app.find(id, 0) as TextView).text.toString()

    /** Launches the app and signs in through the login screen. */
    fun signIn(email: String = DEMO_EMAIL, password: String = DEMO_PASSWORD) {
        app.launch()
        awaitScreen(com.valtavo.windmill.activity.LoginActivity::class.java)
        login(email, password)
        app.settle(300)
    }

    /** Signs in on the login screen that is shown. */
    fun login(email: String, password: String) {
        app.type("userEmailInput", email)
        app.type("passwordInput", password)
        app.tap("login", 0)
        awaitScreen(com.valtavo.windmill.activity.MainActivity::class.java)
    }

    fun pickNode(row: Int) {
        app.tap("select_item_layout", 0)
        awaitScreen(com.valtavo.windmill.activity.SelectRegionActivity::class.java)
        app.tap("layout", row)
        awaitScreen(com.valtavo.windmill.activity.MainActivity::class.java)
    }

    /** Picks Los Angeles, a free node, and connects to it. */
    fun connectFreeNode() {
        pickNode(1)
        app.tap("windmillFab", 0)
        await("connected") { text("windmillStatus") == "Connected" }
    }

    fun openDrawer() {
        app.tap("leftMenuIcon", 0)
        await("drawer") { app.find("userEmailText", 0) != null }
    }

    fun openFromDrawer(item: String, screen: Class<out Activity>) {
        openDrawer()
        app.tap(item, 0)
        awaitScreen(screen)
    }

    /** Registers a new user on the login screen, then signs in with it. */
    fun registerAndSignIn(email: String, password: String) {
        app.launch()
        awaitScreen(com.valtavo.windmill.activity.LoginActivity::class.java)
        register(email, password)
        login(email, password)
    }

    fun register(email: String, password: String) {
        app.tap("register", 0)
        awaitScreen(com.valtavo.windmill.activity.RegisterActivity::class.java)
        app.type("register_email", email)
        app.type("register_pwd1", password)
        app.type("register_pwd2", password)
        app.tap("checkBoxRegister", 0)
        app.tap("register_button", 0)
        awaitToast("Registration succeeded, please sign in")
        app.back()
    }

    /** A request straight to the API server, as another device of the user would make it. */
    fun post(path: String, vararg form: Pair<String, String>): String {
        val body = okhttp3.FormBody.Builder().apply { form.forEach { add(it.first, it.second) } }.build()
        okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(server.baseUrl() + path).post(body).build()).execute().use {
            return it.body()!!.string()
        }
    }

    companion object {
        const val DEMO_EMAIL = "demo@windmill.test"
        const val DEMO_PASSWORD = "123456"
    }
}

fun md5(text: String): String = com.paymentwall.wechatadapter.utils.MD5.getInstance().getMD5(text)
