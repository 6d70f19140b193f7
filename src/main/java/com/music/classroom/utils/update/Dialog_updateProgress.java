/*
 * Dialog that shows download progress for an app update. Every constructor inflates
 * pop_layout_progress, sets its minimum width from the screen width and makes it the content view,
 * keeping the progress bar and size label. Because this setup runs inside the constructor,
 * setProgress and setmText can be called as soon as the dialog exists.
 */
package com.music.classroom.utils.update;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.music.classroom.R;
import com.white.progressview.HorizontalProgressView;

public class Dialog_updateProgress extends Dialog {
    private HorizontalProgressView mProgresBar;
    private TextView mTvTotal;
    private View mPopView;
    private String mText;

    public Dialog_updateProgress(Context context) {
        super(context);
        setPopWindow();
    }

    public Dialog_updateProgress(Context context, int themeResId) {
        super(context, themeResId);
        setPopWindow();

    }

    protected Dialog_updateProgress(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        setPopWindow();

    }

    /**
     * Stores the size text and, once the label is bound, shows it after the fixed "安装包大小：" prefix,
     * so each call replaces the previous size.
     */
    public void setmText(String mText) {
        this.mText = mText;
        if (mTvTotal != null) {
            mTvTotal.setText("安装包大小：" + mText);
        }
    }

    private void setPopWindow() {
        init(getContext());
        setContentView(mPopView);
    }

    private void init(Context context) {
        mPopView = LayoutInflater.from(context).inflate(R.layout.pop_layout_progress, null);
        //设置宽度
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = manager.getDefaultDisplay().getWidth();
        // Integer division runs first, so a 1080-pixel screen gives 1080 / 100 * 80 = 10 * 80 =
        // 800 pixels, a little under 80%.
        mPopView.setMinimumWidth(width / 100 * 80);
        mProgresBar = (HorizontalProgressView) mPopView.findViewById(R.id.progress100);
        mTvTotal = (TextView) mPopView.findViewById(R.id.tv_total);

    }

    /**
     * Passes the value straight to the bar without clamping; the callbacks send percentages from 0
     * to 100.
     */
    public void setProgress(int current) {
        mProgresBar.setProgress(current);
    }
}
