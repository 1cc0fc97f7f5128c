/*
 * Handles the node list request for SelectRegionActivity. When showLoading is set, it opens a
 * loading dialog at construction and cancels it on either outcome. On success it stores the nodes
 * in AppState.servers before posting RegionSuccessTask to the activity's handler. On error it
 * posts RegionErrorTask instead, so the UI changes happen inside those tasks.
 */
package com.valtavo.windmill.activity

import com.alnorio.widget.loading.dialog.LoadingDialog
import com.valtavo.windmill.api.ListCallback
import com.valtavo.windmill.model.Node
import com.valtavo.windmill.util.AppState
import java.util.ArrayList

class RegionListCallback(val activity: SelectRegionActivity, val showLoading:Boolean,security:Boolean): ListCallback<Node>(security) {
    init {
        if(showLoading){
            LoadingDialog.make(activity).show()
        }
    }

    override fun onSuccess(it: ArrayList<Node>) {
        if(showLoading){
            LoadingDialog.cancel()
        }
        AppState.servers = it
        SelectRegionActivity.getHandler(activity).post(RegionSuccessTask(this))
    }

    override fun onError(code: Int, msg: String) {
        if(showLoading){
            LoadingDialog.cancel()
        }
        SelectRegionActivity.getHandler(activity).post(RegionErrorTask(this))
    }

}
