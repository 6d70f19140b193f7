/*
 * Shows a free trial lesson sign-up form with name, phone, verification code, a course spinner and
 * an agreement checkbox. On construction it wires the clicks and asks FreeCourseListPresenter for
 * courses, which come back through showCourse and set sku_id. Tapping the send-code view starts a
 * 60-second countdown and asks SendCodePresenter for a code, and the key that comes back is kept
 * in codeKey. Submitting hands every field, sku_id, codeKey and the checkbox state to the
 * IModeSelection listener, so that listener must be set before the submit view is tapped.
 */
package com.music.classroom.view.widget.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.music.classroom.R;
import com.music.classroom.adapter.main.FreeCourseSpinnerAdapter;
import com.music.classroom.bean.login.SendCodeBean;
import com.music.classroom.bean.main.CoursesBean;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.login.SendCodeIView;
import com.music.classroom.iView.main.CoursesIView;
import com.music.classroom.presenter.login.SendCodePresenter;
import com.music.classroom.presenter.main.FreeCourseListPresenter;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.H5Activity;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class FreeCoursePopup extends BasePopupWindow implements View.OnClickListener,
        CoursesIView, SendCodeIView {
    private Activity activity;
    private ImageView ivSelect;
    /**
     * Agreement checkbox state; it starts unchecked, llSelect toggles it, and it is passed to the
     * listener on submit.
     */
    private boolean isCheck = false;
    private LinearLayout llSelect;
    private ImageView ivClose;
    private TextView tvTitle;
    private EditText etName, etPhone, etCode;
    private TextView tvSendCode, tvFree;
    private RelativeLayout rlCourse;
    private Spinner spinner;
    private TextView tv_notice;
    /**
     * Id of the chosen course; it stays 0 until showCourse receives a non-empty list.
     */
    private int sku_id;
    /**
     * Key returned by the send-code request; it stays empty until showCodeResult runs, so a submit
     * made before the reply passes an empty key.
     */
    private String codeKey = "";
    /**
     * Countdown of 60 seconds that ticks once a second and keeps tvSendCode unclickable in between
     * sends.
     */
    private TimeCount time;
    private FreeCourseListPresenter freeCourseListPresenter;
    private SendCodePresenter sendCodePresenter;

    public FreeCoursePopup(Activity activity) {
        super(activity);
        this.activity = activity;
        time = new TimeCount(60000, 1000);
        // findViewById works right after super because the base popup has already inflated
        // popup_free through onCreatePopupView.
        ivClose = (ImageView) findViewById(R.id.ivClose);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        etName = (EditText) findViewById(R.id.etName);
        rlCourse = (RelativeLayout) findViewById(R.id.rlCourse);
        spinner = (Spinner) findViewById(R.id.spinner);
        etPhone = (EditText) findViewById(R.id.etPhone);
        tvSendCode = (TextView) findViewById(R.id.tvSendCode);
        etCode = (EditText) findViewById(R.id.etCode);
        llSelect = (LinearLayout) findViewById(R.id.llSelect);
        tv_notice = (TextView) findViewById(R.id.tv_notice);
        ivSelect = (ImageView) findViewById(R.id.ivSelect);
        tvFree = (TextView) findViewById(R.id.tvFree);
        llSelect.setOnClickListener(this);
        tvSendCode.setOnClickListener(this);
        tvFree.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        rlCourse.setOnClickListener(this);
        freeCourseListPresenter = new FreeCourseListPresenter();
        // The view must be attached before getCoursesList so that the result can be delivered to
        // showCourse.
        freeCourseListPresenter.attachView(this);
        freeCourseListPresenter.getCoursesList();
        sendCodePresenter = new SendCodePresenter();
        // Attached now but only used when the send-code view is tapped; its reply arrives in
        // showCodeResult.
        sendCodePresenter.attachView(this);
        // Runs after the views are found because it styles tv_notice and tvTitle.
        initData();
    }

    private void initData() {
        //设置"用户协议"字体颜色并且添加点击事件
        SpannableString spannableString = new SpannableString("我同意《用户协议》");
        // LinkMovementMethod is what lets the ClickableSpan receive taps, and the transparent
        // highlight hides the pressed background.
        tv_notice.setMovementMethod(LinkMovementMethod.getInstance());
        tv_notice.setHighlightColor(Color.TRANSPARENT);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the agreement page in H5Activity with title and url extras only when a
                // network is available; otherwise it shows the no-network toast.
                if (Mutils.isNetworkAvailable()) {
                    Intent intent = new Intent(activity, H5Activity.class);
                    intent.putExtra("title", "用户协议");
                    intent.putExtra("url", UrlConfig.getUserP);
                    activity.startActivity(intent);
                } else {
                    ToastUtils.show(activity.getResources().getString(R.string.no_network));
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Not calling super keeps ClickableSpan from applying its default link color and
                // underline, so the color shown comes from getRedSpan.
                ds.setLinearText(false);
            }
        }, 3, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The string is 9 characters long, and indexes 3 to 9 cover the six characters from the
        // opening to the closing book-title mark, so the clickable span and the red span cover
        // exactly the same range.
        spannableString.setSpan(getRedSpan(), 3, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_notice.setText(spannableString);
        SpannableString titleString = new SpannableString("免费试听课");
        tvTitle.setMovementMethod(LinkMovementMethod.getInstance());
        tvTitle.setHighlightColor(Color.TRANSPARENT);
        // Colors only the first two characters, index 0 up to 2 exclusive, of the five-character
        // title.
        titleString.setSpan(getRedSpan(), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTitle.setText(titleString);
    }

    /**
     * Returns a new span in the app's main color on each call, so each of the two texts gets its
     * own instance.
     */
    private ForegroundColorSpan getRedSpan() {
        return new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.colorMain));
    }

    @Override
    public View getClickToDismissView() {
        // The popup's whole root view is given as the view whose click dismisses the popup.
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.popup_free);
    }

    @Override
    public View initAnimaView() {
        // rlFree is the view the base popup animates; because initShowAnimation returns null, no
        // show animation runs.
        return findViewById(R.id.rlFree);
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
         * Parameters arrive in the order onClick passes them: trimmed name, trimmed phone, sku_id,
         * codeKey, trimmed code and the checkbox state.
         */
        void getMode(String name, String phone, int sku_id, String codeKey, String code, boolean check);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llSelect:
                // Flips isCheck and swaps the icon together, so the image always matches the
                // stored state.
                if (isCheck) {
                    ivSelect.setImageResource(R.mipmap.uncheck_icon);
                    isCheck = false;
                } else {
                    ivSelect.setImageResource(R.mipmap.check_icon);
                    isCheck = true;
                }
                break;
            case R.id.tvSendCode:
                if (Mutils.isNetworkAvailable()) {
                    // The phone is trimmed before the empty check, so a phone made only of spaces
                    // is rejected with a toast and no timer starts.
                    if (etPhone.getText().toString().trim().equals("")) {
                        ToastUtils.show("请输入手机号");
                        return;
                    }
                    // The countdown starts before the request is sent and whatever its outcome.
                    time.start();
                    sendCodePresenter.sendCode(etPhone.getText().toString().trim());
                } else {
                    ToastUtils.show(activity.getResources().getString(R.string.no_network));
                }
                break;
            case R.id.tvFree:
                // Passes the fields as they are; any check on them, including the agreement, is
                // left to the listener.
                iModeSelection.getMode(etName.getText().toString().trim(),
                        etPhone.getText().toString().trim(), sku_id, codeKey,
                        etCode.getText().toString().trim(), isCheck);
                break;
            case R.id.ivClose:
                // Stores "1" under the "free_course" key before dismissing, so code that reads
                // that preference can tell the close button was used.
                SpUtil.getInstance(activity).putString("free_course", "1");
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 课程选择下拉框
     *
     * @param dataBeans
     */
    @Override
    public void showCourse(List<CoursesBean.DataBeanX.DataBean> dataBeans) {
        // A null or empty list leaves the spinner without an adapter and sku_id at 0.
        if (dataBeans == null || dataBeans.size() == 0) {
            return;
        }
        // Preselects the first course so sku_id holds a real id even if no selection event
        // arrives.
        sku_id = dataBeans.get(0).getId();
        FreeCourseSpinnerAdapter spinnerAdapter = new FreeCourseSpinnerAdapter(activity, dataBeans);
        spinner.setAdapter(spinnerAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the same list given to the adapter; for example, picking the
                // third row sets sku_id to dataBeans.get(2).getId().
                sku_id = dataBeans.get(i).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * 发送验证码返回的key
     *
     * @param dataBeans
     */
    @Override
    public void showCodeResult(SendCodeBean.DataBean dataBeans) {
        // Overwritten on each reply, so the key from the last reply received is the one submitted.
        codeKey = dataBeans.getKey();
    }

    /**
     * This and the other presenter callbacks below do nothing here, so loading, errors, 401
     * responses and presenter toasts show no UI in this popup.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showErr() {

    }

    @Override
    public void Request401() {

    }

    @Override
    public void showToast(String s) {

    }

    @Override
    public void notifyAdapter() {

    }

    @Override
    public void stopRefresh() {

    }

    // 倒计时类
    class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates; for example, 45,700 ms left shows "45s后重新获取".
            tvSendCode.setText(millisUntilFinished / 1000 + "s后重新获取");
            // Set on every tick, and onFinish gives back the clickability once the 60 seconds are
            // up.
            tvSendCode.setClickable(false);
        }

        @Override
        public void onFinish() {
            // Restores the original label so the user can request another code.
            tvSendCode.setText("获取验证码");
            tvSendCode.setClickable(true);
        }
    }

    @Override
    public void showPhone() {

    }
}
