/*
 * Runs on the handler, reads url from the update data, and shows MainActivity's update dialog for
 * the given type.
 */
package com.valtavo.windmill.activity

import org.json.JSONObject

class UpdateRunnable(private val owner: UpdateCheckCallback, private val needUpdateJSONObject: JSONObject, private val updateType: Int) : Runnable {

    override fun run() {
        val url = needUpdateJSONObject.getString("url")
        owner.activity.showUpdateDialog(url, updateType)
    }
}
