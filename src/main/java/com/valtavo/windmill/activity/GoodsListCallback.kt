/*
 * Receives the goods list, stores it in shared state, selects the first item's id and posts a list
 * refresh to the activity's handler.
 */
package com.valtavo.windmill.activity

import com.valtavo.windmill.R
import com.valtavo.windmill.api.ListCallback
import com.valtavo.windmill.model.GoodsData
import com.valtavo.windmill.util.AppState as DataSaver
import com.valtavo.windmill.util.ToastUtils

class GoodsListCallback (val activity: PurchaseActivity, encrypted: Boolean) :
    ListCallback<GoodsData>(encrypted) {

    override fun onSuccess(t: ArrayList<GoodsData>) {
        // An empty list changes nothing, so the previous goods and selection stay in place.
        if (t.size > 0) {
            DataSaver.serverGroups = t
            activity.setGoodsId(DataSaver.serverGroups[0].goodsId)
            PurchaseActivity.getHandler(activity).post(GoodsListRefreshTask(this))
        }
    }

    override fun onError(errCode: Int, errMessage:String) {
        // Every error shows the same message, whatever its code.
        ToastUtils.showToastDefault(activity.getString(R.string.get_reg_info_err))
    }
}
