/*
 * Asks the user to confirm or cancel under a caller-supplied title and reports the choice to an
 * IModeSelection listener as an int: 1 for tvLive and 2 for tvCancel. Neither button dismisses the
 * popup; the listener decides what happens next.
 */
package com.music.classroom.view.widget.dialog;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.music.classroom.R;

import razerdp.basepopup.BasePopupWindow;

public class LivePopup extends BasePopupWindow implements View.OnClickListener {
    private TextView tvCancel, tvLive, tvTitle;

    public LivePopup(Activity context, String title) {
        super(context);
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        tvLive = (TextView) findViewById(R.id.tvLive);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        // The title is shown exactly as passed in.
        tvTitle.setText(title);
        tvCancel.setOnClickListener(this);
        tvLive.setOnClickListener(this);
    }

    @Override
    public View getClickToDismissView() {
        // Returning the root view makes it the view whose click dismisses the popup.
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.popup_live);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.rlLive);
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
         * mode is 1 from tvLive or 2 from tvCancel; the listener must be set before either button
         * is tapped.
         */
        void getMode(int mode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvLive:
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
