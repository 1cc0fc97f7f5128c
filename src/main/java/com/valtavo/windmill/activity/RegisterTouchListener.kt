/*
 * Hides the soft keyboard on any touch and returns false, so the event is not consumed and still
 * reaches the view's normal handling.
 */
package com.valtavo.windmill.activity

import android.view.MotionEvent
import android.view.View

import com.valtavo.windmill.utils.Utils

class RegisterTouchListener(private val activity: RegisterActivity) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        Utils.hideKeyboard(activity)
        return false
    }
}
