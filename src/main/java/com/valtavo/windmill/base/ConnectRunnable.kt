/*
 * On the bound activity's service, saves the selected server's node id and uses the stored id when
 * the "canConnect" preference is true and a server is selected. Otherwise it calls use with -1.
 * Nothing happens without a service.
 */
package com.valtavo.windmill.base

import com.valtavo.windmill.util.AppState

internal class ConnectRunnable(private val activity: BaseBindActivity) : Runnable {

    override fun run() {
        activity.getService()?.also {
            if (activity.getPrefs().getBoolean("canConnect", false) && AppState.selectedServer != null) {
                println("serviceLoad进入")
                MyApplication.getApplication().saveNodeId(AppState.selectedServer!!.nodeId)
                println("。。。。。。。。。" + it)
                it.use(MyApplication.getApplication().getSavedNodeId())
                println("use方法调用结束")

            } else it.use(-1)
        }
    }
}
