/*
 * Asks the system for VPN permission on behalf of MainActivity and sends both the consent path and
 * the already-granted path into onActivityResult with request code 2.
 */
package com.valtavo.windmill.activity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.net.VpnService
import com.valtavo.windmill.R
import com.valtavo.windmill.util.ToastUtils

internal class VpnPrepareTask(private val activity: MainActivity) : Runnable {

    override fun run() {
        try {
            System.out.println("进入prepareStartService")
            val intent = VpnService.prepare(activity)
            if (intent != null) {
                activity.startActivityForResult(intent, 2)
            } else {
                // A null intent means permission is already held, so the result callback is called
                // directly with RESULT_OK.
                activity.onActivityResult(2, Activity.RESULT_OK, null)
            }
        } catch (e: ActivityNotFoundException) {
            ToastUtils.showToastDefault(activity.getString(R.string.CannotBuildVpnErrorTip))
        } catch (e: Exception) {
            ToastUtils.showToastDefault(activity.getString(R.string.CannotBuildVpnErrorTip))
        }

    }
}
