/*
 * Hides the keyboard on any touch, and returns false so the touched view still handles the event.
 */
package com.valtavo.windmill.activity

import android.view.MotionEvent
import android.view.View
import com.valtavo.windmill.utils.Utils

internal class LoginTouchListener(private val loginActivity: LoginActivity) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        Utils.hideKeyboard(loginActivity)
        return false
    }

}
