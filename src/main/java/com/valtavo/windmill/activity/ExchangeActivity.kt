/*
 * Screen for exchanging points: it shows the user's points and the configured exchange value, and
 * hands the exchange button a listener that holds the current user. exchangePointsFor is the
 * static entry that sends the exchange id with the stored token, and ExchangeCallback handles the
 * UserData reply.
 */
package com.valtavo.windmill.activity

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.joanzapata.iconify.widget.IconTextView
import com.valtavo.windmill.R
import com.valtavo.windmill.api.HttpApi
import com.valtavo.windmill.base.BaseActivity
import com.valtavo.windmill.entity.UserData
import com.valtavo.windmill.util.AppState
import com.valtavo.windmill.utils.Utils

class ExchangeActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exchange)
        // A single snapshot of userBean feeds both the button listener and the points label, so
        // the two agree.
        val userBean = userBean
        findViewById<IconTextView>(R.id.exchange_backIcon).setOnClickListener(ExchangeCloseClickListener(this))
        findViewById<Button>(R.id.exchange_btn).setOnClickListener(ExchangeClickListener(this, userBean))
        // The integral is appended to the label's layout text only when a user is known; otherwise
        // the label keeps its layout text.
        if (userBean != null) {
            findViewById<TextView>(R.id.pointsText).text = findViewById<TextView>(R.id.pointsText).text.toString() +
                    userBean.integral.toString()
        }
        // The exchange value from AppState.settings is placed before the label's existing text.
        findViewById<TextView>(R.id.exchangeText).text = AppState.settings.exchange.toString() +
                findViewById<TextView>(R.id.exchangeText).text.toString()
    }

    private fun exchangePoints(exchangeId: Int) {
        val authToken = token
        // Nothing is sent without a non-empty token.
        if (authToken != null && authToken.isNotEmpty()) {
            Utils.hideKeyboard(this)
            HttpApi.postExchange(authToken, exchangeId, ExchangeCallback(this, UserData::class.java, false))
        }
    }

    companion object {
        @JvmStatic
        fun exchangePointsFor(activity: ExchangeActivity, exchangeId: Int) {
            activity.exchangePoints(exchangeId)
        }
    }
}
