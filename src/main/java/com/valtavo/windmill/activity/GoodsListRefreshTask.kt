/*
 * Runnable that tells the goods list's adapter to redraw from the stored data. The adapter must
 * already be set.
 */
package com.valtavo.windmill.activity

import android.support.v7.widget.RecyclerView

import com.valtavo.windmill.R

class GoodsListRefreshTask(private val callback: GoodsListCallback) : Runnable {
    override fun run() {
        val recyclerView = callback.activity.findViewById<RecyclerView>(R.id.goods_list)
        recyclerView.adapter!!.notifyDataSetChanged()
    }
}
