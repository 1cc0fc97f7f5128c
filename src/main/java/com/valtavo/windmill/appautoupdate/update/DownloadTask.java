/*
 * Streams one URL into a file on whatever thread runs it. It turns progress, completion and
 * failure into Messages for a DownloadHandler on the main looper, whose callback calls the
 * matching DownloadListener method. run copies the body in 8 KB chunks and sends progress only
 * when the whole percent changes, with the average speed since start. A bad status or an exception
 * at any point ends in a FAILURE message.
 */
package com.valtavo.windmill.appautoupdate.update;

import android.os.Looper;
import android.os.Message;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one file and reports progress, completion or failure to its listener on the main
 * thread.
 */
class DownloadTask implements Runnable {
    private static final int PROGRESS = 1;
    private static final int COMPLETE = 2;
    private static final int FAILURE = 3;

    interface Callback {
        void onMessage(Message message);
    }

    private final String url;
    private final String filePath;
    private final DownloadHandler handler;

    DownloadTask(String url, String filePath, DownloadListener listener) {
        this.url = url;
        this.filePath = filePath;
        this.handler = new DownloadHandler(message -> {
            switch (message.what) {
                case PROGRESS:
                    listener.onProgress(message.arg1, (String) message.obj);
                    break;
                case COMPLETE:
                    listener.onComplete(message.arg1, (String) message.obj);
                    break;
                // Any other what, FAILURE included, reports failure.
                default:
                    listener.onFailure();
            }
        }, Looper.getMainLooper(), this);
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                handler.obtainMessage(FAILURE).sendToTarget();
                return;
            }
            long total = body.contentLength();
            long done = 0;
            int lastPercent = -1;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(filePath)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    // With an unknown length (contentLength -1) the percent stays 0; 4,096,000 of
                    // 8,192,000 bytes gives 50.
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        // Kept at one second or more so early chunks never divide by zero; 2048 KB
                        // after 4 s reports 512 KB/s.
                        long seconds = Math.max(1, (System.currentTimeMillis() - start) / 1000);
                        handler.obtainMessage(PROGRESS, percent, 0, (done / 1024 / seconds) + " KB/s").sendToTarget();
                    }
                }
            }
            // Sent after both streams are closed, so the file is fully written when the listener
            // hears of it.
            handler.obtainMessage(COMPLETE, (int) done, 0, filePath).sendToTarget();
        } catch (Exception e) {
            handler.obtainMessage(FAILURE).sendToTarget();
        }
    }
}
