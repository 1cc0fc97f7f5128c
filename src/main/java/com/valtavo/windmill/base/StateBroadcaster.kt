/*
 * Republishes service state callbacks as com.windmillvpn.STATE_CHANGE broadcasts through the
 * activity. For the connecting, connected, stopped and stopping states it also records the state
 * in AppState.mode and adds it as the "state" extra.
 */
package com.valtavo.windmill.base

import android.content.Intent
import android.os.Bundle
import com.valtavo.windmill.aidl.ServiceCallback
import com.valtavo.windmill.util.AppState
import com.valtavo.windmill.util.StateCodes

class StateBroadcaster(private val activity: BaseBindActivity) : ServiceCallback.CallbackStub() {

    override fun stateChanged(state: Int, msg: String, profileName: String) {
        val intent = Intent("com.windmillvpn.STATE_CHANGE")
        if (state == StateCodes.VpnState.connecting()) {
            AppState.mode = StateCodes.VpnState.connecting()
            intent.putExtras(Bundle().also { it.putInt("state", StateCodes.VpnState.connecting()) })
        } else if (state == StateCodes.VpnState.connected()) {
            AppState.mode = StateCodes.VpnState.connected()
            intent.putExtras(Bundle().also { it.putInt("state", StateCodes.VpnState.connected()) })
        } else if (state == StateCodes.VpnState.stopped()) {
            AppState.mode = StateCodes.VpnState.stopped()
            intent.putExtras(Bundle().also { it.putInt("state", StateCodes.VpnState.stopped()) })
        } else if (state == StateCodes.VpnState.stopping()) {
            AppState.mode = StateCodes.VpnState.stopping()
            intent.putExtras(Bundle().also { it.putInt("state", StateCodes.VpnState.stopping()) })
        }
        // Sent for every state, so an unlisted state goes out without a state extra, and
        // AppState.mode keeps its previous value.
        activity.sendBroadcast(intent)
    }

    /**
     * Traffic figures are accepted and dropped.
     */
    override fun trafficUpdated(txRate: Long, rxRate: Long, txTotal: Long, rxTotal: Long) {

    }

}
