/*
 * Registration screen for a phone number, an SMS code and a password. Tapping send-code starts a
 * 60-second countdown on the button and asks SendCodePresenter for a code. Its result supplies
 * codeKey, which the register request must carry along with the code the user typed. Registration
 * is refused locally until both the typed code and codeKey are non-empty. RegisterPresenter's
 * outcome then closes the screen, either for a new account or for one that already exists.
 */
package com.music.classroom.view.activity.login;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.music.classroom.R;
import com.music.classroom.bean.login.SendCodeBean;
import com.music.classroom.iView.RegisterIView;
import com.music.classroom.iView.login.SendCodeIView;
import com.music.classroom.presenter.login.RegisterPresenter;
import com.music.classroom.presenter.login.SendCodePresenter;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.StatusBarUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.base.BaseActivity;

public class RegisterActivity extends BaseActivity implements SendCodeIView, RegisterIView {
    private View viewBack;
    private EditText etPhone, etPassword, etCode;
    private TextView tvSendCode, tvRegister;
    /**
     * Countdown that disables the send-code button; it is created in onCreate and cancelled in
     * onDestroy.
     */
    private TimeCount time;
    private SendCodePresenter sendCodePresenter;
    /**
     * Starts empty and only showCodeResult sets it, so register stays blocked until a code result
     * has come back.
     */
    private String codeKey = "";
    private RegisterPresenter registerPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);

        // 60000 ms in total with a tick every 1000 ms, so the button label counts down about once
        // a second for one minute.
        time = new TimeCount(60000, 1000);

        initViews();
        initListeners();

        sendCodePresenter = new SendCodePresenter();
        sendCodePresenter.attachView(this);
        registerPresenter = new RegisterPresenter();
        registerPresenter.attachView(this);
    }

    private void initViews() {
        viewBack = findViewById(R.id.viewBack);
        etPhone = findViewById(R.id.etPhone);
        etPassword = findViewById(R.id.etPassword);
        etCode = findViewById(R.id.etCode);
        tvSendCode = findViewById(R.id.tvSendCode);
        tvRegister = findViewById(R.id.tvRegister);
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
                    if (etPhone.getText().toString().trim().equals("")) {
                        ToastUtils.show("请输入手机号");
                    } else {
                        // The countdown starts before the request is sent, and nothing shown here
                        // cancels it, so the button stays unclickable until onFinish whatever the
                        // request's outcome.
                        time.start();
                        sendCodePresenter.sendCode(etPhone.getText().toString().trim());
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
        tvRegister.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    if (etPhone.getText().toString().trim().equals("")) {
                        ToastUtils.show("请输入手机号");
                    } else if (etPassword.getText().toString().trim().equals("")) {
                        ToastUtils.show("请输入密码");
                    } else if (etCode.getText().toString().trim().equals("") || codeKey.equals("")) {
                        ToastUtils.show("请输入验证码");
                    } else {
                        // Arguments go in this order: phone, codeKey, typed code, password, all
                        // but codeKey trimmed.
                        registerPresenter.register(etPhone.getText().toString().trim(), codeKey, etCode.getText().toString().trim(),
                                etPassword.getText().toString().trim());
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
    }

    @Override
    public void showCodeResult(SendCodeBean.DataBean data) {
        // Stores the key from the code result; a later send replaces it with the newer key.
        codeKey = data.getKey();
    }

    @Override
    public void showResult() {
        ToastUtils.show("注册成功");
        finish();
    }

    @Override
    public void showPhone() {
        ToastUtils.show("该用户已存在，请直接登录");
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick calls from writing to the views of a destroyed screen.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    class TimeCount extends CountDownTimer {

        TimeCount(long millisInFuture, long countDownInterval){
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) { // 计时过程
            // Integer division floors the time left, so 42500 ms shows as 42s. The button is also
            // set unclickable on every tick.
            tvSendCode.setText(millisUntilFinished / 1000 + "s后重新获取");
            tvSendCode.setClickable(false);
        }

        @Override
        public void onFinish() { // 计时完毕的方法
            tvSendCode.setText("获取验证码");
            // Re-enables the button, so the next tap can ask for a new code and restart the
            // countdown.
            tvSendCode.setClickable(true);
        }
    }
}
