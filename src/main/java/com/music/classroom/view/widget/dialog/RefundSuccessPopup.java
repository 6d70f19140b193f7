/*
 * Single-button popup built from pop_refund_success; tapping tvOk sends mode 0 to the listener set
 * with setModeListener, and the popup leaves dismissing to that listener.
 */
package com.music.classroom.view.widget.dialog;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.music.classroom.R;

import razerdp.basepopup.BasePopupWindow;

public class RefundSuccessPopup extends BasePopupWindow implements View.OnClickListener {
    private TextView tvOk;

    public RefundSuccessPopup(Activity context) {
        super(context);
        tvOk = (TextView) findViewById(R.id.tvOk);
        // tvOk is the only view given this click listener, so onClick only ever sees that id.
        tvOk.setOnClickListener(this);
    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.pop_refund_success);
    }

    @Override
    public View initAnimaView() {
        // rlRefund is the animated view; initShowAnimation returns null, so none plays.
        return findViewById(R.id.rlRefund);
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
            case R.id.tvOk:
                iModeSelection.getMode(0);
                break;
            default:
                break;
        }
    }
}
