/*
 * Handler bound to the given Looper that passes every message it receives to the DownloadTask
 * callback, so the callback runs on that looper's thread.
 */
package com.valtavo.windmill.appautoupdate.update;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class DownloadHandler extends Handler {

    final DownloadTask.Callback listener;
    final DownloadTask downloader;

    DownloadHandler(DownloadTask.Callback listener, Looper looper, DownloadTask downloader) {
        super(looper);
        this.listener = listener;
        this.downloader = downloader;
    }

    @Override
    public void handleMessage(Message message) {
        listener.onMessage(message);
    }
}
