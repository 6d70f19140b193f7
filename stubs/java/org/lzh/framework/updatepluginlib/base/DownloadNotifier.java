/*
 * Stand-in for the update-plugin library (see UpdateConfig): shows the download of an update.
 */
package org.lzh.framework.updatepluginlib.base;

import android.app.Activity;

import org.lzh.framework.updatepluginlib.model.Update;

/** Asked for a callback (typically showing a progress dialog) as the download begins. */
public abstract class DownloadNotifier {

    /** activity: the screen in front when the download was asked for. */
    public abstract DownloadCallback create(Update update, Activity activity);
}
