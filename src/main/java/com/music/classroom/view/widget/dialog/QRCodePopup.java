/*
 * Popup that shows a QR code image loaded from a URL with Glide, plus close and save buttons. Both
 * buttons call the listener with a mode, 1 for close and 2 for save, and pass the ivQRcode view so
 * the caller can work with the loaded image. The popup itself neither dismisses nor saves
 * anything.
 */
package com.music.classroom.view.widget.dialog;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.music.classroom.R;

import razerdp.basepopup.BasePopupWindow;

public class QRCodePopup extends BasePopupWindow implements View.OnClickListener {
    private ImageView ivClose, ivQRcode;
    private TextView tvSaveCode;

    public QRCodePopup(Activity activity, String url) {
        super(activity);
        ivClose = (ImageView) findViewById(R.id.ivClose);
        ivQRcode = (ImageView) findViewById(R.id.ivQRcode);
        tvSaveCode = (TextView) findViewById(R.id.tvSaveCode);
        // Glide loads with its default options, and no placeholder or error image is set, so the
        // view stays empty until loading succeeds.
        Glide.with(activity)
                .load(url)
                .into(ivQRcode);
        ivClose.setOnClickListener(this);
        tvSaveCode.setOnClickListener(this);
    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.popup_qrcode);
    }

    @Override
    public View initAnimaView() {
        // rlTeacherCode is the animated view; initShowAnimation returns null, so none plays.
        return findViewById(R.id.rlTeacherCode);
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
         * ivQRcode is passed as well, so the listener has the view that holds the loaded image.
         */
        void getMode(int mode, ImageView ivQRcode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClose:
                iModeSelection.getMode(1, ivQRcode);
                break;
            case R.id.tvSaveCode:
                iModeSelection.getMode(2, ivQRcode);
                break;
            default:
                break;
        }
    }
}
