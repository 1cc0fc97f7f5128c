/*
 * Opens the purchase page in a browser for the chosen goods and payment, after checking that the
 * payment list, goods, groups and user are loaded.
 */
package com.valtavo.windmill.activity

import android.content.Intent
import android.net.Uri
import android.view.View

import com.valtavo.windmill.R
import com.valtavo.windmill.api.AppConfig
import com.valtavo.windmill.util.AppState as DataSaver
import com.valtavo.windmill.util.ToastUtils

class PurchaseClickListener(private val activity: PurchaseActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // An empty goods id means no goods have been selected, since GoodsListCallback sets it
        // from the first item.
        if (activity.getPaymentList() == null || activity.getGoodsId() == "") {
            ToastUtils.showToastDefault("please choose payment")
            return
        }
        val user = activity.userBean
        if (DataSaver.serverGroups == null || user == null) {
            ToastUtils.showToastDefault(activity.getString(R.string.register_error))
            return
        }

        // When webSite is empty the browser opens baseUrl alone, with no goods, email or payment
        // parameters. Otherwise the purchase path and the four parameters are appended to webSite.
        val site: String = if (AppConfig.webSite.isEmpty()) AppConfig.baseUrl else AppConfig.webSite + "/api/purchase?goodsId=" + activity.getGoodsId() + "&userEmail=" + user.userEmail + "&payMethod=" + activity.getSelectedPayment()?.paymentMethod + "&payId=" + activity.getSelectedPayment()?.paymentId

        // Any exception from starting the view intent, such as no app to handle it, shows the
        // no-browser message instead.
        try {
            val uri = Uri.parse(site)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            activity.startActivity(intent)
        } catch (e:Exception) {
            ToastUtils.showToastDefault(activity.resources.getString(R.string.no_browser_found))
        }
    }
}
