/*
 * On click, sets the app search view to stay expanded by default instead of showing only its icon.
 */
package com.valtavo.windmill.activity

import android.support.v7.widget.SearchView
import android.view.View

import com.valtavo.windmill.R

class SearchIconifyClickListener(private val activity: ApplicationActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.findViewById<SearchView>(R.id.app_search).setIconifiedByDefault(false)
    }
}
