/*
 * The base class inflates pop_agent_coupon through onCreatePopupView, after which the constructor
 * looks up both buttons and routes their clicks to onClick. setModeListener has to be called
 * before tvReceive can be tapped, since onClick calls the listener without a null check.
 */
package com.music.classroom.view.widget.dialog;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.music.classroom.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Shown after scanning a distributor's coupon campaign code: offers the coupon. tvReceive reports
 * mode 1 (claim it) and leaves dismissing to the caller; tvClose only closes the popup.
 */
public class AgentCouponPopup extends BasePopupWindow implements View.OnClickListener {
    private TextView tvClose, tvReceive;

    public AgentCouponPopup(Activity context) {
        super(context);
        tvClose = (TextView) findViewById(R.id.tvClose);
        tvReceive = (TextView) findViewById(R.id.tvReceive);
        tvClose.setOnClickListener(this);
        tvReceive.setOnClickListener(this);
    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.pop_agent_coupon);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.rlAgentCoupon);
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
        /**
         * 1 comes from tvReceive (claim the coupon).
         */
        void getMode(int mode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Claiming does not dismiss, so the caller decides when to close.
            case R.id.tvReceive:
                iModeSelection.getMode(1);
                break;
            case R.id.tvClose:
                dismiss();
                break;
            default:
                break;
        }
    }
}
