package com.music.classroom.view.widget.dialog;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.music.classroom.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Shown once an agent application went through. tvGo reports mode 0 (open the agent dashboard)
 * and closes the popup; tvClose only closes it. The caller never dismisses it itself.
 */
public class AgentResultPopup extends BasePopupWindow implements View.OnClickListener {
    private TextView tvClose, tvGo;

    public AgentResultPopup(Activity context) {
        super(context);
        tvClose = (TextView) findViewById(R.id.tvClose);
        tvGo = (TextView) findViewById(R.id.tvGo);
        tvClose.setOnClickListener(this);
        tvGo.setOnClickListener(this);
    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.pop_agent_result);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.rlAgentResult);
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
         * 0 comes from tvGo (go to the agent dashboard).
         */
        void getMode(int mode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvGo:
                iModeSelection.getMode(0);
                dismiss();
                break;
            case R.id.tvClose:
                dismiss();
                break;
            default:
                break;
        }
    }
}
