/*
 * Share-to popup with four choices, a cancel control and three targets, each reported to the
 * caller as a mode number. The popup only turns taps into numbers. It does no sharing and does not
 * dismiss itself on any of them, so closing and acting are left to the registered IModeSelection.
 * The listener has to be registered through setModeListener before the first tap.
 */
package com.music.classroom.view.widget.dialog;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.music.classroom.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * 功能模块：分享至
 */

public class SharePinPopup extends BasePopupWindow implements View.OnClickListener {

    private LinearLayout llCode, llWeChat, llLianJie;
    private TextView tvCancel;

    private IModeSelection iModeSelection;

    public SharePinPopup(Activity context) {
        super(context);
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        llCode = (LinearLayout) findViewById(R.id.llCode);
        llWeChat = (LinearLayout) findViewById(R.id.llWeChat);
        llLianJie = (LinearLayout) findViewById(R.id.llLianJie);

        tvCancel.setOnClickListener(this);
        llCode.setOnClickListener(this);
        llWeChat.setOnClickListener(this);
        llLianJie.setOnClickListener(this);

    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.pop_share_pin);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.rlShare);
    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    public void setModeListener(IModeSelection iModeSelection) {
        this.iModeSelection = iModeSelection;
    }


    public interface IModeSelection {
        public abstract void getMode(int mode);
    }


    @Override
    public void onClick(View v) {
        // Mode numbers are tvCancel 0, llCode 1, llWeChat 2 and llLianJie 3. A caller that
        // switches on them must use the same mapping.
        switch (v.getId()) {
            case R.id.tvCancel:
                iModeSelection.getMode(0);
                break;
            case R.id.llCode:
                iModeSelection.getMode(1);
                break;
            case R.id.llWeChat:
                iModeSelection.getMode(2);
                break;
            case R.id.llLianJie:
                iModeSelection.getMode(3);
                break;
        }

    }

}
