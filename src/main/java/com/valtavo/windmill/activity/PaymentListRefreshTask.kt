/*
 * Runnable that redraws the payment RecyclerView from the activity's list. It is posted to the
 * handler and needs an adapter to be set.
 */
package com.valtavo.windmill.activity

import android.support.v7.widget.RecyclerView

import com.valtavo.windmill.R

class PaymentListRefreshTask(private val callback: PaymentListCallback) : Runnable {
    override fun run() {
        val recyclerView = callback.activity.findViewById<RecyclerView>(R.id.payment_list)
        recyclerView.adapter!!.notifyDataSetChanged()
    }
}
