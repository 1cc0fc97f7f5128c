/*
 * Process-wide singleton that runs one download at a time on a cached thread pool. startDownload
 * first makes sure the target directory and file exist, then submits a DownloadTask and keeps its
 * Future so later calls can tell whether it is still running.
 */
package com.valtavo.windmill.appautoupdate.update;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

public class DownloadManager {

    private static DownloadManager INSTANCE = new DownloadManager();
    private Future<?> task;
    private ThreadPoolExecutor executor;

    private DownloadManager() {
            executor = (ThreadPoolExecutor)Executors.newCachedThreadPool();
    }

    public static DownloadManager getInstance(){
        return INSTANCE;
    }

    public void startDownload(String url, String filePath, DownloadListener listener) {
        // A call while a download is still running is ignored.
        if (null != task && !task.isDone()) {
            return;
        }
        prepareFiles(filePath);
        task = executor.submit(new DownloadTask(url,filePath,listener));
    }

    private void prepareFiles(String filePath) {
        // The directory is everything up to and including the last slash; mkdir creates only that
        // last level.
        File dirs = new File(filePath.substring(0,filePath.lastIndexOf("/")+1));
        if (dirs.exists() == false){
            dirs.mkdir();
        }
        File file = new File(filePath);
        if (file.exists() == false){
            try {
                file.createNewFile();
            } catch (IOException e) {
                // The failure is only printed, so the download is still submitted.
                e.printStackTrace();
            }
        }
    }
}
