/*
 * Runnable that refreshes the VPN state only when the activity's getService returns non-null.
 */
package com.valtavo.windmill.activity

import com.valtavo.windmill.base.BaseBindActivity

class VpnRunnerCheckTask(private val activity: BaseBindActivity) : Runnable {
    override fun run() = with(activity) {
        if (getService() != null) {
            updateVpnState()
        }
    }
}
