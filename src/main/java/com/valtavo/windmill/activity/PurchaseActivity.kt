/*
 * Lets a logged-in user choose one goods item and one payment method from two lists, then passes
 * the outcome of a later payment screen back to its caller. onCreate gives each RecyclerView an
 * inner adapter. It takes a default goods choice from the first cached group or asks the server
 * for goods, and it always asks for payment methods; both requests need a non-empty token. A click
 * stores the chosen goodsId or PaymentData and rebinds the whole list, and each bind draws the
 * check mark by comparing the row with that stored choice. onActivityResult turns result code 1 of
 * request 9477 into RESULT_OK with a purchase_success extra.
 */
package com.valtavo.windmill.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.joanzapata.iconify.widget.IconTextView
import com.valtavo.windmill.R
import com.valtavo.windmill.api.HttpApi
import com.valtavo.windmill.base.BaseActivity
import com.valtavo.windmill.model.PaymentData
import com.valtavo.windmill.util.AppState as DataSaver
import com.valtavo.windmill.util.ToastUtils

/**
 * Goods come from DataSaver.serverGroups and payments from paymentList; the current choices are kept in
 * goodsId and selectedPayment.
 */
class PurchaseActivity : BaseActivity() {

    /**
     * The payment adapter reads this field on every bind and count, so after setPaymentList
     * replaces it the list shows the new entries only once it is notified or rebound.
     */
    private var paymentList: ArrayList<PaymentData> = ArrayList()
    /**
     * Null until a payment row is clicked; a row is marked only when both its id and its method
     * match this object.
     */
    private var selectedPayment: PaymentData? = null;
    /**
     * Empty until chosen; onCreate fills it from the first cached server group only when that
     * cache is not empty, and a goods click overwrites it.
     */
    private var goodsId: String = ""

