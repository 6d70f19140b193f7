/*
 * Small popup with two close controls and a service-detail link. Closing is handled here, while
 * the detail link is only reported to the caller's listener as mode 1 and leaves the popup open.
 * The view lookups come after super(context), which supplies the layout from onCreatePopupView.
 */
package com.music.classroom.view.widget.dialog;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.music.classroom.R;

import razerdp.basepopup.BasePopupWindow;

public class Service1V1Popup extends BasePopupWindow implements View.OnClickListener {

    private IModeSelection iModeSelection;

    private ImageView ivClose;
    private TextView tvClose, tvServiceDetail;

    public Service1V1Popup(Activity context) {
        super(context);

        ivClose = (ImageView) findViewById(R.id.ivClose);
        tvClose = (TextView) findViewById(R.id.tvClose);
        tvServiceDetail = (TextView) findViewById(R.id.tvServiceDetail);

        ivClose.setOnClickListener(this);
        tvClose.setOnClickListener(this);
        tvServiceDetail.setOnClickListener(this);

    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.pop_1v1_service);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.rl1V1Service);
    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    @Override
    public void onClick(View v) {

        // Both close controls fall through to the same dismiss. Only tvServiceDetail reaches the
        // listener, so setModeListener must have been called before that text is tapped.
        switch (v.getId()) {
            case R.id.ivClose:
            case R.id.tvClose:
                dismiss();
                break;
            case R.id.tvServiceDetail:
                iModeSelection.getMode(1);
                break;
        }

    }

    public void setModeListener(IModeSelection iModeSelection) {
        this.iModeSelection = iModeSelection;
    }

    public interface IModeSelection {
        public abstract void getMode(int mode);
    }
}
