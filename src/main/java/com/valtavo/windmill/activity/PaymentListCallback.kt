/*
 * Stores the received payment methods on the activity, preselects one at random and posts a
 * refresh of the payment list.
 */
package com.valtavo.windmill.activity

import com.valtavo.windmill.api.ListCallback
import com.valtavo.windmill.model.PaymentData
import com.valtavo.windmill.util.ToastUtils

class PaymentListCallback (val activity: PurchaseActivity, encrypted: Boolean) :
    ListCallback<PaymentData>(encrypted) {

    override fun onSuccess(t: ArrayList<PaymentData>) {
        if (t.size <= 0) {
            return
        }
        activity.setPaymentList(t)
        // With 3 entries randNum is 0, 1 or 2. An empty list has already returned, so this range
        // is never empty.
        val randNum = (0 until t.size).random()
        activity.setSelectedPayment(activity.getPaymentList()[randNum])
        PurchaseActivity.getHandler(activity).post(PaymentListRefreshTask(this))
    }

    override fun onError(errCode: Int, errMessage:String) {
        ToastUtils.showToastDefault("get payment list failed")
    }
}
