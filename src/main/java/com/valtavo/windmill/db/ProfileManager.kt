package com.valtavo.windmill.db

import com.valtavo.windmill.model.Profile

/**
 * Gives the VPN service the profile that the screens stored for the selected node.
 */
class ProfileManager(private val store: ProfileDbHelper) {

    fun getCurrentProfile(): Profile? = store.getProfile()
}
