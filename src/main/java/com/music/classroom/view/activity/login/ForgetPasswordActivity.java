/*
 * Resets a forgotten password in two calls to the server. The send-code button starts a 60-second
 * lock on itself and asks SendCodePresenter for an SMS code. The server's answer arrives through
 * showCodeResult, which keeps the key returned with the code. The submit button checks its fields
 * in order (phone, then code and key, then password, then confirmation) and passes all five values
 * to FindPasswordPresenter. showResult, called on success, closes the screen. onDestroy stops the
 * countdown.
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
import com.music.classroom.iView.base.ResultIView;
import com.music.classroom.iView.login.SendCodeIView;
import com.music.classroom.presenter.login.FindPasswordPresenter;
import com.music.classroom.presenter.login.SendCodePresenter;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.StatusBarUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.base.BaseActivity;

/**
 * Sets a new password for a phone with an SMS code. codeKey stays empty until the server answers
 * a send-code request, and the reset is blocked while it is empty.
 */
public class ForgetPasswordActivity extends BaseActivity implements SendCodeIView, ResultIView {
    private View viewBack;
    private EditText etPhone, etCode, etPassword, etPasswordConfirm;
    private TextView tvSendCode, tvSubmit;
    private TimeCount time;
    private SendCodePresenter sendCodePresenter;
    private FindPasswordPresenter findPasswordPresenter;
    private String codeKey = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);

        // Sixty seconds in one-second ticks. onTick uses integer division, so 42,700 ms left shows
        // "42s".
        time = new TimeCount(60000, 1000);

        initViews();
        initListeners();

        sendCodePresenter = new SendCodePresenter();
        // attachView makes this activity the target of showCodeResult. It has to happen before any
        // button can send a request.
        sendCodePresenter.attachView(this);
        findPasswordPresenter = new FindPasswordPresenter();
        findPasswordPresenter.attachView(this);
    }

    private void initViews() {
        viewBack = findViewById(R.id.viewBack);
        etPhone = findViewById(R.id.etPhone);
        etCode = findViewById(R.id.etCode);
        etPassword = findViewById(R.id.etPassword);
        etPasswordConfirm = findViewById(R.id.etPasswordConfirm);
        tvSendCode = findViewById(R.id.tvSendCode);
        tvSubmit = findViewById(R.id.tvSubmit);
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
                        // The countdown starts when the request goes out, not when the server
                        // answers.
                        time.start();
                        sendCodePresenter.sendCode(etPhone.getText().toString().trim());
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
        tvSubmit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    String password = etPassword.getText().toString().trim();
                    if (etPhone.getText().toString().trim().equals("")) {
                        ToastUtils.show("请输入手机号");
                    } else if (etCode.getText().toString().trim().equals("") || codeKey.equals("")) {
                        ToastUtils.show("请输入验证码");
                    } else if (password.equals("")) {
                        ToastUtils.show("请输入新密码");
                    } else if (!password.equals(etPasswordConfirm.getText().toString().trim())) {
                        ToastUtils.show("新密码和确认密码不一致");
                    } else {
                        // The stored key goes together with the typed code, so the server can
                        // match the code to the request that produced it.
                        findPasswordPresenter.findPwd(etPhone.getText().toString().trim(), password,
                                etPasswordConfirm.getText().toString().trim(), codeKey, etCode.getText().toString().trim());
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
    }

    @Override
    public void showCodeResult(SendCodeBean.DataBean data) {
        // Each new send-code answer replaces the key, so only the newest request's key is
        // submitted.
        codeKey = data.getKey();
    }

    @Override
    public void showResult() {
        ToastUtils.show("密码重置成功");
        finish();
    }

    @Override
    protected void onDestroy() {
        if (time != null) {
            // time is normally set in onCreate. Cancelling stops ticks from updating the button
            // after the screen is gone.
            time.cancel();
        }
        super.onDestroy();
    }

    /**
     * While counting, the send-code button is made unclickable so no second code can be asked for.
     * onFinish restores the label and clicks.
     */
    class TimeCount extends CountDownTimer {

        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tvSendCode.setText(millisUntilFinished / 1000 + "s后重新获取");
            tvSendCode.setClickable(false);
        }

        @Override
        public void onFinish() {
            tvSendCode.setText("获取验证码");
            tvSendCode.setClickable(true);
        }
    }
}
