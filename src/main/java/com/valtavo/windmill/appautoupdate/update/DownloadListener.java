/*
 * Callbacks a download reports through: completion with a code and message, progress, and failure.
 */
package com.valtavo.windmill.appautoupdate.update;

public interface DownloadListener {
    void onComplete(int code, String message);

    void onProgress(int progress, String message);

    void onFailure();
}
