/*
 * On MainActivity's handler, reloads the selected node from the newly stored list first, then
 * refreshes the status.
 */
package com.valtavo.windmill.activity

internal class NodeReloadRunnable(private val callback: NodeListCallback) : Runnable {

    override fun run() {
        val mainActivity = callback.activity
        MainActivity.callLoadSelectedNode(mainActivity)
        MainActivity.callRefreshStatus(mainActivity)
    }
}
