/*
 * Stand-in for the update-plugin library (see UpdateConfig): what to show for an update.
 */
package org.lzh.framework.updatepluginlib.base;

import org.lzh.framework.updatepluginlib.model.Update;

public abstract class UpdateStrategy {

    /** true: the CheckNotifier's dialog asks the user; false: the download starts at once. */
    public abstract boolean isShowUpdateDialog(Update update);

    /** true: the DownloadNotifier shows the download; false: it runs unseen. */
    public abstract boolean isShowDownloadDialog();

    /**
     * Whether the real library opens the installer once downloaded. The stand-in installs
     * nothing: the downloaded file is left in the app's cache for the DownloadCallback.
     */
    public abstract boolean isAutoInstall();
}
