/*
 * Turns download events into UpdateService notification updates: progress passes its percentage
 * through, completion shows 100 and failure 0, and both completion and failure stop the service.
 */
package com.valtavo.windmill.appautoupdate.update;

import com.valtavo.windmill.R;

class UpdateServiceListener implements DownloadListener {

    final UpdateService service;

    UpdateServiceListener(UpdateService service) {
        this.service = service;
    }

    @Override
    public void onComplete(int total, String absoluteDownloadPath) {
        service.updateNotification(service.getString(R.string.update_completed),service.getString(R.string.update_completed),100);
        service.stopSelf();
    }

    @Override
    public void onProgress(int progress, String downloadSpeed) {

        // The speed argument is ignored, and the same text serves as both notification strings.
        service.updateNotification(service.getString(R.string.downloading_),service.getString(R.string.downloading_),progress);
    }

    @Override
    public void onFailure() {
        service.updateNotification(service.getString(R.string.download_error),service.getString(R.string.download_internet_error),0);
        service.stopSelf();
    }
};
