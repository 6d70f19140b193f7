/*
 * Stand-in for the update-plugin library (see UpdateConfig): downloads an update's file.
 */
package org.lzh.framework.updatepluginlib.base;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * UpdateBuilder makes one per download (through the no-argument constructor), hands it the URL,
 * the target file and the callback, and runs it on a thread of its own. The subclass downloads in
 * download() and reports through the send methods, which pass the news to the callback on the
 * main thread. An exception thrown by download() is reported as an error.
 */
public abstract class DownloadWorker implements Runnable {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String url;
    private File target;
    /** null when the strategy shows no download. */
    private DownloadCallback callback;

    public void setDownload(String url, File target, DownloadCallback callback) {
        this.url = url;
        this.target = target;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            download(url, target);
        } catch (Exception e) {
            sendDownloadError(e);
        }
    }

    protected abstract void download(String url, File target) throws Exception;

    protected void sendDownloadProgress(long current, long total) {
        if (callback != null) {
            mainHandler.post(() -> callback.onDownloadProgress(current, total));
        }
    }

    protected void sendDownloadComplete(File file) {
        if (callback != null) {
            mainHandler.post(() -> callback.onDownloadComplete(file));
        }
    }

    protected void sendDownloadError(Throwable t) {
        if (callback != null) {
            mainHandler.post(() -> callback.onDownloadError(t));
        }
    }
}
