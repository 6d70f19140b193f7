/*
 * Stand-in for the update-plugin library (see UpdateConfig): told how the download of an update
 * goes, on the main thread.
 */
package org.lzh.framework.updatepluginlib.base;

import java.io.File;

public interface DownloadCallback {

    void onDownloadStart();

    /** file holds the whole download. */
    void onDownloadComplete(File file);

    /** Bytes so far and in all; total is -1 when the server did not say. */
    void onDownloadProgress(long current, long total);

    void onDownloadError(Throwable t);
}
