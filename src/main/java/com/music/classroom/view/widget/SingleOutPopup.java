/*
 * Shows a two-button exit confirmation and reports the choice to a LoginOutPopup.IModeSelection
 * listener. The constructor flag picks the prompt: 1 for leaving an exam, 2 for leaving training.
 * Cancel sends 2 and confirm sends 1, and setModeListener must be called before either button is
 * tapped.
 */
package com.music.classroom.view.widget;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.music.classroom.R;
import com.music.classroom.view.widget.dialog.LoginOutPopup;

import razerdp.basepopup.BasePopupWindow;

public class SingleOutPopup extends BasePopupWindow implements View.OnClickListener {
    private LoginOutPopup.IModeSelection iModeSelection;

    /**
     * Field initializers run after super(context) returns and before the constructor body, so
     * these lookups run against the popup layout from onCreatePopupView.
     */
    private TextView tvCancel = (TextView) findViewById(R.id.tvCancel);
    private TextView tvLoginOut = (TextView) findViewById(R.id.tvLoginOut);
    private TextView tvText = (TextView) findViewById(R.id.tvText);

    private int flag;

    public SingleOutPopup(Activity context, int flag) {
        super(context);

        tvCancel.setOnClickListener(this);
        tvLoginOut.setOnClickListener(this);

        //flag=1考试；2训练

        if (flag == 1) {
            // The prompt asks whether to exit the exam and warns that answering restarts from the
            // beginning after exiting.
            tvText.setText("是否退出考试\n退出后将会重新开始答题");
        } else if (flag == 2) {
            tvText.setText("是否退出训练\n退出后将会重新开始答题");
        }
    }


    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.pop_single_out);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.rlLoginOut);
    }

    @Override
    protected Animation initShowAnimation() {

        return null;
    }

    public void setModeListener(LoginOutPopup.IModeSelection iModeSelection) {
        this.iModeSelection = iModeSelection;
    }


    @Override
    public void onClick(View v) {
        // The codes are reversed from the button order in the layout fields: tvCancel sends 2 and
        // tvLoginOut sends 1.
        switch (v.getId()) {

            case R.id.tvCancel:
                iModeSelection.getMode(2);
                break;
            case R.id.tvLoginOut:
                iModeSelection.getMode(1);
                break;
        }
    }

    public interface IModeSelection {
        void getMode(int flag);
    }
}