    private var context: Context? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_purchase)
        context = this

        val llm = LinearLayoutManager(this)
        val goodsList = findViewById<RecyclerView>(R.id.goods_list)
        goodsList.layoutManager = llm
        goodsList.adapter = GoodsAdapter()

        //支付方式
        val llm1 = LinearLayoutManager(this)
        val paymentlist = this.findViewById<RecyclerView>(R.id.payment_list)
        paymentlist.layoutManager = llm1
        paymentlist.adapter = PaymentAdapter()

        // With no cached groups the goods list starts empty and loadGoods asks the server;
        // otherwise the group at index 0 becomes the default choice, so one row is already checked
        // when the list first binds.
        if (DataSaver.serverGroups.isEmpty()) {
            loadGoods()
        } else {
            goodsId = DataSaver.serverGroups.get(0).goodsId
        }
        // Payments are requested on every create, whether or not the goods were cached.
        loadPayments()

        val backIcon = findViewById<IconTextView>(R.id.purchase_backIcon)
        backIcon.setOnClickListener(PurchaseCloseClickListener(this))

        val purchaseBtn = findViewById<Button>(R.id.purchase_btn)
        purchaseBtn.setOnClickListener(PurchaseClickListener(this))
    }

    /**
     * Holds the five views of one goods row so that binding does not search the layout again.
     */
    private class GoodsViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val priceView: TextView
        val nameView: TextView
        val descView: TextView
        val container: LinearLayout
        val checkIcon: IconTextView

        init {
            this.priceView = itemView.findViewById(R.id.priceView)
            this.nameView = itemView.findViewById(R.id.nameView)
            this.descView = itemView.findViewById(R.id.descView)
            this.container = itemView.findViewById(R.id.goods_item_container)
            this.checkIcon = itemView.findViewById(R.id.check_icon)
        }
    }


    private class PaymentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView
        val titleView: TextView
        val checkIcon: IconTextView
        val container: LinearLayout

        init {
            this.icon = itemView.findViewById(R.id.payment_icon)
            this.titleView = itemView.findViewById(R.id.payment_title_view)
            this.checkIcon = itemView.findViewById(R.id.payment_item_check_icon)
            this.container = itemView.findViewById(R.id.payment_item_container)
        }
    }

    /**
     * Returns silently when the token is null or empty, so no request is sent and the goods list
     * stays as it is.
     */
    private fun loadGoods() {
        val token = token
        if (token == null || token.length == 0) {
            return
        }
        HttpApi.postGoodsList(token, GoodsListCallback(this, false))
    }


    private fun loadPayments() {
        val token = token
        if (token == null || token.length == 0) {
            return
        }
        HttpApi.postPaymentList(token, PaymentListCallback(this, false))
    }


    /**
     * Binds rows by position straight from DataSaver.serverGroups, the same list getItemCount
     * reports.
     */
    private inner class GoodsAdapter() : RecyclerView.Adapter<PurchaseActivity.GoodsViewHolder>(), View.OnClickListener {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PurchaseActivity.GoodsViewHolder {
            val item = LayoutInflater.from(parent.context).inflate(R.layout.goods_info, parent, false)
            return GoodsViewHolder(item)
        }

        override fun onBindViewHolder(holder: PurchaseActivity.GoodsViewHolder, i: Int) {
            val goods = DataSaver.serverGroups.get(i)

            when {
                DataSaver.settings != null -> if (goods.goodsId == DataSaver.settings!!.bestGoods) {
                    holder.priceView.setText("$" + goods.price.toString())
                } else {
                    holder.priceView.setText("$" + goods.price.toString())
                }
                else -> holder.priceView.setText("$" + goods.price.toString())
            }

            holder.nameView.setText(goods.goodsName)
            holder.descView.setText(goods.appDesc)
            // Only the row whose goodsId equals the current choice gets the check icon and every
            // other row gets the empty circle, so one row is marked unless two groups share a
            // goodsId.
            if (getGoodsId() == goods.goodsId) {
                holder.checkIcon.text = "{fa-check-circle}"
            } else {
                holder.checkIcon.text = getResources().getString(R.string.fa_circle_o)
            }
            // The position stored as the tag is what onClick casts back to Int to find the clicked
            // group.
            holder.container.tag = i
            holder.container.setOnClickListener(this)
        }

        override fun getItemCount(): Int {
            return DataSaver.serverGroups.size
        }

        /**
         * Without a logged-in user the click only shows a toast and the current choice is left
         * unchanged.
         */
        override fun onClick(v: View) {
            if (v.id == R.id.goods_item_container) {
                val user = userBean
                if (DataSaver.serverGroups == null || user == null) {
                    ToastUtils.showToastDefault(getString(R.string.NoLoginErrorMsg))
                    return
                }
                val index = v.tag as Int
                System.out.println("-------------goods pos-------------" + index)
                val data = DataSaver.serverGroups.get(index)
                setGoodsId(data.goodsId)
                // Rebinds every row so the old check mark is cleared and the new one is drawn.
                notifyDataSetChanged()
            }
        }
    }

    private inner class PaymentAdapter() : RecyclerView.Adapter<PurchaseActivity.PaymentViewHolder>(), View.OnClickListener {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PurchaseActivity.PaymentViewHolder {
            val item = LayoutInflater.from(parent.context).inflate(R.layout.payment_info, parent, false)
            return PaymentViewHolder(item)
        }

        override fun onBindViewHolder(viewHolder: PurchaseActivity.PaymentViewHolder, i: Int) {
            val payment = paymentList.get(i)

            // The title is a fixed label for the method followed by paymentIndex, e.g. method
            // wxpay with index 2 gives that label plus 2; any other method gets a generic label.
            if (payment.paymentMethod == "alipay") {
                viewHolder.titleView.setText("支付宝" + payment.paymentIndex)
                viewHolder.icon.setImageDrawable(getResources().getDrawable(R.drawable.payment_alipay))
            } else if (payment.paymentMethod == "wxpay") {
                viewHolder.titleView.setText("微信支付" + payment.paymentIndex)
                viewHolder.icon.setImageDrawable(getResources().getDrawable(R.drawable.payment_wxpay))
            } else if (payment.paymentMethod == "yinlian") {
                viewHolder.titleView.setText("银联支付" + payment.paymentIndex)
                viewHolder.icon.setImageDrawable(getResources().getDrawable(R.drawable.payment_unionpay))
            } else {
                viewHolder.titleView.setText("未知支付")
            }

            // Example: a selection {id p1, method alipay} checks the row {id p1, method alipay}
            // but not the row {id p1, method wxpay}, and a selection with an empty paymentId
            // checks no row at all.
            if (selectedPayment != null) {
                val select_object = selectedPayment
                if (select_object!!.paymentId == payment.paymentId) {
                    if (select_object!!.paymentId != "") {
                        if (select_object!!.paymentMethod == payment.paymentMethod) {
                            viewHolder.checkIcon.setText("{fa-check-circle}")
                        } else {
                            viewHolder.checkIcon.setText(getResources().getString(R.string.fa_circle_o))
                        }
                    } else {
                        viewHolder.checkIcon.setText(getResources().getString(R.string.fa_circle_o))
                    }
                } else {
                    viewHolder.checkIcon.setText(getResources().getString(R.string.fa_circle_o))
                }
            } else {
                viewHolder.checkIcon.setText(getResources().getString(R.string.fa_circle_o))
            }
            viewHolder.container.tag = i
            viewHolder.container.setOnClickListener(this)
        }

        override fun getItemCount(): Int {
            return paymentList.size
        }

        override fun onClick(v: View) {
            if (v.id == R.id.payment_item_container) {
                val user = userBean
                if (DataSaver.serverGroups == null || user == null) {
                    ToastUtils.showToastDefault(getString(R.string.NoLoginErrorMsg))
                } else {
                    val pos = v.tag as Int
                    setSelectedPayment(paymentList.get(pos))
                }
                // Runs in both branches, so a click that is refused for lack of login still
                // rebinds the list.
                notifyDataSetChanged()
            }
        }
    }


    /**
     * Only request code 9477 is handled: result 1 closes this screen with RESULT_OK and a
     * purchase_success extra, 2 and 5 only show a toast, and any other code is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        System.out.println("进来了 请求码:" + requestCode)
        if (requestCode == 9477) {
            when (resultCode) {
                1 -> {
                    val result = Intent()
                    result.putExtra("purchase_success", true)
                    setResult(Activity.RESULT_OK, result)
                    this@PurchaseActivity.finish()
                }
                2 -> ToastUtils.showToastDefault(getString(R.string.PurchaseFailMsg))
                5 -> ToastUtils.showToastDefault(getString(R.string.PaySuccessTip1))
            }
        }
    }


    fun getPaymentList(): ArrayList<PaymentData> {
        return paymentList
    }

    fun setPaymentList(paymentList: ArrayList<PaymentData>) {
        this.paymentList = paymentList
    }

    fun getSelectedPayment(): PaymentData? {
        return selectedPayment
    }

    fun setSelectedPayment(selectedPayment: PaymentData?) {
        this.selectedPayment = selectedPayment
    }

    companion object {
        /**
         * Hands out the activity's handler so that code outside the class can post to it.
         */
        fun getHandler(activity: PurchaseActivity): Handler = activity.handler
    }

    fun getGoodsId(): String {
        return goodsId
    }

    fun setGoodsId(goodsId: String) {
        this.goodsId = goodsId
    }

}
