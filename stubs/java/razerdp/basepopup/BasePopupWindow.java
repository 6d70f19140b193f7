/*
 * Stand-in for the BasePopup library (razerdp.basepopup, 1.x API), written from the app's calls: a
 * popup whose view the subclass creates, shown in an android.widget.PopupWindow over the activity.
 */
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * Dismissing takes the popup down at once: this stub has no exit animation, unlike the BasePopup
 * library, whose popups can play one before they close.
 */
public abstract class BasePopupWindow {

    private final Context context;
    private final View popupView;
    private final PopupWindow popupWindow;
    private boolean dismissWhenTouchOutside = true;

    public BasePopupWindow(Context context) {
        this.context = context;
        popupView = onCreatePopupView();
        FrameLayout root = new FrameLayout(context) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                if (!onDispatchKeyEvent(event)) {
                    return false;
                }
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (onBackPressed()) {
                        dismiss();
                    }
                    return true;
                }
                return super.dispatchKeyEvent(event);
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                return BasePopupWindow.this.onTouchEvent(event) || super.onTouchEvent(event);
            }
        };
        root.addView(popupView);
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    public abstract View onCreatePopupView();

    public abstract View initAnimaView();

    protected abstract Animation initShowAnimation();

    public abstract View getClickToDismissView();

    public boolean onDispatchKeyEvent(KeyEvent event) {
        return true;
    }

    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /** Returns whether the back key dismisses the popup. */
    public boolean onBackPressed() {
        return true;
    }

    public View createPopupById(int resId) {
        return LayoutInflater.from(context).inflate(resId, new FrameLayout(context), false);
    }

    public View findViewById(int id) {
        return popupView.findViewById(id);
    }

    public View getPopupWindowView() {
        return popupView;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public Context getContext() {
        return context;
    }

    public Animation getDefaultAlphaAnimation() {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(300);
        return animation;
    }

    public void setPopupWindowFullScreen(boolean fullScreen) {
        popupWindow.setClippingEnabled(!fullScreen);
        if (fullScreen) {
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public void setDismissWhenTouchOutside(boolean dismissWhenTouchOutside) {
        this.dismissWhenTouchOutside = dismissWhenTouchOutside;
        popupWindow.setOutsideTouchable(dismissWhenTouchOutside);
    }

    public void showPopupWindow() {
        show(null);
    }

    public void showPopupWindow(View anchorView) {
        show(anchorView);
    }

    private void show(View anchorView) {
        View dismissView = getClickToDismissView();
        if (dismissView != null) {
            dismissView.setOnClickListener(v -> {
                if (dismissWhenTouchOutside) {
                    dismiss();
                }
            });
        }
        if (anchorView != null) {
            popupWindow.showAsDropDown(anchorView);
        } else {
            popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
        View animaView = initAnimaView();
        Animation animation = initShowAnimation();
        if (animaView != null && animation != null) {
            animaView.startAnimation(animation);
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
