/*
 * Bottom-anchored share sheet dialog offering two share targets and a cancel row, each reported to
 * the caller as a number through IShare. Only the constructor that takes a theme inflates the
 * layout and wires the clicks. The dialog takes no share action itself and does not close on any
 * choice, leaving both to the listener.
 */
package com.music.classroom.view.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.music.classroom.R;

public class ShareDialog extends BaseDialog implements View.OnClickListener {

    private LinearLayout ll_wx_friend;
    private LinearLayout ll_pyq;
    private TextView tv_cancel_share;

    private IShare iShare;


    public ShareDialog(Context context) {
        super(context);
    }

    public ShareDialog(Context context, int themeResId) {
        super(context, themeResId);
        // initView runs after the themed super constructor because it needs the dialog's context
        // and window.
        initView();
    }

    protected ShareDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void initView() {
        Context context = getContext();
        Activity ownerActivity = getOwnerActivity();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.share_dialog, null);
        ll_wx_friend = view.findViewById(R.id.ll_wx_friend);
        ll_pyq = view.findViewById(R.id.ll_pyq);
        tv_cancel_share = view.findViewById(R.id.tv_cancel_share);
        ll_wx_friend.setOnClickListener(this);
        ll_pyq.setOnClickListener(this);
        tv_cancel_share.setOnClickListener(this);

        setContentView(view);
        // The window is set up after setContentView: it is pinned to the bottom of the screen,
        // stretched to full width and sized to its content in height.
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(attributes);
    }

    public void setShareListener(IShare iShare) {
        this.iShare = iShare;
    }

    @Override
    public void onClick(View v) {
        // Maps ll_wx_friend to 1, ll_pyq to 2 and tv_cancel_share to 3. The listener must be set
        // before any of these is tapped.
        switch (v.getId()) {
            case R.id.ll_wx_friend:
                iShare.getShareMode(1);
                break;
            case R.id.ll_pyq:
                iShare.getShareMode(2);
                break;
            case R.id.tv_cancel_share:
                iShare.getShareMode(3);
                break;
        }
    }

    public interface IShare {
        public abstract void getShareMode(int mode);
    }

    @Override
    public void show() {
        super.show();
    }
}
