package com.valtavo.windmill.base

import android.content.Intent
import android.net.TrafficStats
import android.net.VpnService
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Process
import android.os.RemoteCallbackList
import android.util.Log
import com.valtavo.windmill.aidl.ServiceCallback
import com.valtavo.windmill.db.ProfileDbHelper
import com.valtavo.windmill.db.ProfileManager
import com.valtavo.windmill.model.Profile
import com.valtavo.windmill.util.StateCodes
import java.util.Timer
import java.util.TimerTask

/**
 * Keeps the state of the VPN and tells it to the registered callbacks; subclasses bring the
 * connection itself up and down.
 */
abstract class BaseService : VpnService() {
    val callbacks = RemoteCallbackList<ServiceCallback>()
    var callbacksCount = 0
    var timer: Timer? = null

    @Volatile
    private var state = StateCodes.VpnState.stopped()
    private var profile: Profile? = null
    private lateinit var profileManager: ProfileManager
    private val mainHandler = Handler(Looper.getMainLooper())
    private val binder = ServiceBinder(this)

    /** Starts the helper programs and the tunnel for the profile; runs off the main thread. */
    protected abstract fun connect(profile: Profile)

    /** Ends what connect started. */
    protected abstract fun disconnect()

    override fun onCreate() {
        super.onCreate()
        profileManager = ProfileManager(ProfileDbHelper(this))
    }

    override fun onBind(intent: Intent): IBinder? {
        return if (intent.action == SERVICE_INTERFACE) super.onBind(intent) else binder
    }

    override fun onRevoke() {
        stopRunner(true)
    }

    fun getTag(): String = javaClass.simpleName

    fun getState(): Int = state

    fun getProfile(): Profile? = profile

    fun getProfileManager(): ProfileManager = profileManager

    /** A profile is usable only when it holds the node that updateFromNode encrypted into host. */
    fun checkProfile(profile: Profile): Boolean {
        if (profile.host.isEmpty()) {
            changeState(StateCodes.VpnState.stopped(), "profile has no node address")
            return false
        }
        return true
    }

    fun startRunner(profile: Profile) {
        this.profile = profile
        // Started as well as bound, so the connection outlives the screen that asked for it.
        startService(Intent(this, javaClass))
        changeState(StateCodes.VpnState.connecting())
        Thread({
            try {
                connect(profile)
                changeState(StateCodes.VpnState.connected())
            } catch (e: Exception) {
                Log.e(getTag(), "connect failed", e)
                changeState(StateCodes.VpnState.failed(), e.message ?: e.javaClass.simpleName)
                stopRunner(true)
            }
        }, "VpnRunner").start()
    }

    /** Stops the connection; the final state is set on the main thread by RestartRunnable. */
    fun stopRunner(stopService: Boolean) {
        changeState(StateCodes.VpnState.stopping())
        disconnect()
        timer?.cancel()
        timer = null
        mainHandler.post(RestartRunnable(this, if (stopService) "stop" else "restart"))
        if (stopService) stopSelf()
    }

    @Synchronized
    fun changeState(state: Int, msg: String = "") {
        this.state = state
        val name = profile?.name ?: ""
        broadcast { it.stateChanged(state, msg, name) }
        if (state == StateCodes.VpnState.connected() && callbacksCount > 0 && timer == null) {
            startTrafficTimer()
        }
    }

    /** Calls every registered callback; one that fails does not stop the others. */
    @Synchronized
    private fun broadcast(call: (ServiceCallback) -> Unit) {
        val n = callbacks.beginBroadcast()
        for (i in 0 until n) {
            try {
                call(callbacks.getBroadcastItem(i))
            } catch (e: Exception) {
                Log.w(getTag(), "callback failed", e)
            }
        }
        callbacks.finishBroadcast()
    }

    /** Reports the app's traffic to the callbacks once a second while connected. */
    private fun startTrafficTimer() {
        val uid = Process.myUid()
        var lastTx = TrafficStats.getUidTxBytes(uid)
        var lastRx = TrafficStats.getUidRxBytes(uid)
        timer = Timer("Traffic", true).apply {
            schedule(object : TimerTask() {
                override fun run() {
                    val tx = TrafficStats.getUidTxBytes(uid)
                    val rx = TrafficStats.getUidRxBytes(uid)
                    broadcast { it.trafficUpdated(tx - lastTx, rx - lastRx, tx, rx) }
                    lastTx = tx
                    lastRx = rx
                }
            }, 1000, 1000)
        }
    }

    override fun onDestroy() {
        if (state != StateCodes.VpnState.stopped() && state != StateCodes.VpnState.idle()) {
            disconnect()
        }
        callbacks.kill()
        super.onDestroy()
    }
}
