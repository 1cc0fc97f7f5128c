/*
 * Reads the current state of the bound activity's service and broadcasts it as
 * com.windmillvpn.STATE_CHANGE. For the four known states it sets AppState.mode and the "state"
 * extra just as the state callback does. Nothing happens when the activity has no service.
 */
package com.valtavo.windmill.base

import android.content.Intent
import android.os.Bundle
import com.valtavo.windmill.util.AppState
import com.valtavo.windmill.util.StateCodes

internal class StateChangeRunnable(private val activity: BaseBindActivity) : Runnable {

    override fun run() {
        activity.getService()?.also {
            val intent = Intent("com.windmillvpn.STATE_CHANGE")
            val state = it.getState()
            if (state == StateCodes.VpnState.connecting()) {
                println("正在连接")
                AppState.mode = StateCodes.VpnState.connecting()
                intent.putExtras(Bundle().also { b -> b.putInt("state", StateCodes.VpnState.connecting()) })
            } else if (state == StateCodes.VpnState.connected()) {
                println("已连接")
                AppState.mode = StateCodes.VpnState.connected()
                intent.putExtras(Bundle().also { b -> b.putInt("state", StateCodes.VpnState.connected()) })
            } else if (state == StateCodes.VpnState.stopped()) {
                println("已停止")
                AppState.mode = StateCodes.VpnState.stopped()
                intent.putExtras(Bundle().also { b -> b.putInt("state", StateCodes.VpnState.stopped()) })
            } else if (state == StateCodes.VpnState.stopping()) {
                // Only the stopping state also notifies the activity directly, and it does so
                // before the broadcast goes out.
                activity.onStopping()
                println("正在停止")
                AppState.mode = StateCodes.VpnState.stopping()
                intent.putExtras(Bundle().also { b -> b.putInt("state", StateCodes.VpnState.stopping()) })
            }
            // Sent for any state, so an unrecognised state produces an intent with no extra and
            // leaves AppState.mode as it was.
            activity.sendBroadcast(intent)
        }
    }

}
