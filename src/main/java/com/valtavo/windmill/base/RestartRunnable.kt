/*
 * Sets the service to idle when the action is exactly "restart", and to stopped for any other
 * action.
 */
package com.valtavo.windmill.base

import com.valtavo.windmill.util.StateCodes

internal class RestartRunnable(private val service: BaseService, private val action: String) : Runnable {
    override fun run() {
        service.changeState(if (action == "restart") StateCodes.VpnState.idle() else StateCodes.VpnState.stopped())
    }

}
