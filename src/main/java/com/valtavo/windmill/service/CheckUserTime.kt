/*
 * Each start makes the service foreground, reads the period from the checkTime extra, and restarts
 * a single self-rescheduling tick on the main looper. onDestroy removes that tick. START_STICKY
 * asks the system to restart the service after it is killed, and the null intent of such a restart
 * falls back to the default period.
 */
package com.valtavo.windmill.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.support.v4.app.NotificationCompat
import com.valtavo.windmill.R

/**
 * Runs in the foreground and, every checkTime milliseconds, broadcasts state 99, on which the
 * main screen checks the user's time again.
 */
class CheckUserTime : Service() {
    private val handler = Handler(Looper.getMainLooper())
    private var checkTime = DEFAULT_CHECK_TIME

    private val tick = object : Runnable {
        override fun run() {
            // checkTime is read at each run, so the next delay follows the latest start.
            sendBroadcast(Intent("com.windmillvpn.STATE_CHANGE").putExtras(Bundle().apply { putInt("state", 99) }))
            handler.postDelayed(this, checkTime.toLong())
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForeground(NOTIFICATION_ID, buildNotification())
        // An intent without the extra and a null intent both get 300000 ms.
        checkTime = intent?.getIntExtra("checkTime", DEFAULT_CHECK_TIME) ?: DEFAULT_CHECK_TIME
        // Each start sets the period anew, so repeated starts keep a single timer.
        handler.removeCallbacks(tick)
        handler.postDelayed(tick, checkTime.toLong())
        return START_STICKY
    }

    override fun onDestroy() {
        handler.removeCallbacks(tick)
        super.onDestroy()
    }

    private fun buildNotification() = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(R.string.user_time_check))
            .build()
            .also {
                // The channel is created while the notification is built, before startForeground
                // posts it on O and later; creating an existing channel again only updates it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                            NotificationChannel(CHANNEL_ID, getString(R.string.vpn_channel), NotificationManager.IMPORTANCE_LOW))
                }
            }

    companion object {
        private const val CHANNEL_ID = "check_user_time"
        private const val NOTIFICATION_ID = 2
        private const val DEFAULT_CHECK_TIME = 300 * 1000
    }
}
