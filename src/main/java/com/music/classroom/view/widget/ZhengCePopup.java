/*
 * Shows a consent notice whose two marked ranges open the user agreement and privacy policy pages
 * in H5Activity, plus disagree and agree buttons that report 1 and 2 to the IModeSelection
 * listener. The constructor binds the views, builds the styled text in initData, then sets the
 * underlying PopupWindow to ignore outside touches. Back and other key events are kept from acting
 * on it while it is shown, and no tap-to-close view is given, so closing it is left to the
 * listener's handling of the buttons.
 */
package com.music.classroom.view.widget;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.music.classroom.R;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.H5Activity;

import razerdp.basepopup.BasePopupWindow;

public class ZhengCePopup extends BasePopupWindow implements View.OnClickListener {
    /**
     * Kept to start H5Activity and to resolve the link color, both of which need this Activity.
     */
    private Activity activity;
    private TextView tvNo, tvYes;
    private TextView tvText;


    public ZhengCePopup(Activity context) {
        super(context);
        activity = context;
        tvText = (TextView) findViewById(R.id.tvText);
        tvNo = (TextView) findViewById(R.id.tvNo);
        tvYes = (TextView) findViewById(R.id.tvYes);
        tvNo.setOnClickListener(this);
        tvYes.setOnClickListener(this);
        initData();
        // With outside touches off, taps around the popup do not close it.
        getPopupWindow().setOutsideTouchable(false);
        getPopupWindow().setFocusable(false);
        getPopupWindow().setTouchable(true);
    }

    @Override
    public boolean onDispatchKeyEvent(KeyEvent event) {
        // Returning false while showing skips the base class's key handling; once hidden, the base
        // behaviour applies again.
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
        // Same rule for back: while showing, the base back handling is skipped so the back key
        // does not close the popup.
        if (getPopupWindow() != null && getPopupWindow().isShowing()) {
            return false;
        }
        return super.onBackPressed();
    }

    private void initData() {
        String strText = "欢迎您使用星韵音基课堂！我们非常重视您的隐私保护和个人信息保护，特别提示您阅读并充分理解"+"\"用户协议\""+"和"+"\"隐私政策\""+"各条款。\n" +
                "我们会严格按照法律规定存储和使用您的个人信息，未经您的同意，我们不会提供给任何第三方进行使用。我们会采取业界领先的安全措施保护您的个人信息安全。\n"+
                "您可以阅读《用户协议》和《隐私政策》全文了解详细信息。如您同意，请点击“同意”开始接受我们的服务";
        SpannableString spannableText = new SpannableString(strText);
        //使链接可点击，并去掉点击时的背景高亮
        tvText.setMovementMethod(LinkMovementMethod.getInstance());
        tvText.setHighlightColor(0);


        //设置部分文字点击事件
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //跳转页面
                if (Mutils.isNetworkAvailable()) {
                    Intent intent = new Intent(activity, H5Activity.class);
                    intent.putExtra("title", "用户协议");
                    intent.putExtra("url", UrlConfig.getUserP);
                    activity.startActivity(intent);
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                //去掉下划线
                ds.setLinearText(false);
            }
        };
        //参数start表示起始位置，end表示结束位置
        spannableText.setSpan(clickableSpan, 140, 146, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置部分文字点击事件
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //跳转页面
                if (Mutils.isNetworkAvailable()) {
                    Intent intent = new Intent(activity, H5Activity.class);
                    intent.putExtra("title", "隐私政策");
                    intent.putExtra("url", UrlConfig.getUserPP);
                    activity.startActivity(intent);
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                //去掉下划线
                ds.setLinearText(false);
            }
        };

        //参数start表示起始位置，end表示结束位置
        spannableText.setSpan(clickableSpan1, 147, 153, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A new ForegroundColorSpan is made for each range, because setting one span object again
        // moves it rather than adding a second range.
        spannableText.setSpan(getRedSpan(), 140, 146, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableText.setSpan(getRedSpan(), 147, 153, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvText.setText(spannableText);

    }

    private ForegroundColorSpan getRedSpan() {
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.colorMain));
        return foregroundColorSpan;

    }

    @Override
    protected Animation initShowAnimation() {
        return getDefaultAlphaAnimation();
    }

    @Override
    public View getClickToDismissView() {
        return null;
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.pop_zhengce);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.rl_auth);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvNo:
                // setModeListener must be called before the buttons are tapped; 1 means disagree
                // and 2 means agree.
                iModeSelection.getMode(1);
                break;
            case R.id.tvYes:
                iModeSelection.getMode(2);
                break;
        }
    }

    //定义了getMode()接口
    public interface IModeSelection {
        void getMode(int id);
    }

    public void setModeListener(IModeSelection iModeSelection) {
        this.iModeSelection = iModeSelection;
    }

    private IModeSelection iModeSelection;
}
