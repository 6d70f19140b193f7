/*
 * A bottom-anchored dialog that inflates user_cancel_dialog, stretches to full screen width and
 * closes itself when tvClose is tapped. The layout, the click listener and the window sizing are
 * all set up in initView. initView runs only from the constructor that takes a theme id, so the
 * other two constructors leave the content view to the base dialog.
 */
package com.music.classroom.view.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.music.classroom.R;
import com.music.classroom.view.widget.dialog.BaseDialog;

public class UserCancelDialog extends BaseDialog implements View.OnClickListener {

    private TextView tvClose;


    public UserCancelDialog(Context context) {
        super(context);
    }


    public UserCancelDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    protected UserCancelDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the root view's own layout params are dropped and the
        // size comes from the window attributes set below instead.
        View view = inflater.inflate(R.layout.user_cancel_dialog, null);
        tvClose = (TextView) view.findViewById(R.id.tvClose);
        tvClose.setOnClickListener(this);
        setContentView(view);
        // 窗口在底部显示，宽度铺满
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);

    }

    @Override
    public void show() {
        super.show();
    }



    @Override
    public void onClick(View v) {

        // Only tvClose is given this listener, so the switch just dismisses; any other id falls
        // through with no effect.
        switch (v.getId()){
            case R.id.tvClose:
                dismiss();
                break;
        }
    }


}
