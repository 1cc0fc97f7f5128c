/*
 * Finishes the purchase activity on click, without setting a result.
 */
package com.valtavo.windmill.activity

import android.view.View

class PurchaseCloseClickListener(private val activity: PurchaseActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.finish()
    }
}
