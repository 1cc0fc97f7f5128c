/*
 * Stores the opposite of the switch's checked state as the diffluence_switch preference and saves
 * the profile through dbHelper. The switch stays unclickable while this runs. If the service
 * exists and is connected, stopTask(true) is posted to the handler; otherwise the switch is made
 * clickable again at once.
 */
package com.valtavo.windmill.activity

import com.duma.ld.mylibrary.SwitchView
import com.valtavo.windmill.R
import com.valtavo.windmill.util.StateCodes

internal class SwitchModelListener(private val activity: MainActivity) : SwitchView.onClickCheckedListener {
    override fun onClick() {
        val switchView = activity.findViewById<SwitchView>(R.id.switch_model)
        switchView.isClickable = false
        activity.prefs.setBoolean("diffluence_switch", !activity.findViewById<SwitchView>(R.id.switch_model).isChecked)
        activity.dbHelper.saveProfile()
        if (activity.service != null && activity.service!!.state == StateCodes.VpnState.connected()) {
            activity.handler.post(activity.stopTask(true))
        } else {
            val switchView = activity.findViewById<SwitchView>(R.id.switch_model)
            switchView.isClickable = true
        }
    }
}
