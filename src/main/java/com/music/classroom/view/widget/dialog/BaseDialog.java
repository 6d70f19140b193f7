package com.music.classroom.view.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatDialog;

/**
 * Base of the app's own dialogs (share, QR code, sort filter, account cancel). Subclasses inflate
 * their content and place their window; this class only gives them the dialog constructors, built
 * on AppCompat so the app's dialog themes (Dialog_NoTitle, CustomDialogOne) apply.
 */
public class BaseDialog extends AppCompatDialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
