package com.valtavo.windmill.activity

class VpnRunnerCheckTask(private val activity: MyVpnRunnerActivity) : Runnable {
    override fun run() = with(activity) {
        if (getVpnService() != null) {
            updateVpnState()
        }
    }
}
