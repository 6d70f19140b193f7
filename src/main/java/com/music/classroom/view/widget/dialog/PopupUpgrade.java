/*
 * Two-button popup built from pop_upgrade that reuses the tvLoginOut, tvCancel and rlLoginOut ids.
 * onClick reports 1 for tvLoginOut and 2 for tvCancel to the listener and does not dismiss the
 * popup itself.
 */
package com.music.classroom.view.widget.dialog;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.music.classroom.R;

import razerdp.basepopup.BasePopupWindow;

public class PopupUpgrade extends BasePopupWindow implements View.OnClickListener {
    private TextView tvCancel, tvLoginOut;

    public PopupUpgrade(Activity context) {
        super(context);
        tvCancel = (TextView) findViewById(R.id.tvCancel);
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
        return createPopupById(R.layout.pop_upgrade);
    }

    @Override
    public View initAnimaView() {
        // rlLoginOut is looked up inside pop_upgrade, so that layout must contain the id for the
        // animated view to be found.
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
         * Receives 1 or 2; the listener has to be set before either button is tapped.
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
