/*
 * Binds a phone number to the account and then finishes a WeChat login. Sending a code stores the
 * returned key in codeKey. Binding needs the phone, the code and that key, and is sent together
 * with the token passed in the intent. On success, showResult fetches WeChat user info with the
 * openid and access token kept in preferences. That info feeds loginByWeChat, whose result saves
 * the new token and user id and closes the page. A 60-second countdown locks the send-code button
 * after each request and is cancelled when the page is destroyed.
 */
package com.music.classroom.view.activity.main;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.music.classroom.R;
import com.music.classroom.bean.login.LoginByWeChatBean;
import com.music.classroom.bean.login.SendCodeBean;
import com.music.classroom.bean.login.WeChatUserInfoBean;
import com.music.classroom.iView.base.ResultIView;
import com.music.classroom.iView.login.LoginByWeChatIView;
import com.music.classroom.iView.login.SendCodeIView;
import com.music.classroom.iView.login.UserInfoWeChatIView;
import com.music.classroom.presenter.login.BindPhonePresenter;
import com.music.classroom.presenter.login.LoginByWeChatPresenter;
import com.music.classroom.presenter.login.SendCodePresenter;
import com.music.classroom.presenter.login.UserInfoWeChatPresenter;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.StatusBarUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.base.BaseActivity;

public class BindPhoneActivity extends BaseActivity implements SendCodeIView, ResultIView, UserInfoWeChatIView, LoginByWeChatIView {
    private View viewBack;
    private EditText etPhone, etCode;
    private TextView tvSendCode, tvBind;
    private TimeCount time;
    private SendCodePresenter sendCodePresenter;
    private BindPhonePresenter bindPhonePresenter;
    /**
     * Stays empty until showCodeResult runs, and binding is refused while it is empty, so a code
     * must be requested in this page first.
     */
    private String codeKey = "";
    private UserInfoWeChatPresenter userInfoWeChatPresenter;
    private LoginByWeChatPresenter loginByWeChatPresenter;
    /**
     * Taken from the starting intent; it is null when the intent carries no "token" extra.
     */
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 强制为竖屏
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        token = getIntent().getStringExtra("token");
        // 60000 ms in total with a tick every 1000 ms.
        time = new TimeCount(60000, 1000);
        initViews();
        initListeners();
        sendCodePresenter = new SendCodePresenter();
        sendCodePresenter.attachView(this);
        bindPhonePresenter = new BindPhonePresenter();
        bindPhonePresenter.attachView(this);
        userInfoWeChatPresenter = new UserInfoWeChatPresenter();
        userInfoWeChatPresenter.attachView(this);
        loginByWeChatPresenter = new LoginByWeChatPresenter();
        loginByWeChatPresenter.attachView(this);
    }

    private void initViews() {
        viewBack = findViewById(R.id.viewBack);
        etPhone = findViewById(R.id.etPhone);
        etCode = findViewById(R.id.etCode);
        tvSendCode = findViewById(R.id.tvSendCode);
        tvBind = findViewById(R.id.tvBind);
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
                        return;
                    } else {
                        // The timer starts before the request is sent, so the button locks at once
                        // whatever the response turns out to be.
                        time.start();
                        sendCodePresenter.sendCode(etPhone.getText().toString().trim());
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
        tvBind.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {

                    if (etPhone.getText().toString().trim().equals("")) {
                        ToastUtils.show("请输入手机号");
                        return;
                    } else if (etCode.getText().toString().trim().equals("") || codeKey.equals("")) {
                        ToastUtils.show("请输入验证码");
                        return;
                    } else {
                        bindPhonePresenter.bindPhone(etPhone.getText().toString().trim(), codeKey, etCode.getText().toString().trim(), token);
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }

        });
    }

    @Override
    public void showCodeResult(SendCodeBean.DataBean data) {
        // A newer key overwrites the earlier one, so only the key for the latest code is sent with
        // bindPhone.
        codeKey = data.getKey();
    }

    @Override
    public void showResult() {
        // Each stored value falls back to an empty string when it was never saved.
        userInfoWeChatPresenter.getUserInfo(SpUtil.getInstance(this).getString("wx_openid", ""), SpUtil.getInstance(this).getString("access_token", ""));
    }

    @Override
    public void showUserInfo(WeChatUserInfoBean data) {
        // The WeChat profile fields pass straight through to the login request.
        loginByWeChatPresenter.loginByWeChat(data.getNickname(), data.getHeadimgurl(), data.getOpenid(), data.getUnionid(), data.getSex());
    }

    @Override
    public void showShowResult(LoginByWeChatBean.DataBean data) {
        ToastUtils.show("手机号绑定成功");
        // Overwrites the stored token; other pages treat an empty "token" as logged out, so this
        // is what makes the user count as logged in.
        SpUtil.getInstance(this).putString("token", data.getToken());
        SpUtil.getInstance(this).putInt("user_id", data.getUser().getId());
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick and onFinish calls from touching the views after the
        // page is gone.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    class TimeCount extends CountDownTimer {

        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Integer division truncates the remaining time, so 42500 ms left shows "42s后重新获取".
            tvSendCode.setText(l / 1000 + "s后重新获取");
            tvSendCode.setClickable(false);
        }

        @Override
        public void onFinish() {
            // Restores the label and clickability so a new code can be requested.
            tvSendCode.setText("获取验证码");
            tvSendCode.setClickable(true);
        }

    }
}
