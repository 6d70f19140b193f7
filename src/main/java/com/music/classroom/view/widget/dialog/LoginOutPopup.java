/*
 * Confirmation popup built from pop_login_out with two buttons. onClick reports 1 for tvLoginOut
 * and 2 for tvCancel to the listener set through setModeListener, and leaves dismissing to that
 * listener.
 */
package com.music.classroom.view.widget.dialog;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.music.classroom.R;

import razerdp.basepopup.BasePopupWindow;

public class LoginOutPopup extends BasePopupWindow implements View.OnClickListener {
    private TextView tvCancel, tvLoginOut;

    public LoginOutPopup(Activity context) {
        super(context);
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        // These views come from pop_login_out, which the base popup constructor inflates before
        // this line runs.
        tvLoginOut = (TextView) findViewById(R.id.tvLoginOut);
        tvCancel.setOnClickListener(this);
        tvLoginOut.setOnClickListener(this);
    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.pop_login_out);
    }

    @Override
    public View initAnimaView() {
        // rlLoginOut is the animated view; initShowAnimation returns null, so none plays.
        return findViewById(R.id.rlLoginOut);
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
         * Receives 1 or 2 only; the listener must be set before a button is tapped.
         */
        void getMode(int mode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvLoginOut:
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
