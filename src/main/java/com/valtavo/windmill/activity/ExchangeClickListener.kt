/*
 * Validates the number of days to exchange and the user's points, then starts the exchange through
 * the activity.
 */
package com.valtavo.windmill.activity

import android.view.View
import android.widget.EditText

import com.valtavo.windmill.R
import com.valtavo.windmill.entity.UserData as ApiResult
import com.valtavo.windmill.util.AppState as DataSaver
import com.valtavo.windmill.util.ToastUtils

class ExchangeClickListener(private val activity: ExchangeActivity, private val user: ApiResult?) : View.OnClickListener {
    override fun onClick(v: View) {
        // Empty input gets the same hint as an out-of-range value.
        if (activity.findViewById<EditText>(R.id.exchange_days).getText().toString().isEmpty()) {
            ToastUtils.showToastDefault(activity.getString(R.string.exchange_input_check))
            return
        }

        // Input that is not a valid number falls into the range check below
        val exchangeDays = activity.findViewById<EditText>(R.id.exchange_days).text.toString().toIntOrNull() ?: 0
        // The allowed range is 1 to 100 inclusive, so "0", "101" and "abc" (parsed as 0) are all
        // rejected.
        if (exchangeDays < 1 || exchangeDays > 100) {
            ToastUtils.showToastDefault(activity.getString(R.string.exchange_input_check))
            return
        }

        // The cost is settings.exchange per day, so with a rate of 10 and 5 days the user needs at
        // least 50 points. A null user skips this check.
        if (user != null && user.integral < DataSaver.settings.exchange * exchangeDays) {
            ToastUtils.showToastDefault(activity.getString(R.string.not_enough_points))
            return
        }

        ExchangeActivity.exchangePointsFor(activity, exchangeDays)
    }
}
