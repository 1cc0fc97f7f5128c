/*
 * Asks the bound activity's service, when present, to use node id -1.
 */
package com.valtavo.windmill.base

internal class ResetStateRunnable(private val activity: BaseBindActivity) : Runnable {

    override fun run() {
        activity.getService()?.also {
            it.use(-1)
        }
    }

}
