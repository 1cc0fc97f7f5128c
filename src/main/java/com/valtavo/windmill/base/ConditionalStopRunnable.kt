package com.valtavo.windmill.base

internal class ConditionalStopRunnable(private val activity: BaseBindActivity, private val iffy: Boolean): Runnable {
    override fun run() {
        // When iffy is set, a missing service is reported through onServiceUnavailable. Otherwise,
        // nothing happens.
        if (iffy) {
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
