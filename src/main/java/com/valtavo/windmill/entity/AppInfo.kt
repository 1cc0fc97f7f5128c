/*
 * Mutable holder for an app's name, package, image and selection flag, selected by default.
 */
package com.valtavo.windmill.entity

import android.graphics.drawable.Drawable

class AppInfo{
    var appName: String?=null
    var packageName: String?=null
    var image: Drawable?=null
    var isSelect : Boolean = true
}
