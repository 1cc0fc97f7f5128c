/*
 * Runs the main screen of a VPN client: it shows the signed-in user's account state and chosen
 * node, starts and stops the connection, and opens the other screens through activity results.
 * onCreate sets things up in order: it registers a state receiver, fills the views, binds
 * listeners, starts the network requests, then starts the periodic user-time check. The callback
 * and task classes declared outside this activity get back in through the companion accessors and
 * the public methods, above all applyUserData, showUpdateDialog and callDownloadUpdate. Connection
 * state is read from serviceInterface.state, and the chosen node is shared through
 * AppState.selectedServer. Broadcasts of state changes drive the connect button, progress bar,
 * status text and rotation animation.
 */
package com.valtavo.windmill.activity

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.support.annotation.StringRes
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.AlertDialog
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import com.duma.ld.mylibrary.SwitchView
import com.joanzapata.iconify.widget.IconTextView
import com.valtavo.windmill.R
import com.valtavo.windmill.api.AppConfig
import com.valtavo.windmill.api.HttpApi
import com.valtavo.windmill.appautoupdate.update.UpdateService
import com.valtavo.windmill.base.BaseBindActivity
import com.valtavo.windmill.entity.UserData as ApiResult
import com.valtavo.windmill.model.Node
import com.valtavo.windmill.model.Config
import com.valtavo.windmill.service.CheckUserTime
import com.valtavo.windmill.util.ActivityHub
import com.valtavo.windmill.util.AppState
import com.valtavo.windmill.util.PrefsHelper
import com.valtavo.windmill.utils.Utils as ServerUtils
import com.valtavo.windmill.util.StateCodes
import com.valtavo.windmill.util.ToastUtils
import com.valtavo.windmill.util.VersionUtils
import de.hdodenhof.circleimageview.CircleImageView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The activity is its own click and checked-change listener, so onClick branches on the view id.
 * onCheckedChanged is attached only to the UDP switch.
 */
