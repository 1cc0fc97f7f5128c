/*
 * Started with apkUrl and filePath extras, it posts a starting notification and hands the download
 * to DownloadManager with an UpdateServiceListener, which gets this service and can call
 * updateNotification. onCreate registers the low-importance channel on Android O and later, before
 * any notification uses it. It cannot be bound and asks not to be restarted if killed.
 */
package com.valtavo.windmill.appautoupdate.update;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.valtavo.windmill.R;

/**
 * Downloads the new version given by the apkUrl extra to the filePath extra and shows the
 * progress in its notification.
 */
public class UpdateService extends Service {
    private static final String CHANNEL_ID = "app_update";
    private static final int NOTIFICATION_ID = 3;

    private NotificationManager notificationManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.update_channel), NotificationManager.IMPORTANCE_LOW));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent starts no download and posts no notification.
        if (intent != null) {
            String url = intent.getStringExtra("apkUrl");
            String filePath = intent.getStringExtra("filePath");
            updateNotification(getString(R.string.downloading_), getString(R.string.downloading_), 0);
            DownloadManager.getInstance().startDownload(url, filePath, new UpdateServiceListener(this));
        }
        return START_NOT_STICKY;
    }

    /**
     * Every call reuses NOTIFICATION_ID, so it replaces the one notification. Progress is out of
     * 100, and setOnlyAlertOnce keeps updates from alerting again.
     */
    void updateNotification(String title, String text, int progress) {
        notificationManager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(text)
                .setProgress(100, progress, false)
                .setOnlyAlertOnce(true)
                .build());
    }
}
