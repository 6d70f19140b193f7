package com.music.classroom.view.widget.dialog;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.music.classroom.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Shown after scanning a distributor's "fx" code: asks whether to apply as an agent. The buttons
 * only report to the listener (1 from tvApply, 2 from tvCancel); the caller dismisses the popup.
 */
public class ApplyAgentPopup extends BasePopupWindow implements View.OnClickListener {
    private TextView tvCancel, tvApply;

    public ApplyAgentPopup(Activity context) {
        super(context);
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        tvApply = (TextView) findViewById(R.id.tvApply);
        tvCancel.setOnClickListener(this);
        tvApply.setOnClickListener(this);
    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.pop_apply_agent);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.rlApplyAgent);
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
         * 1 comes from tvApply (apply as an agent), 2 from tvCancel.
         */
        void getMode(int mode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvApply:
                iModeSelection.getMode(1);
                break;
            case R.id.tvCancel:
                iModeSelection.getMode(2);
                break;
            default:
                break;
        }
    }
}
