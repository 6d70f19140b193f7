/*
 * Builds a razerdp BasePopupWindow from the pop_qrcode1 layout. The constructor puts the given
 * bitmap into ivQRcode and wires tvClose to dismiss. The overrides tell the base which view is the
 * tap-to-dismiss area, which view animates, and that no show animation is used.
 */
package com.music.classroom.view.widget.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.music.classroom.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Shows a QR code bitmap made on the device (the teacher's student-invite code). A tap outside
 * the card or on tvClose closes it.
 */
public class QRCodePopup1 extends BasePopupWindow implements View.OnClickListener {
    private ImageView ivQRcode;
    private TextView tvClose;

    public QRCodePopup1(Activity activity, Bitmap bitmap) {
        super(activity);
        ivQRcode = (ImageView) findViewById(R.id.ivQRcode);
        tvClose = (TextView) findViewById(R.id.tvClose);
        ivQRcode.setImageBitmap(bitmap);
        tvClose.setOnClickListener(this);
    }

    /**
     * The whole popup view is handed to the base as the tap-to-dismiss area.
     */
    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.pop_qrcode1);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.rlQRCode);
    }

    /**
     * Returning null means the card appears with no show animation.
     */
    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvClose:
                dismiss();
                break;
            default:
                break;
        }
    }
}
