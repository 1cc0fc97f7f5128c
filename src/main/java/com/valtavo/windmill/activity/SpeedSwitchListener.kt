/*
 * Saves the switch state to prefs, saves the profile through the repository and then marks the
 * application activity as changed, in that order.
 */
package com.valtavo.windmill.activity

import com.duma.ld.mylibrary.SwitchView
import com.valtavo.windmill.R

class SpeedSwitchListener(private val activity: ApplicationActivity) : SwitchView.onClickCheckedListener {
    override fun onClick()  = with(activity) {
        getPrefs().setBoolean("applications_speed_switch", findViewById<SwitchView>(R.id.general_switch_button).isChecked)
        getRepository().saveProfile()
        ApplicationActivity.setChanged(activity, true)
    }
}
