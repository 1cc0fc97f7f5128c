package com.valtavo.windmill.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.valtavo.windmill.R
import com.valtavo.windmill.util.AppState

//定时轮播内容回调
internal class NoticeRotator(internal val activity: MainActivity) : Runnable {
    override fun run() {

        if (AppState.notices != null && AppState.notices!!.size > 0) {

            // Wraps the index to 0 once it passes the last notice, which also covers a notice list
            // that shrank since the last tick.
            if (activity.currentIndex >= AppState.notices!!.size) {
                activity.currentIndex = 0
            }

            if (activity.findViewById<LinearLayout>(R.id.notice_container).getVisibility() == View.GONE) {
                activity.findViewById<LinearLayout>(R.id.notice_container).setVisibility(View.VISIBLE)
            }

            activity.findViewById<TextView>(R.id.notice_content).setText(AppState.notices!!.get(activity.currentIndex).content)

            activity.currentIndex = activity.currentIndex + 1

            // Rescheduled only when notices exist, so a null or empty list posts nothing further
            // from here.
            activity.handler.postDelayed(activity.noticeRunner, 5000)
        }
    }

}
