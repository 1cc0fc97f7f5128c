package com.valtavo.windmill.base

internal class ConditionalStopRunnable(private val activity: BaseBindActivity, private val restart: Boolean): Runnable {
    override fun run() {
        // When restart is set, a missing service is reported through onServiceUnavailable. Otherwise,
        // nothing happens.
        if (restart) {
            if (activity.getService() != null) {
                activity.getService()?.also {
                    it.use(-1)
                }.also {
                    // Runs after use(-1) has returned.
                    activity.afterStopRequested()
                }
            } else {
                activity.onServiceUnavailable()
            }
        } else {
            activity.getService()?.also {
                it.use(-1)
            }
        }
    }
}
