/*
 * The pop_auth layout is inflated by the base class, both buttons feed onClick, and onClick turns
 * each tap into a mode number for the listener. The listener must be set before the popup is used,
 * because it is called without a null check.
 */
package com.music.classroom.view.widget.dialog;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.music.classroom.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Asks a WeChat user whose account has no phone to bind one. The buttons only report to the
 * listener (1 from tvCancel, which also closes the popup; 2 from tvBind).
 */
public class AuthPopup extends BasePopupWindow implements View.OnClickListener {
    private TextView tvCancel, tvBind;

    public AuthPopup(Activity context) {
        super(context);
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        tvBind = (TextView) findViewById(R.id.tvBind);
        tvCancel.setOnClickListener(this);
        tvBind.setOnClickListener(this);
    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.pop_auth);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.rlAuth);
    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    private IModeSelection iModeSelection;

    public void setModeListener(IModeSelection iModeSelection) {
        this.iModeSelection = iModeSelection;
    }

    public interface IModeSelection {
        void getMode(int mode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancel:
                // The listener runs before dismiss, so it sees the popup still showing.
                iModeSelection.getMode(1);
                dismiss();
                break;
            case R.id.tvBind:
                // Binding leaves the popup open, so the caller must dismiss it.
                iModeSelection.getMode(2);
                break;
            default:
                break;
        }
    }
}
