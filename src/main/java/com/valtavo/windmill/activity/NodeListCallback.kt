/*
 * Replaces AppState.servers with the node list from the server. It then posts a NodeReloadRunnable
 * to MainActivity's handler so the selected node and the status are reloaded from the new list. On
 * error, code 1 toasts the server's message and any other code toasts a generic node-fetch
 * failure.
 */
package com.valtavo.windmill.activity

import com.valtavo.windmill.R
import com.valtavo.windmill.api.ListCallback
import com.valtavo.windmill.model.Node
import com.valtavo.windmill.util.AppState
import com.valtavo.windmill.util.ToastUtils

class NodeListCallback(val activity: MainActivity, encrypt: Boolean) : ListCallback<Node>(encrypt) {

    override fun onSuccess(response: ArrayList<Node>) {
        println("nodeList.size" + response.size)
        AppState.servers = response
        MainActivity.getHandler(activity).post(NodeReloadRunnable(this))
    }

    override fun onError(errorCode: Int, errorMsg: String) {
        if (errorCode == 1) {
            ToastUtils.showToastDefault(errorMsg)
        } else {
            ToastUtils.showToastDefault(activity.getString(R.string.text_fail_get_node))
        }
    }
}
