/*
 * Exposes a BaseService through the remote ServiceInterface stub. It reports the profile name and
 * state, counts registered callbacks and turns use calls into start or stop requests.
 */
package com.valtavo.windmill.base

import android.util.Log
import com.valtavo.windmill.aidl.ServiceCallback
import com.valtavo.windmill.aidl.ServiceInterface
import com.valtavo.windmill.util.StateCodes

class ServiceBinder(private val  service: BaseService) : ServiceInterface.ServiceStub() {
    override fun getProfileName() : String{
        return when{
            service.getProfile() == null -> ""
            else -> service.getProfile()!!.name
        }
    }

    override fun unregisterCallback(cb: ServiceCallback?) {
        // The count changes only when the callback list actually removes cb, so unknown callbacks
        // leave it untouched. When the last one leaves, the service timer is cancelled and
        // cleared.
        if (cb != null && service.callbacks.unregister(cb)) {
            service.callbacksCount = service.callbacksCount -1
            if (service.callbacksCount == 0 && service.timer != null) {
                service.timer!!.cancel()
                service.timer = null
            }
        }
    }


    override fun getState(): Int {
        return service.getState()
    }

    override fun registerCallback(cb : ServiceCallback?) {
        if (cb != null && service.callbacks.register(cb)) {
            service.callbacksCount = service.callbacksCount + 1
        }
    }

    override fun useSync(nodeId: Int) {
        use(nodeId)
    }


    /**
     * Synchronized, so calls, including those through useSync, run one at a time. A negative node
     * id or a missing current profile stops the runner. Otherwise the stopped or idle state starts
     * the runner and the connected state stops it, each only if checkProfile accepts the profile.
     * Any other state, such as connecting, is logged and ignored. Beyond that sign check and the
     * log line, nodeId is not used.
     */
    @Synchronized
    override fun use(nodeId: Int) {
        println(service.getTag() + ":use方法调用:" + nodeId)
        if (nodeId < 0) {
            service.stopRunner(true)
        } else {
            val p = service.getProfileManager().getCurrentProfile()
            if (p == null) {
                service.stopRunner(true)
            } else {
                val state: Int = getState()
                println("use state:" + getState())
                when {
                    state == StateCodes.VpnState.stopped() || state == StateCodes.VpnState.idle() -> {
                        if (service.checkProfile(p)) service.startRunner(p)
                    }
                    state == StateCodes.VpnState.connected() -> {
                        if (service.checkProfile(p)) {
                            service.stopRunner(true)
                        }
                    }
                    else -> {
                        Log.w(javaClass.simpleName, "Illegal state when invoking use: " + getState())
                        return
                    }
                }
            }
        }

    }
}
