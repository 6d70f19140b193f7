/*
 * Personal WeChat popup with a close icon, a cancel text and a WeChat entry, each reported to the
 * caller as a mode number through IModeSelection. Nothing is acted on here and the popup does not
 * dismiss itself. The listener set through setModeListener handles every tap and must be
 * registered before the first one.
 */
package com.music.classroom.view.widget.dialog;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.music.classroom.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * 功能模块：弹出个人微信
 */

public class WeChatPopup extends BasePopupWindow implements View.OnClickListener {

    private TextView tvWeChat, tvCancel;
    private ImageView idvClose;

    private IModeSelection iModeSelection;


    public WeChatPopup(Activity context) {
        super(context);
        idvClose = (ImageView) findViewById(R.id.idvClose);
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        tvWeChat = (TextView) findViewById(R.id.tvWeChat);

        idvClose.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvWeChat.setOnClickListener(this);
    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.pop_wechat);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.rlWeChat);
    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    public void setModeListener(IModeSelection iModeSelection) {
        this.iModeSelection = iModeSelection;
    }

    @Override
    public void onClick(View v) {
        // Mode numbers are idvClose 0, tvCancel 1 and tvWeChat 2. Close and cancel send different
        // numbers, so a caller can tell them apart.
        switch (v.getId()) {
            case R.id.idvClose:
                iModeSelection.getMode(0);
                break;
            case R.id.tvCancel:
                iModeSelection.getMode(1);
                break;
            case R.id.tvWeChat:
                iModeSelection.getMode(2);
                break;

        }

    }

    public interface IModeSelection {
        public abstract void getMode(int mode);
    }
}
