/*
 * Stand-in for the update-plugin library (see UpdateConfig): asks the user about a newer version.
 */
package org.lzh.framework.updatepluginlib.base;

import android.app.Activity;
import android.app.Dialog;

import org.lzh.framework.updatepluginlib.UpdateBuilder;
import org.lzh.framework.updatepluginlib.model.Update;

/**
 * UpdateBuilder gives it the builder and the update found, then calls create on the screen in
 * front and shows the dialog returned (a subclass that shows its own returns null). The dialog
 * answers with sendDownloadRequest or sendUserCancel.
 */
public abstract class CheckNotifier {

    protected UpdateBuilder builder;
    protected Update update;

    public void setBuilder(UpdateBuilder builder) {
        this.builder = builder;
    }

    public void setUpdate(Update update) {
        this.update = update;
    }

    public abstract Dialog create(Activity activity);

    /** The user wants the update: the builder downloads it. */
    public void sendDownloadRequest() {
        builder.download(update);
    }

    /** The user declined: nothing is downloaded, and the check ends here. */
    public void sendUserCancel() {
    }
}
