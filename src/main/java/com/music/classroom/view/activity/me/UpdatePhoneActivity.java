/*
 * Lets a signed-in user change the account's phone number in two steps. The send-code button
 * starts a 60-second TimeCount and asks SendCodePresenter for a code for the typed number. The key
 * that comes back in showCodeResult is kept in codeKey. The update button then sends the number,
 * that key and the typed code to UpdatePhonePresenter, and showResult toasts and closes the
 * screen. TimeCount locks the send-code button while it counts, and onDestroy cancels it.
 */
package com.music.classroom.view.activity.me;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.music.classroom.R;
import com.music.classroom.bean.login.SendCodeBean;
import com.music.classroom.iView.base.ResultIView;
import com.music.classroom.iView.login.SendCodeIView;
import com.music.classroom.presenter.login.SendCodePresenter;
import com.music.classroom.presenter.me.UpdatePhonePresenter;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.StatusBarUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.activity.login.LoginActivity;

/**
 * 修改手机号
 */
public class UpdatePhoneActivity extends BaseActivity implements SendCodeIView, ResultIView {
    private View viewBack;
    private TextView tvTitle;
    private EditText etPhone;
    private EditText etCode;
    private TextView tvSendCode;
    private TextView tvUpdate;
    private TimeCount time;
    private SendCodePresenter sendCodePresenter;
    private UpdatePhonePresenter updatePhonePresenter;
    /**
     * Stays empty until showCodeResult fills it, so pressing update before any code request sends
     * an empty key. Each new code request overwrites it with the latest key.
     */
    private String codeKey = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_phone);
        //沉浸式状态栏
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        //竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 60000 ms in total with a tick every 1000 ms, so the send-code button is locked for one
        // minute.
        time = new TimeCount(60000, 1000);//构造CountDownTimer对象
        initViews();
        initListeners();
        sendCodePresenter = new SendCodePresenter();
        sendCodePresenter.attachView(this);
        updatePhonePresenter = new UpdatePhonePresenter();
        updatePhonePresenter.attachView(this);
    }

    private void initViews() {
        viewBack = findViewById(R.id.viewBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText("修改手机号");
        etPhone = (EditText) findViewById(R.id.etPhone);
        etCode = (EditText) findViewById(R.id.etCode);
        tvSendCode = findViewById(R.id.tvSendCode);
        tvUpdate = (TextView) findViewById(R.id.tvUpdate);
    }

    private void initListeners() {
        viewBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        tvSendCode.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    // An empty or all-space number only shows a toast, and no countdown starts.
                    if (etPhone.getText().toString().trim().equals("")) {
                        ToastUtils.show("请输入手机号");
                    } else {
                        // The countdown starts before the request is made, so the button stays
                        // locked for the full minute whatever the request's outcome.
                        time.start();
                        sendCodePresenter.sendCode(etPhone.getText().toString().trim());
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
        tvUpdate.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    String token = SpUtil.getInstance(UpdatePhoneActivity.this).getString("token", "");
                    // An empty stored token means nobody is signed in, so the login screen opens
                    // instead of sending the change.
                    if (token.equals("")) {
                        Intent it = new Intent(UpdatePhoneActivity.this, LoginActivity.class);
                        startActivity(it);
                    } else {
                        updatePhonePresenter.updatePhone(etPhone.getText().toString().trim(), codeKey,
                                etCode.getText().toString().trim());
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
    }

    @Override
    public void showCodeResult(SendCodeBean.DataBean bean) {
        // Only the key is taken from the reply; the user still types the code itself into etCode.
        codeKey = bean.getKey();
    }

    @Override
    public void showResult() {
        ToastUtils.show("修改手机号成功");
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick/onFinish calls from writing to the views of a destroyed
        // screen.
        time.cancel();
        super.onDestroy();
    }

    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            // The first argument is the total time and the second is the tick interval.
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            tvSendCode.setText("获取验证码");
            tvSendCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division drops the remainder: 45300 ms left shows "45s后重新获取". Each tick also
            // sets the button unclickable again, and only onFinish makes it clickable.
            tvSendCode.setText(millisUntilFinished / 1000 + "s后重新获取");
            tvSendCode.setClickable(false);
        }
    }
}
