/*
 * Login screen with two routes, phone plus password and WeChat authorization, both gated by the
 * agreement checkbox state held in flag. The password route goes straight to LoginPresenter, and
 * its result lands in showLoginResult. The WeChat route sends an auth request through the shared
 * API in MyApplication, then does nothing until an in-app broadcast brings an openid and access
 * token. WxGetOpenidBroadcast hands these to mHandler, which asks for the WeChat profile, and
 * showUserInfo forwards that profile to the WeChat login, whose result comes back in
 * showShowResult. A finished login stores token and user_id in SpUtil and closes the screen,
 * unless the WeChat account has no phone, which leads to phone binding instead.
 */
package com.music.classroom.view.activity.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.music.classroom.R;
import com.music.classroom.app.MyApplication;
import com.music.classroom.bean.login.LoginBean;
import com.music.classroom.bean.login.LoginByWeChatBean;
import com.music.classroom.bean.login.WeChatUserInfoBean;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.login.LoginByWeChatIView;
import com.music.classroom.iView.login.LoginIView;
import com.music.classroom.iView.login.UserInfoWeChatIView;
import com.music.classroom.presenter.login.LoginByWeChatPresenter;
import com.music.classroom.presenter.login.LoginPresenter;
import com.music.classroom.presenter.login.UserInfoWeChatPresenter;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.StatusBarUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.H5Activity;
import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.activity.main.BindPhoneActivity;
import com.music.classroom.view.widget.dialog.AuthPopup;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class LoginActivity extends BaseActivity implements UserInfoWeChatIView, LoginByWeChatIView, LoginIView {
    private EditText etPhone, etPassword;
    private TextView tvLogin, tvForget, tvRegister, tv_notice;
    private LinearLayout llWeChat, llSelect;
    private ImageView ivSelect;
    /**
     * Agreement checkbox state: 0 means not agreed and 1 means agreed. llSelect toggles it, and
     * both the password button and the WeChat button refuse to proceed while it is 0.
     */
    private int flag = 0;
    private UserInfoWeChatPresenter userInfoWeChatPresenter;
    private LoginByWeChatPresenter loginByWeChatPresenter;
    private LoginPresenter loginPresenter;
    /**
     * Filled by mHandler from the last openid broadcast and also written to SpUtil under wx_openid
     * and access_token.
     */
    private String openId;
    private String access_token;
    /**
     * Registered in onCreate and unregistered in onDestroy. The two calls must stay paired, since
     * unregistering a receiver that was never registered throws.
     */
    private WxGetOpenidBroadcast mBroadcast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);

        // 注册广播接收 获取openId
        mBroadcast = new WxGetOpenidBroadcast();
        IntentFilter mFilter = new IntentFilter();
        // The action string must match the one the sender of the openid broadcast uses.
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from inside this app.
        mFilter.addAction("com.music.classroom.bind.wx.get.openid");
        ContextCompat.registerReceiver(this, mBroadcast, mFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        initViews();
        initListeners();

        // Each presenter gets this activity as its view and reports back through the matching
        // interface methods below. The WeChat chain uses the first two in order: profile first,
        // then WeChat login.
        userInfoWeChatPresenter = new UserInfoWeChatPresenter();
        userInfoWeChatPresenter.attachView(this);
        loginByWeChatPresenter = new LoginByWeChatPresenter();
        loginByWeChatPresenter.attachView(this);
        loginPresenter = new LoginPresenter();
        loginPresenter.attachView(this);
    }

    /**
     * Repackages the openid and token from the broadcast into message 1 and posts it to mHandler,
     * so the presenter call runs in handleMessage after onReceive has returned.
     */
    public class WxGetOpenidBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // Extras are read under wx_openid and access_token but repacked under wxOpenid and
            // access_token. handleMessage reads the repacked keys, so a rename on either side must
            // be mirrored on the other.
            String openId = intent.getExtras().getString("wx_openid");
            String token = intent.getExtras().getString("access_token");
            Message msg = Message.obtain();
            msg.what = 1;
            Bundle bundle = new Bundle();
            bundle.putString("wxOpenid", openId);
            bundle.putString("access_token", token);
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 接收信息, 处理BIND账号
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 1 is handled; any other what value is ignored.
            if (msg.what == 1) {
                try {
                    openId = msg.getData().getString("wxOpenid");
                    access_token = msg.getData().getString("access_token");
                    // Both values are stored before the profile request starts, so they stay
                    // stored even if that request fails. Any exception in this block is printed
                    // and the WeChat flow stops with no message to the user.
                    SpUtil.getInstance(LoginActivity.this).putString("wx_openid", openId);
                    SpUtil.getInstance(LoginActivity.this).putString("access_token", access_token);
                    userInfoWeChatPresenter.getUserInfo(openId, access_token);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    };

    private void initViews() {
        etPhone = findViewById(R.id.etPhone);
        etPassword = findViewById(R.id.etPassword);
        tvLogin = findViewById(R.id.tvLogin);
        tvForget = findViewById(R.id.tvForget);
        llWeChat = findViewById(R.id.llWeChat);
        tvRegister = findViewById(R.id.tvRegister);
        llSelect = findViewById(R.id.llSelect);
        ivSelect = findViewById(R.id.ivSelect);
        tv_notice = findViewById(R.id.tv_notice);
        // The span offsets below index into this text. Range 6 to 12 covers the first bracketed
        // title 《用户协议》 (characters 6 to 11), and range 13 to 19 covers 《隐私政策》 (characters 13 to
        // 18), so a change to the wording means recomputing all four ranges.
        SpannableString sp5 = new SpannableString("已同意并阅读《用户协议》及《隐私政策》");
        // Without LinkMovementMethod the clickable spans would get no taps; the transparent
        // highlight hides the press colour.
        tv_notice.setMovementMethod(LinkMovementMethod.getInstance());
        tv_notice.setHighlightColor(Color.TRANSPARENT);
        // Opens the user agreement in H5Activity, passing its title and URL as extras; when
        // offline it only shows a toast.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (Mutils.isNetworkAvailable()) {
                    Intent intent = new Intent(LoginActivity.this, H5Activity.class);
                    intent.putExtra("title", "用户协议");
                    intent.putExtra("url", UrlConfig.getUserP);
                    startActivity(intent);
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setLinearText(false);
            }
        };
        // Same as the first span, but it opens the privacy policy page.
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (Mutils.isNetworkAvailable()) {
                    Intent intent = new Intent(LoginActivity.this, H5Activity.class);
                    intent.putExtra("title", "隐私政策");
                    intent.putExtra("url", UrlConfig.getUserPP);
                    startActivity(intent);
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setLinearText(false);
            }
        };
        // Each range gets both a click span and a colour span, and EXCLUSIVE_EXCLUSIVE keeps a
        // range from growing when text is inserted at its edges.
        sp5.setSpan(clickableSpan, 6, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp5.setSpan(clickableSpan2, 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A fresh colour span is built for each range, because setting the same span object twice
        // moves it rather than copying it.
        sp5.setSpan(getRedSpan(), 6, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp5.setSpan(getRedSpan(), 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_notice.setText(sp5);
    }

    private ForegroundColorSpan getRedSpan() {
        return new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorMain));
    }

    private void initListeners() {
        // Checks run in this order: network, phone, password, agreement. The first that fails
        // shows its toast and nothing is sent. Input is trimmed, so a field of only spaces counts
        // as empty, and the trimmed values are what get sent.
        tvLogin.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    if (etPhone.getText().toString().trim().equals("")) {
                        ToastUtils.show("请输入手机号");
                    } else if (etPassword.getText().toString().trim().equals("")) {
                        ToastUtils.show("请输入密码");
                    } else {
                        if (flag == 0) {
                            ToastUtils.show("请先同意《用户协议》和《隐私政策》");
                        } else {
                            loginPresenter.login(etPhone.getText().toString().trim(), etPassword.getText().toString().trim());
                        }
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
        tvForget.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    Intent intent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
        llWeChat.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    if (flag == 0) {
                        ToastUtils.show("请先同意用户协议");
                    } else {
                        //下面判断检测手机微信客户端
                        if (!MyApplication.mWxApi.isWXAppInstalled()) {
                            ToastUtils.show("您还没有安装微信客户端");
                            return;
                        }
                        // Nothing here waits for a reply; this screen continues only when the
                        // openid broadcast reaches WxGetOpenidBroadcast. The snsapi_userinfo scope
                        // asks for profile access, and state goes out with the request.
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "jyh_app_bind";
                        MyApplication.mWxApi.sendReq(req);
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
                    Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
        // Flips flag between 0 and 1 and swaps the check icon to match, keeping the icon and the
        // stored state in step.
        llSelect.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (flag == 0) {
                    ivSelect.setImageResource(R.mipmap.check_icon);
                    flag = 1;
                } else {
                    ivSelect.setImageResource(R.mipmap.uncheck_icon);
                    flag = 0;
                }
            }
        });
    }

    @Override
    public void showUserInfo(WeChatUserInfoBean weChatUserInfoBean) {
        loginByWeChatPresenter.loginByWeChat(weChatUserInfoBean.getNickname(), weChatUserInfoBean.getHeadimgurl(),
                weChatUserInfoBean.getOpenid(), weChatUserInfoBean.getUnionid(), weChatUserInfoBean.getSex());
    }

    @Override
    public void showShowResult(LoginByWeChatBean.DataBean data) {
        // An empty phone means the account still needs a phone number, so a full-screen popup
        // appears that outside taps cannot close. Only mode 2 acts: it opens BindPhoneActivity
        // with the token as an extra, then closes the popup and this screen. In this branch the
        // token is not written to SpUtil here.
        if (data.getUser().getPhone().equals("")) {
            AuthPopup authPopup = new AuthPopup(this);
            authPopup.setPopupWindowFullScreen(true);
            authPopup.setDismissWhenTouchOutside(false);
            authPopup.showPopupWindow();
            authPopup.setModeListener(new AuthPopup.IModeSelection() {
                @Override
                public void getMode(int mode) {
                    if (mode == 2) {
                        Intent intent = new Intent(LoginActivity.this, BindPhoneActivity.class);
                        intent.putExtra("token", data.getToken());
                        startActivity(intent);
                        authPopup.dismiss();
                        finish();
                    }
                }
            });
        } else {
            // With a phone on file, the session is stored the same way as in showLoginResult, and
            // the screen closes.
            SpUtil.getInstance(this).putString("token", data.getToken());
            SpUtil.getInstance(this).putInt("user_id", data.getUser().getId());
            finish();
        }
    }

    @Override
    public void showLoginResult(LoginBean.DataBean data) {
        // The stored token and user_id are what later screens read from SpUtil; finish then
        // returns to the screen that opened login.
        SpUtil.getInstance(this).putString("token", data.getToken());
        SpUtil.getInstance(this).putInt("user_id", data.getUser().getId());
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcast);
    }
}
