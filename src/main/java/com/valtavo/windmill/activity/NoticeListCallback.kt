/*
 * Saves the fetched notices in AppState.notices, even when the list is empty. It posts
 * MainActivity's notice runner only when at least one notice arrived. Errors are only printed to
 * standard output.
 */
package com.valtavo.windmill.activity

import com.valtavo.windmill.api.ListCallback
import com.valtavo.windmill.model.NoticeBean
import com.valtavo.windmill.util.AppState

class NoticeListCallback(private val activity: MainActivity, encrypt: Boolean) : ListCallback<NoticeBean>(encrypt) {


    override fun onSuccess(response: ArrayList<NoticeBean>) {
        AppState.notices = response
        if (!response.isEmpty()) {
            MainActivity.getHandler(activity).post(MainActivity.getNoticeRunner(activity))
        }
    }

    override fun onError(errorCode: Int, errorMsg: String) {
        println(errorMsg)
    }
}