class MainActivity : BaseBindActivity(), View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Set to a NoticeRotator in bindClickListeners and handed out by getNoticeRunner. Reading it
     * before bindClickListeners has run throws, because it is lateinit.
     */
    lateinit var noticeRunner: Runnable
    private var resultReceived: Boolean = false
    /**
     * Time of the last back press that showed the exit warning. Starting at 0 makes the first
     * press always show the warning.
     */
    private var lastBackPressTime = 0L
    /**
     * Created in registerStateReceiver and unregistered in onDestroy only when non-null.
     */
    private var receiver: Receiver? = null
    /**
     * Created in initData and shut down in onDestroy, so onDestroy expects initData to have run.
     */
    private lateinit var singleThreadPool: ExecutorService
    var currentIndex = 0

    /**
     * Fills the header and animation state before the listeners are bound. A cached user is drawn
     * at once; with no cached user, a refresh is requested instead.
     */
    private fun initAppInfo() {
        // Appends " V" plus the version to whatever text the layout already holds, so each extra
        // call would append it again. Only onCreate calls this.
        findViewById<TextView>(R.id.appInfo).text = "${findViewById<TextView>(R.id.appInfo).text} V${AppConfig.appVersion}"
        if (userBean != null) {
            updateUserInfo()
        } else {
            // Asks for fresh user data with no loading indicator and without forcing a refresh.
            refreshUserData(false, false)
        }
        // Shows the default "select server" state; the saved node is drawn later, when
        // loadSelectedNode runs.
        resetSelectedNode()
        applaudAnimation = AnimationUtils.loadAnimation(this, R.anim.applaud_animation)
        // With only one value given, the animator rotates from the view's current rotation to 360
        // degrees.
        objectAnimator = ObjectAnimator.ofFloat(findViewById<CircleImageView>(R.id.windmillConnect), "rotation", 360f)
        objectAnimator.interpolator = LinearInterpolator()
        // One full turn every 3000 ms until the state receiver cancels it.
        objectAnimator.repeatCount = ValueAnimator.INFINITE
        objectAnimator.duration = 3000
        findViewById<CircleImageView>(R.id.windmillFab).setImageResource(R.drawable.btn_disconnect)
        // The switch shows the inverse of the stored flag. A missing "diffluence_switch" reads as
        // true, so the switch starts unchecked.
        findViewById<SwitchView>(R.id.switch_model).isChecked=!appPrefs.getBoolean("diffluence_switch", true)
    }

    lateinit var objectAnimator:ObjectAnimator
    private lateinit var applaudAnimation:Animation;

    /**
     * Stops a live connection first, then clears the token, the chosen node and the stored
     * profile. It opens the login screen and finishes, so Back cannot return to this screen.
     */
    fun logout() {
        if (serviceInterface?.state == StateCodes.VpnState.connected()) {
            stopTask().start()
        }
        userPrefs.remove("token")
        userPrefs.remove("key_select_node")
        dbHelper.deleteProfile()
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    /**
     * Acts only while connected: it posts the runnable from createStateRefresh(true) to the
     * handler. When not connected, changed settings are left for the next connect. Callers include
     * the UDP switch, request codes 1 and 7, and callRefreshStatus.
     */
    private fun refreshStatus() {
        if (serviceInterface?.state == StateCodes.VpnState.connected()){
            handler.post(createStateRefresh(true))
        }
    }

    /**
     * Returns silently without a token. If the cached user has already checked in on the same day
     * as currentTime, it only shows a toast. Otherwise, including when no user is cached, it posts
     * the check-in request.
     */
    private fun checkIn() {
        val token = this.token
        if (token.isNullOrEmpty()){
            return
        }
        val user = userBean
        if (user != null && ServerUtils.isSameDay(user.appCheckIn, currentTime)) {
            ToastUtils.showToastDefault(getString(R.string.today_checked_in))
        } else {
            HttpApi.postCheckin(token, CheckinCallback(this, ApiResult::class.java,false))
        }
    }

    /**
     * Needs a non-empty token. It is called at startup and again from applyUserData when the
     * user's access to nodes changes.
     */
    private fun loadNodes() {
        val token = this.token
        if (token!=null&&token.isNotEmpty()) {
            HttpApi.postNodeList(token, NodeListCallback(this,true))
        }
    }

    private fun loadNotices() {
        val token = this.token
        if (token!=null&&token.isNotEmpty()) {
            HttpApi.postNotices(token, NoticeListCallback(this,false))
        }
    }

    /**
     * Unlike the other loaders, this request needs no token.
     */
    private fun loadConf() {
        HttpApi.postLoadConf(LoadConfCallback(this, Config::class.java, false))
    }

    /**
     * Draws the chosen node, or the default state when none is chosen. It also writes the node
     * into the stored profile through updateFromNode, so the profile follows what is shown.
     */
    private fun showSelectedNode() {
        val node = AppState.selectedServer
        if (node != null) {
            // The {fa-...} text is icon markup that IconTextView draws as an icon.
            findViewById<IconTextView>(R.id.selectNodeText).text = "${node.nodeName} {fa-chevron-circle-right }"
            println("=====================${node.nodeFlag}")
            findViewById<TextView>(R.id.select_node_type).visibility = View.VISIBLE
            // A true type marks a VIP node (red badge); false marks a free one (green badge).
            if (node.type) {
                findViewById<TextView>(R.id.select_node_type).text = "VIP"
                findViewById<TextView>(R.id.select_node_type).setBackgroundColor(resources.getColor(R.color.red))
            } else {
                findViewById<TextView>(R.id.select_node_type).text = "FREE"
                findViewById<TextView>(R.id.select_node_type).setBackgroundColor(resources.getColor(R.color.green))
            }
            // The drawable is found by name from the lower-cased flag; for example, a flag "JP"
            // looks up region_jp. getIdentifier returns 0 when no drawable of that name exists.
            val i = resources.getIdentifier("region_${node.nodeFlag.toLowerCase()}", "drawable", packageName)
            findViewById<CircleImageView>(R.id.select_node_icon).setImageResource(i)
            dbHelper.updateFromNode(node)
        } else {
            resetSelectedNode()
        }
    }

    /**
     * Redraws the drawer's account area from the cached user. It does nothing when no user is
     * cached.
     */
    private fun updateUserInfo() {
        val user = userBean
        if (user != null) {
            // Once the user has checked in today, the arrow becomes a red "checked in" label in
            // smaller text. Otherwise it stays a white arrow icon.
            if (ServerUtils.isSameDay(user.appCheckIn, currentTime)) {
                findViewById<IconTextView>(R.id.left_checkin_go).text = getString(R.string.today_checked_in)
                findViewById<IconTextView>(R.id.left_checkin_go).setTextColor(resources.getColor(R.color.red))
                findViewById<IconTextView>(R.id.left_checkin_go).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            } else {
                findViewById<IconTextView>(R.id.left_checkin_go).text = "{fa-angle-right}"
                findViewById<IconTextView>(R.id.left_checkin_go).setTextColor(resources.getColor(R.color.white))
                findViewById<IconTextView>(R.id.left_checkin_go).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            }
            findViewById<TextView>(R.id.userEmailText).text = user.userEmail
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            // currentTime is compared with the user's timestamps; System.currentTimeMillis is used
            // only to place the shown time on the device clock.
            if (currentTime > user.expireTime) {
                findViewById<TextView>(R.id.userInfoDesc).text = getString(R.string.renew_at)
                // End of the free window after a check-in. With freeMins = 30 it is appCheckIn +
                // 1,800,000 ms.
                val checkInTime = user.appCheckIn + AppState.settings.freeMins * 60 * 1000
                if (checkInTime > currentTime) {
                    // Shows the remaining free time added to the device clock. If 10 minutes are
                    // left by currentTime, the text reads device-now plus 10 minutes, whatever the
                    // gap between the two clocks.
                    var expDateStr: String = sdf.format(Date(checkInTime - currentTime + System.currentTimeMillis()))
                    findViewById<TextView>(R.id.userInfoContent).text = expDateStr
                } else {
                    // After the free window has ended, the text says "checked in" if the check-in
                    // was today, and "overdue" otherwise.
                    if (ServerUtils.isSameDay(user.appCheckIn, currentTime))
                        findViewById<TextView>(R.id.userInfoContent).text = getString(R.string.checked_in)
                    else
                        findViewById<TextView>(R.id.userInfoContent).text = getString(R.string.over_due)
                }
            } else {
                findViewById<TextView>(R.id.userInfoDesc).text = getString(R.string.expire_at)
                // Same shift as above: a subscription ending 2 hours after currentTime shows as
                // device-now plus 2 hours.
                var expDateStr: String = sdf.format(Date(user.expireTime - currentTime + System.currentTimeMillis()))
                findViewById<TextView>(R.id.userInfoContent).text = expDateStr
            }
            findViewById<TextView>(R.id.myPointsText).text = String.format(getString(R.string.myPoints), user.integral)
            findViewById<IconTextView>(R.id.inviteCodeText).text = user.inviteCode
            // The label follows the "applications_speed_switch" preference, which defaults to
            // false and so to the mobile label.
            findViewById<TextView>(R.id.left_app_checked).text = getText(if (appPrefs.getBoolean("applications_speed_switch", false)) R.string.app_speed_gaming_check else R.string.app_speed_mobile_check)
        }
    }

    /**
     * Downloads both ACL files when none was ever recorded (stored value 0) or the last one is
     * over 8 hours old: 3600 * 8 * 1000 = 28,800,000 ms.
     */
    private fun updateAclIfStale() {
        val lastUpdateMills = appPrefs.getLong("lastUpdateAcl", 0L)
        if (lastUpdateMills == 0L || (System.currentTimeMillis() - lastUpdateMills) > 3600 * 8 * 1000) {
            fetchAcl(AppConfig.bypassLanAcl)
            fetchAcl(AppConfig.bypassLanChinaAcl)
        }
    }

    /**
     * Runs only with a cached user. It redraws the drawer, then, if connected with a node and a
     * token, re-posts the node selection to read server time. Last, it starts the CheckUserTime
     * service. A state broadcast of 99 also lands here.
     */
    private fun checkUserTime() {
        println("........................checkUserTime..........................")
        if (userBean!=null) {
            updateUserInfo()
            val token = this.token
            val serviceInterface = this.serviceInterface
            val selectedNode = AppState.selectedServer
            if (serviceInterface != null && serviceInterface.state == StateCodes.VpnState.connected() && selectedNode != null && token != null) {
                HttpApi.postNodeSelect(token, selectedNode.nodeId, ServerTimeCallback(this))
            }
            val intent: Intent = Intent(this, CheckUserTime::class.java)
            // Passes 300 * 1000 = 300,000 ms (five minutes) as the check interval.
            intent.putExtra("checkTime", 300 * 1000)
            // From Android O, a service started this way must be started as a foreground service.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent)
            } else {
                startService(intent)
            }
        }
    }

    private fun resetSelectedNode() {
        findViewById<IconTextView>(R.id.selectNodeText).text = "${getString(R.string.select_server)} {fa-chevron-circle-right }"
        findViewById<TextView>(R.id.select_node_type).visibility = View.GONE
        findViewById<CircleImageView>(R.id.select_node_icon).setImageDrawable(resources.getDrawable(R.drawable.region_default))
    }

    /**
     * Creates the executor before anything else, because onDestroy shuts it down. The requests
     * that follow are asynchronous, and their callbacks decide what happens with the results.
     */
    private fun initData() {
        singleThreadPool = Executors.newSingleThreadExecutor()
        updateAclIfStale()
        loadNodes()
        loadConf()
        loadNotices()
        checkVersion()
        // Starts with the first entry of AppConfig.apiHosts.
        fetchSourceUrl(0)
    }

    /**
     * Every plain click goes to onClick. The mode switch gets its own SwitchModelListener.
     */
    private fun bindClickListeners() {
        findViewById<IconTextView>(R.id.leftMenuIcon).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.select_item_layout).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.left_purchase).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.left_checkin).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.left_modifyPwd).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.left_exchange).setOnClickListener(this)
        findViewById<CircleImageView>(R.id.windmillFab).setOnClickListener(this)
        findViewById<IconTextView>(R.id.left_website_icon).setOnClickListener(this)
        findViewById<Button>(R.id.left_logout_btn).setOnClickListener(this)
        findViewById<Button>(R.id.left_logout_refresh).setOnClickListener(this)
        findViewById<IconTextView>(R.id.windmillHelp).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.left_website).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.leftInviteCode).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.left_appProxy).setOnClickListener(this)
        findViewById<CircleImageView>(R.id.windmillConnect).setOnClickListener(this)
        findViewById<SwitchView>(R.id.switch_model).setOnClickCheckedListener(SwitchModelListener(this))

        val udpSwitch = findViewById<Switch>(R.id.udp_switch)
        // The saved value is restored before the listener is attached. This keeps the restore from
        // saving the profile and refreshing the connection.
        udpSwitch.isChecked = appPrefs.getBoolean("open_udp", false)
        findViewById<Switch>(R.id.udp_switch).setOnCheckedChangeListener(this)
        noticeRunner = NoticeRotator(this)
    }

    /**
     * A saved id of 0 means no node. A node whose address is missing or empty is also treated as
     * no selection. The result is then drawn by showSelectedNode; callbacks reach this method
     * through callLoadSelectedNode.
     */
    private fun loadSelectedNode() {
        val selectNodeId = userPrefs.getInt("key_select_node", 0)
        if (selectNodeId != 0) {
            val node = ServerUtils.getSelectNode(selectNodeId)
            if (node != null && node.nodeAddress != null && !node.nodeAddress.isNullOrEmpty())
                AppState.selectedServer = node
            else
                AppState.selectedServer = null
        } else {
            AppState.selectedServer = null
        }
        showSelectedNode()
    }


    /**
     * Posts a VpnPrepareTask to the handler. The connect button, the unbound-service case and the
     * failed state all go through here.
     */
    override fun onConnectRequested() {
        handler.post(VpnPrepareTask(this))
    }

    /**
     * Does the same saved-node lookup as loadSelectedNode, but connects to the result instead of
     * drawing it. A null result leads to the "select server" toast in connectNode.
     */
    override fun onNodeChanged() {
        val selectNodeId = userPrefs.getInt("key_select_node", 0)
        if (selectNodeId != 0) {
            val node = ServerUtils.getSelectNode(selectNodeId)
            if (node != null && node.nodeAddress != null && !node.nodeAddress.isNullOrEmpty())
                AppState.selectedServer = node
            else
                AppState.selectedServer = null
        } else {
            AppState.selectedServer = null
        }
        connectNode(AppState.selectedServer)
    }


    /***
     * 监听返回方法值
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        println("请求码:$requestCode")
        super.onActivityResult(requestCode, resultCode, data)
        // Set for every result, before the request code is examined.
        this.resultReceived = true
        when (requestCode) {
            // Code 1 returns from the region list started by onClick. The new node is drawn and,
            // if connected, the connection is refreshed.
            1 -> {
                if (resultCode == RESULT_OK) {
                    showSelectedNode()
                    refreshStatus()
                }
            }
            // Code 2 is treated as the answer to a VPN permission request. When it is granted, the
            // node already in AppState is connected.
            2 -> {
                if (resultCode == RESULT_OK) {
                    val oldSelectServer = AppState.selectedServer
                    if (oldSelectServer == null) {
                        ToastUtils.showToastDefault(getString(R.string.select_server))
                    } else {
                        connectNode(oldSelectServer)
                    }
                } else {
                    ToastUtils.showToastDefault(getString(R.string.missing_vpn_permission))
                }
            }
            3 -> {
                if (resultCode == RESULT_OK) {
                    ToastUtils.showToastDefault(getString(R.string.check_in_check))
                }
            }
            // Code 5 comes back from the purchase screen. Only an explicit purchase_success flag
            // triggers a forced user refresh.
            5 -> {
                if (resultCode == RESULT_OK && data != null) {
                    if (data.getBooleanExtra("purchase_success", false)) {
                        ToastUtils.showToastDefault(getString(R.string.purchase_success))
                        refreshUserData(false, true)
                    }
                }
            }
            6 -> {
                if (resultCode == RESULT_OK && data != null) {
                    if (data.getBooleanExtra("exchange_success", false)) {
                        // Expects "user_data" to be present whenever exchange_success is true; the
                        // cast throws if it is missing or of another type.
                        val selectResult = data.getSerializableExtra("user_data") as ApiResult
                        ToastUtils.showToastDefault(getString(R.string.exchange_success))
                        // The returned user is applied later, through the handler, by
                        // ApplyUserDataTask.
                        handler.post(ApplyUserDataTask(this, selectResult))
                    }
                }
            }
            // Code 7 comes back from the per-app proxy screen. The connection is refreshed only
            // when the result reports changed = true.
            7->{
                println(data?.getBooleanExtra("changed",false))
                if (resultCode==RESULT_OK){
                    if (data?.getBooleanExtra("changed",false) == true)
                        refreshStatus()
                }
            }
        }

    }

    /**
     * Serves only the UDP switch. It writes the preference before saveProfile and refreshStatus
     * run.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        appPrefs.setBoolean("open_udp", isChecked)
        dbHelper.saveProfile()
        refreshStatus()
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The region list is opened with an empty bundle, and its result returns as request
            // code 1.
            R.id.select_item_layout -> {
                val it = Intent(this, SelectRegionActivity::class.java)
                val bundle = Bundle()
                it.putExtra("bundle", bundle)
                startActivityForResult(it, 1)
            }
            R.id.left_checkin -> {
                findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(Gravity.START)
                checkIn()
            }
            R.id.left_logout_btn -> logout()
            R.id.left_logout_refresh -> refreshUserData(true, true)
            // Purchase and exchange are opened only when settings.openPay is true; otherwise a
            // toast explains that buying is stopped.
            R.id.left_purchase -> {
                findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(Gravity.START)
                if (AppState.settings.openPay) {
                    startActivityForResult(Intent(this, PurchaseActivity::class.java), 5)
                } else {
                    ToastUtils.showToastDefault(getString(R.string.stop_buy_package))
                }
            }
            R.id.left_exchange -> {
                findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(Gravity.START)
                if (AppState.settings.openPay) {
                    startActivityForResult(Intent(this, ExchangeActivity::class.java), 6)
                } else {
                    ToastUtils.showToastDefault(getString(R.string.stop_buy_package_exchange))
                }
            }
            R.id.left_website, R.id.left_website_icon -> {
                try {
                    // An empty webSite falls back to baseUrl. If no app can open the link, the
                    // catch shows a generic error toast.
                    var site = if (AppConfig.webSite.isEmpty()) AppConfig.baseUrl else AppConfig.webSite
                    val uri = Uri.parse(site)
                    startActivity(Intent(Intent.ACTION_VIEW, uri))
                } catch (e: Exception) {
                    ToastUtils.showToastDefault(resources.getString(R.string.error_occurred))
                }
            }
            R.id.left_modifyPwd -> {
                findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(Gravity.START)
                startActivity(Intent(this, ChangePasswordActivity::class.java))
            }
            R.id.leftInviteCode -> {
                findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(Gravity.START)
                val myClipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                var site = if (AppConfig.webSite.isEmpty()) AppConfig.baseUrl else AppConfig.webSite
                // The invite link is built from the code text currently shown in the drawer, which
                // updateUserInfo fills. Before user data arrives, that text comes from the layout.
                val myClip = ClipData.newPlainText("text", "$site/signInUp.jsp?referId=" + findViewById<IconTextView>(R.id.inviteCodeText).text.toString())
                myClipboard.primaryClip = myClip
                ToastUtils.showToastDefault(getString(R.string.copy_key_link))
            }
            R.id.windmillFab,R.id.windmillConnect -> {
                val connectState = serviceInterface?.state
                // Taps are ignored while a connect or disconnect is in progress, so a second
                // transition cannot start.
                if (connectState == StateCodes.VpnState.connecting() || connectState == StateCodes.VpnState.disconnecting())
                    return
                val selectServer = AppState.selectedServer
                if (selectServer == null) {
                    ToastUtils.showToastDefault(getString(R.string.select_server))
                    return
                }
                // Makes sure a stored profile exists before connecting, by building it from the
                // chosen node.
                if (!dbHelper.hasProfile()) {
                    dbHelper.updateFromNode(selectServer)
                }
                val connectServer = serviceInterface
                if (connectServer == null) {
                    onConnectRequested()
                } else {
                    // When connected, the tap disconnects through stopTask. In every other
                    // state, including an unbound service, it requests a connect.
                    if (connectServer.state == StateCodes.VpnState.connected()) {
                        handler.post(stopTask())
                    } else {
                        onConnectRequested()
                    }
                }
            }
            R.id.windmillHelp -> {
                try {
                    var site = "https://tawk.to/chat/TAWK_PROPERTY_ID/default"
                    val uri = Uri.parse(site)
                    startActivity(Intent(Intent.ACTION_VIEW, uri))
                } catch (e: Exception) {
                    ToastUtils.showToastDefault(resources.getString(R.string.error_occurred))
                }
            }
            R.id.leftMenuIcon -> {
                if (findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(Gravity.START))
                    findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(Gravity.START)
                else {
                    // The account area is redrawn just before the drawer opens, so it shows
                    // current data.
                    updateUserInfo()
                    findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(Gravity.START)
                }
            }
            R.id.left_appProxy->{
                findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(Gravity.START)
                // Returns as request code 7.
                startActivityForResult(Intent(this, ApplicationActivity::class.java), 7)
            }
        }
    }

    /**
     * The receiver is registered first. Its callbacks run on the main thread only after onCreate
     * returns, and by then initAppInfo has set objectAnimator. checkUserTime comes last and needs
     * the user that initAppInfo may already have drawn.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        registerStateReceiver(this)
        setupToolbar(loadToolbar())
        initAppInfo()
        bindClickListeners()
        initData()
        checkUserTime()
    }

    override fun onDestroy() {
        super.onDestroy()
        singleThreadPool.shutdown()
        if (receiver != null) {
            unregisterReceiver(receiver)
        }
    }

    /**
     * Handles a double press of Back, where a second press within 2000 ms counts as a double.
     * Example: presses at 10,000 and 11,500 ms are 1,500 apart, so the second one acts. A second
     * press at 12,500 ms would be 2,500 apart, so it only shows the warning again and resets the
     * time.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            when (event.action) {
                KeyEvent.ACTION_DOWN -> {
                    val serverInstance = this.serviceInterface
                    if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                        // A bound service that is not connected gets the "press again to exit"
                        // warning. A live connection or an unbound service gets the "press again
                        // to go to background" warning.
                        if (serverInstance != null)
                            if (serverInstance.state != StateCodes.VpnState.connected())
                                ToastUtils.showToastDefault(getString(R.string.double_exit_warning))
                            else
                                ToastUtils.showToastDefault(getString(R.string.double_exit_background_warning))
                        else
                            ToastUtils.showToastDefault(getString(R.string.double_exit_background_warning))
                        lastBackPressTime = System.currentTimeMillis()
                    } else {
                        // The process is killed only when a bound service is not connected.
                        // Otherwise the task just moves to the back.
                        if (serverInstance != null && serverInstance.state != StateCodes.VpnState.connected()) {
                            ActivityHub.ProcessKiller.kill()
                            System.exit(0)
                        } else {
                            moveTaskToBack(false)
                        }
                    }
                    // Key-down events for Back are consumed here. Other actions and other keys go
                    // to the superclass.
                    return true
                }
                else -> {
                    return super.onKeyDown(keyCode, event)
                }
            }
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Must be assigned before the result for permission request 111 arrives, because the grant
     * branch reads it.
     */
    lateinit var updateUrl: String
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Request 111 is the storage permission needed for the download. If it is refused,
            // only a toast is shown.
            111 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downloadUpdate(updateUrl)
                } else {
                    Toast.makeText(this, "不授予存储权限将无法进行下载!", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onResume() {
        println("onResumeonResumeonResumeonResumeonResumeonResumeonResumeonResumeonResume")
        super.onResume()
        // resumeRefresh runs on every return to the foreground, after the superclass's onResume.
        resumeRefresh()
    }

    override fun onStart() {
        super.onStart()
        // startSync and stopSync are paired through onStart and onStop.
        startSync()
    }

    override fun onStop() {
        super.onStop()
        stopSync()
    }

    /**
     * Shows the new points at once. It reloads the node list when there was no previous user, or
     * when the new data turns an expired account into an active one. It also reloads when the new
     * check-in's free window is still open but the old expiry plus that window has passed. Then it
     * stores the user and reruns checkUserTime.
     */
    fun applyUserData(selectResult: ApiResult) {
        val oldUser = userBean
        findViewById<TextView>(R.id.myPointsText).text = String.format(getString(R.string.myPoints), selectResult.integral)
        // The free window is freeMins * 60000 ms; for example, freeMins = 30 gives 1,800,000 ms.
        if (oldUser == null || (selectResult.expireTime > currentTime && oldUser.expireTime < currentTime)
                || (selectResult.appCheckIn + AppState.settings.freeMins * 60000 > currentTime && oldUser.expireTime + AppState.settings.freeMins * 60000 < currentTime)) {
            loadNodes()
        }
        setUser(selectResult)
        checkUserTime()
    }

    /**
     * Stops once the index runs past the host list: with 2 hosts, index 2 gives 2 < 3 and returns.
     * The index is passed to ConfigCallback together with the response.
     */
    fun fetchSourceUrl(index: Int) {
        if (AppConfig.apiHosts.size < index + 1)
            return
        val url = AppConfig.apiHosts[index]
        val randomValue = VersionUtils.randomString(8)
        // The host string is formatted with an 8-character random string, and the current millis
        // are appended as a query so each request URL is different.
        HttpApi.getUrl("${String.format(url, randomValue)}?${System.currentTimeMillis()}", ConfigCallback(this, index))
    }

    /**
     * Downloads the named ACL from the current base URL. ResponseFileSaveCallback receives the
     * name along with the response.
     */
    private fun fetchAcl(aclName: String) {
        val urlFull = "${HttpApi.getBaseUrl()}$aclName"
        HttpApi.getUrl("${urlFull}?${System.currentTimeMillis()}", ResponseFileSaveCallback(this, aclName))
    }

    private fun downloadUpdate(url: String) {
        val storeDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path
        // Keeps everything from the last "/" onward, so ".../app.apk" becomes
        // "<Downloads>/app.apk". The url must contain a "/".
        val filePath = "$storeDirectory${url.substring(url.lastIndexOf("/"))}"
        val updateIntent = Intent(this, UpdateService::class.java)
        println(url)
        println(filePath)
        updateIntent.putExtra("apkUrl", url)
        updateIntent.putExtra("filePath", filePath)
        startService(updateIntent)
        // Expects showUpdateDialog to have run first, because alertDialog is lateinit.
        alertDialog.dismiss()
    }

    /**
     * Status 2 shows the optional-upgrade message; any other status shows the forced-update
     * message. The status is also passed to ExitDialogClickListener, and the dialog cannot be
     * cancelled, so one of the two buttons must be pressed.
     */
    fun showUpdateDialog(url: String, status:Int) {
        @StringRes val msgID:Int = if(status==2){
            R.string.check_app_upgrade
        }else{
            R.string.force_update_app
        }
        val alertDialogBuilder = AlertDialog.Builder(this@MainActivity, R.style.lebo_theme_appCompat_dialog_alert)
        val msg = resources.getString(msgID)
        alertDialogBuilder.setTitle(resources.getString(R.string.app_name))
            .setIcon(R.mipmap.launcher_setting)
            .setMessage(msg)
            .setPositiveButton(resources.getString(R.string.ok), StoragePermissionClickListener(this,url))
            .setNegativeButton(resources.getString(R.string.lai_ter), ExitDialogClickListener(this,status))
        alertDialog = alertDialogBuilder.create()
        alertDialog.setCancelable(false)
        print("this.isFinishing :${this.isFinishing}")
        // The dialog is not shown on an activity that is already finishing.
        if (!this.isFinishing)
            alertDialog.show()
    }

    /**
     * Runs checks before asking the server to select the node: a token, a node and a node address
     * are required. With no cached user, the account checks are skipped.
     */
    protected fun connectNode(selectedServer: Node?) {
        val token = this.token
        if (token.isNullOrEmpty()) {
            return
        }
        if (selectedServer == null) {
            ToastUtils.showToastDefault(getString(R.string.select_server))
        } else {
            if (selectedServer.nodeAddress.isEmpty()) {
                if (selectedServer.type) {
                    ToastUtils.showToastDefault(getString(R.string.node_not_vip))
                } else {
                    ToastUtils.showToastDefault(getString(R.string.node_not_free))
                }
                return
            }
            var user = userBean
            if (user != null) {
                // A VIP node is refused when the app is not free and the subscription has expired.
                if (selectedServer.type && !AppState.settings.appFree && user.expireTime < currentTime) {
                    ToastUtils.showToastDefault(getString(R.string.node_not_vip))
                    return
                }
                val checkFreeTime: Long = user.appCheckIn + AppState.settings.freeMins * 60 * 1000
                // A free node is refused only when the app is not free, the subscription has
                // expired and the free window has also ended. Example: with freeMins = 60 and a
                // check-in 70 minutes before currentTime, the window ended 10 minutes ago.
                if (!selectedServer.type && !AppState.settings.appFree && user.expireTime < currentTime && checkFreeTime < currentTime) {
                    ToastUtils.showToastDefault(getString(R.string.node_not_free))
                    return
                }
            }
            // A new loading dialog replaces any earlier one. Callbacks can reach it through
            // getProgressDialog while the selection request is running.
            progressDialog = Dialog(this, R.style.MyDialog)
            progressDialog!!.setContentView(R.layout.dialog_loading)
            progressDialog!!.setCancelable(true)
            progressDialog!!.getWindow().setBackgroundDrawableResource(android.R.color.transparent)
            val loadingTxt = progressDialog!!.findViewById<TextView>(R.id.id_tv_loadingmsg)
            loadingTxt.setText(getString(R.string.select_node_saving))
            progressDialog!!.show()
            HttpApi.postNodeSelect(token, selectedServer.nodeId, ConnectCheckCallback(this))
        }
    }
    var progressDialog: Dialog? = null
    private lateinit var alertDialog:AlertDialog
    /**
     * Needs a non-empty token. showLoading goes to the callback, and forceRefresh goes with the
     * request.
     */
    private fun refreshUserData(showLoading: Boolean, forceRefresh: Boolean) {
        val token = this.token
        if (token!=null&&token.isNotEmpty())
            HttpApi.postTokenRefresh(token, forceRefresh, UserRefreshCallback(this, showLoading, ApiResult::class.java, false))
    }

    /**
     * The receiver is kept in a field so onDestroy can unregister it. onDestroy unregisters it
     * from this activity, which matches the context passed in onCreate.
     */
    fun registerStateReceiver(context: Context) {
        receiver = Receiver()
        val filter = IntentFilter()
        filter.addAction("com.windmillvpn.STATE_CHANGE")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Only broadcasts from this app are delivered
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(receiver, filter)
        }
    }

    /**
     * Maps the int "state" extra to the connect UI. While connecting or disconnecting, the
     * progress bar replaces the button. Connected starts the rotation, and disconnected stops it.
     * Failed resets the UI like disconnected, then requests a new connect. State 99 reruns
     * checkUserTime, and any other value is ignored.
     */
    inner class Receiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                var bundle = intent.extras
                if (bundle != null) {
                    // getInt returns 0 when the extra is missing.
                    var state = bundle.getInt("state")
                    println("state-state-state-state-state-state-${state}")
                    if (state == StateCodes.VpnState.connecting()) {
                        findViewById<CircleImageView>(R.id.windmillFab).visibility = View.GONE
                        findViewById<ProgressBar>(R.id.windmillBar).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.windmillStatus).setText(R.string.switching_to_connect)
                    } else if (state == StateCodes.VpnState.connected()) {
                        findViewById<ProgressBar>(R.id.windmillBar).visibility = View.GONE
                        findViewById<CircleImageView>(R.id.windmillFab).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.windmillStatus).setText(R.string.successfully)
                        findViewById<CircleImageView>(R.id.windmillFab).setImageResource(R.drawable.btn_connect)
                        findViewById<SwitchView>(R.id.switch_model).setClickable(true)
                        objectAnimator.start()
                    } else if (state == StateCodes.VpnState.disconnecting()) {
                        findViewById<ProgressBar>(R.id.windmillBar).visibility = View.VISIBLE
                        findViewById<CircleImageView>(R.id.windmillFab).visibility = View.GONE
                        findViewById<TextView>(R.id.windmillStatus).setText(R.string.disSwitching_to_connect)
                    } else if (state == StateCodes.VpnState.disconnected()) {
                        findViewById<ProgressBar>(R.id.windmillBar).visibility = View.GONE
                        findViewById<CircleImageView>(R.id.windmillFab).setImageResource(R.drawable.btn_disconnect)
                        findViewById<CircleImageView>(R.id.windmillFab).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.windmillStatus).setText(R.string.not_connected)
                        findViewById<SwitchView>(R.id.switch_model).setClickable(true)
                        objectAnimator.cancel()
                    } else if (state == StateCodes.VpnState.failed()) {
                        findViewById<ProgressBar>(R.id.windmillBar).visibility = View.GONE
                        findViewById<CircleImageView>(R.id.windmillFab).setImageResource(R.drawable.btn_disconnect)
                        findViewById<CircleImageView>(R.id.windmillFab).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.windmillStatus).setText(R.string.not_connected)
                        findViewById<SwitchView>(R.id.switch_model).setClickable(true)
                        objectAnimator.cancel()
                        onConnectRequested()
                    } else if (state == 99) {
                        checkUserTime()
                    }
                }
            }
        }
    }

    /**
     * Public entry point for outside classes, because downloadUpdate is private.
     */
    fun callDownloadUpdate(url: String) = downloadUpdate(url)

    /**
     * Accessors used by the callback and task classes declared outside this activity.
     */
    companion object {

        // Each accessor below exposes one member of the given activity instance and holds no state
        // of its own.
        fun getPrefs(activity: MainActivity): PrefsHelper = activity.prefs

        fun getHandler(activity: MainActivity): Handler = activity.handler

        fun getProgressDialog(activity: MainActivity): Dialog? = activity.progressDialog

        fun getNoticeRunner(activity: MainActivity): Runnable = activity.noticeRunner

        fun callApplyUserData(activity: MainActivity, user: ApiResult) = activity.applyUserData(user)

        fun callLoadSelectedNode(activity: MainActivity) = activity.loadSelectedNode()

        fun callRefreshStatus(activity: MainActivity) = activity.refreshStatus()
    }

    /**
     * The result goes to UpdateCheckCallback. showUpdateDialog and callDownloadUpdate are public
     * so that code outside this activity can continue the update flow.
     */
    private fun checkVersion() {
        HttpApi.getCheckVersion(UpdateCheckCallback(this))
    }
}
