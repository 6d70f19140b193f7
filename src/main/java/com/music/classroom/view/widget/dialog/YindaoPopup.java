/*
 * Shows a guide popup built from the pop_yindao layout and tells a listener when its OK image is
 * tapped. The base class builds the view through onCreatePopupView during super(), so ivOk can be
 * looked up right after it. While the popup is showing, it takes neither key events nor back
 * presses, and it has no show animation.
 */
package com.music.classroom.view.widget.dialog;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.music.classroom.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * 引导页点击手势说明
 */

public class YindaoPopup extends BasePopupWindow implements View.OnClickListener {
    private IModeSelection iModeSelection;
    private ImageView ivOk;
    public YindaoPopup(Activity context) {
        super(context);
         ivOk= (ImageView) findViewById(R.id.ivOk);
          ivOk.setOnClickListener(this);
        // Outside touches are not reported and the window takes no focus, while touches on the
        // popup's own views still arrive.
        getPopupWindow().setOutsideTouchable(false);
        getPopupWindow().setFocusable(false);
        getPopupWindow().setTouchable(true);
    }

    @Override
    public boolean onDispatchKeyEvent(KeyEvent event) {
        if (getPopupWindow() != null && getPopupWindow().isShowing()) {
            return false;
        }
        return super.onDispatchKeyEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onBackPressed() {
        if (getPopupWindow() != null && getPopupWindow().isShowing()) {
            return false;
        }
        return super.onBackPressed();
    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
       return createPopupById(R.layout.pop_yindao);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.rlShare);
    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }
    /**
     * Must be called before OK is tapped, since onClick calls the listener without a null check.
     */
    public void setModeListener(IModeSelection iModeSelection){
        this.iModeSelection= iModeSelection;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivOk:
                // Reports mode 0 only; the popup is not dismissed here.
                iModeSelection.getMode(0);
                break;
        }
    }

    public interface  IModeSelection{
         void getMode(int position);
    }
}
