/*
 * A popup for refusing a withdrawal: the user types a reason into etReasonForRejection, then taps
 * cancel or submit, and the result is passed to the IModeSelection set through setModeListener.
 * The views are looked up in the constructor, after the base class has built the layout from
 * onCreatePopupView. Neither button dismisses the popup here, so closing it is up to the listener.
 */
package com.music.classroom.view.widget;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.TextView;

import com.music.classroom.R;
import com.music.classroom.utils.ToastUtils;

import razerdp.basepopup.BasePopupWindow;

public class WithdrawalRefusePopup extends BasePopupWindow implements View.OnClickListener {

    private EditText etReasonForRejection;
    private TextView tvCancel;
    private TextView tvSubmit;

    private IModeSelection iModeSelection;

    public WithdrawalRefusePopup(Activity context) {
        super(context);
        etReasonForRejection = (EditText) findViewById(R.id.etReasonForRejection);
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);

        tvCancel.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);

    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.pop_withdrawal_refuse);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.rlRefuse);
    }

    //定义了getMode()接口
    public interface IModeSelection {
        /**
         * id is 1 for cancel, sent with an empty reason, and 2 for submit, sent with the trimmed
         * text the user entered.
         */
        void getMode(int id, String reason);
    }

    public void setModeListener(IModeSelection iModeSelection) {
        this.iModeSelection = iModeSelection;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvCancel:
                iModeSelection.getMode(1,"");
                break;
            case R.id.tvSubmit:
                // A blank or whitespace-only reason only shows a toast and the listener is not
                // called, so nothing is reported and the popup stays as it is.
                if (etReasonForRejection.getText().toString().trim().equals("")){
                    ToastUtils.show("请输入拒绝理由");
                } else {
                    iModeSelection.getMode(2,etReasonForRejection.getText().toString().trim());
                }
                break;
        }
    }
}
