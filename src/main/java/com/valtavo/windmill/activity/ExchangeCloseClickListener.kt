/*
 * Finishes the exchange activity on click, without setting a result.
 */
package com.valtavo.windmill.activity

import android.view.View

class ExchangeCloseClickListener(private val activity: ExchangeActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.finish()
    }
}
