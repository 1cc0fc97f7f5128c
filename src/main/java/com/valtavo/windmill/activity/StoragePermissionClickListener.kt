/*
 * Dialog handler that starts an update download from the given url, first requesting storage write
 * permission when it is not granted.
 */
package com.valtavo.windmill.activity

import android.content.DialogInterface
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat

class StoragePermissionClickListener internal constructor(
    private val activity: MainActivity,
    private val url: String
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // The url is stored on the activity in both branches, before any permission check or
        // request.
        activity.updateUrl = url
        if (ContextCompat.checkSelfPermission(
                activity,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            // Without the permission no download starts here. The request goes out with request
            // code 111 instead.
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
                111
            )
            ActivityCompat.shouldShowRequestPermissionRationale(
                activity,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        } else {
            activity.callDownloadUpdate(url)
        }
    }
}
