/*
 * Shows the result of a payment, switching the icon, message and buttons by the type passed in: 1
 * for success, 2 for failure. Button taps become mode numbers for an IModeSelection listener: 1
 * from tvSuccess, 2 from tvLater and 3 from tvAgain. The popup never dismisses itself; that is
 * left to the listener.
 */
package com.music.classroom.view.widget.dialog;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.music.classroom.R;

import razerdp.basepopup.BasePopupWindow;

public class PayResultPopup extends BasePopupWindow implements View.OnClickListener {
    private Activity activity;
    private ImageView ivImage;
    private TextView tvContent, tvSuccess, tvLater, tvAgain;
    private LinearLayout llError;
    /**
     * Only 1 and 2 change the layout; any other value leaves the views as inflated from
     * pop_pay_result.
     */
    private int type;

    /**
     * @param activity
     * @param type     1-支付成功，2-支付失败
     */
    public PayResultPopup(Activity activity, int type) {
        super(activity);
        this.activity = activity;
        this.type = type;
        ivImage = (ImageView) findViewById(R.id.ivImage);
        tvContent = (TextView) findViewById(R.id.tvContent);
        llError = (LinearLayout) findViewById(R.id.llError);
        tvSuccess = (TextView) findViewById(R.id.tvSuccess);
        tvLater = (TextView) findViewById(R.id.tvLater);
        tvAgain = (TextView) findViewById(R.id.tvAgain);
        tvLater.setOnClickListener(this);
        tvAgain.setOnClickListener(this);
        tvSuccess.setOnClickListener(this);
        // Runs after all the views are found because it changes their visibility, image and text.
        initViews(type);
    }

    private void initViews(int type) {
        // Success hides llError and shows tvSuccess, and failure does the reverse, so only one
        // group of buttons is visible at a time.
        if (type == 1) {
            llError.setVisibility(View.GONE);
            tvSuccess.setVisibility(View.VISIBLE);
            ivImage.setImageResource(R.mipmap.pay_success);
            tvContent.setText("恭喜您，支付成功！");
        } else if (type == 2) {
            llError.setVisibility(View.VISIBLE);
            tvSuccess.setVisibility(View.GONE);
            ivImage.setImageResource(R.mipmap.pay_error);
            tvContent.setText("支付失败,请重新支付！");
        }
    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.pop_pay_result);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.rlPayResult);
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
        // Each id maps to a fixed mode, and the listener must be set before any of these buttons
        // is tapped.
        switch (v.getId()) {
            case R.id.tvSuccess:
                iModeSelection.getMode(1);
                break;
            case R.id.tvLater:
                iModeSelection.getMode(2);
                break;
            case R.id.tvAgain:
                iModeSelection.getMode(3);
                break;
            default:
                break;
        }
    }
}
