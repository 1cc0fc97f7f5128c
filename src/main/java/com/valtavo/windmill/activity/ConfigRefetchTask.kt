/*
 * When run, fetches the launch config again for the callback's activity.
 */
package com.valtavo.windmill.activity

class ConfigRefetchTask(val callback: TokenVerifyCallback):Runnable {
    override fun run() {
        LanuchActivity.fetchConfig(callback.activity)
    }

}
