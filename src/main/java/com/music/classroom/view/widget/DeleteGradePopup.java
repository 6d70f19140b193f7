/*
 * Shows a two-button confirmation popup built from the pop_delete_grade layout and reports which
 * button was tapped. Each button calls the listener from setModeListener with a code: 1 for
 * cancel, 2 for OK. Neither button dismisses the popup, so the listener must close it. It also has
 * to be set before either button is tapped.
 */
package com.music.classroom.view.widget;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.music.classroom.R;

import razerdp.basepopup.BasePopupWindow;

public class DeleteGradePopup extends BasePopupWindow implements View.OnClickListener {
    private IModeSelection iModeSelection;
    private TextView tvCancel, tvOk;

    public DeleteGradePopup(Activity activity) {
        super(activity);

        tvCancel = (TextView) findViewById(R.id.tvCancel);
        tvOk = (TextView) findViewById(R.id.tvOk);

        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);
    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.pop_delete_grade);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.rlDelete);
    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    public interface IModeSelection {
        void getMode(int mode);
    }

    public void setModeListener(IModeSelection iModeSelection) {
        this.iModeSelection = iModeSelection;
    }

    @Override
    public void onClick(View v) {
        // Codes 1 and 2 are the only values this popup ever sends to the listener.
        int i = v.getId();
        if (i == R.id.tvCancel) {
            //取消按钮
            iModeSelection.getMode(1);
        } else if (i == R.id.tvOk) {
            //确定按钮
            iModeSelection.getMode(2);
        }
    }
}
