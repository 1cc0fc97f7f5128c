/*
 * Holds an app's name, package name and icon, plus a selection flag that starts true.
 */
package com.valtavo.windmill.model

import android.graphics.drawable.Drawable

class AppInfo {
    var appName: String? = null
    var packageName: String? = null

    var icon: Drawable? = null
    var isSelected = true
}
