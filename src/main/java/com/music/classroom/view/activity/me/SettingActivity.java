/*
 * Drives the user settings screen. It opens password, phone, agreement and policy pages, the
 * account-cancel page and the dialer, logs the user out, and binds or unbinds WeChat. onCreate
 * registers a broadcast receiver and wires five presenters, which report back through the
 * view-callback methods implemented here. WeChat binding is a chain: the click sends a SendAuth
 * request, a broadcast carries back the openid and token, mHandler asks userInfoWeChatPresenter
 * for the WeChat profile, and showUserInfo(WeChatUserInfoBean) passes its ids to
 * weChatPresenter.bindWeChat. The field is_bind_wechat is set only by
 * showUserInfo(UserInfoBean.DataBean) and decides whether a click binds or unbinds.
 */
package com.music.classroom.view.activity.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.music.classroom.MainActivity;
import com.music.classroom.R;
import com.music.classroom.app.MyApplication;
import com.music.classroom.bean.login.WeChatUserInfoBean;
import com.music.classroom.bean.me.UserInfoBean;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.base.ResultIView;
import com.music.classroom.iView.login.UserInfoWeChatIView;
import com.music.classroom.iView.me.UserCancelIView;
import com.music.classroom.iView.me.UserInfoIView;
import com.music.classroom.iView.me.WeChatIView;
import com.music.classroom.presenter.login.UserInfoWeChatPresenter;
import com.music.classroom.presenter.me.LoginOutPresenter;
import com.music.classroom.presenter.me.UserCancelPresenter;
import com.music.classroom.presenter.me.UserInfoPresenter;
import com.music.classroom.presenter.me.WeChatPresenter;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.H5Activity;
import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.activity.login.LoginActivity;
import com.music.classroom.view.widget.dialog.LoginOutPopup;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * Each implemented interface is a callback target for one presenter, so every presenter must have
 * attachView(this) called before it is used.
 */
public class SettingActivity extends BaseActivity implements ResultIView, UserInfoIView, WeChatIView, UserInfoWeChatIView,UserCancelIView {

    private View viewBack;
    private TextView tvTitle;
    private RelativeLayout rlUpdatePassword;
    private RelativeLayout rlLoginOut;
    private RelativeLayout rlUpdatePhone;
    private TextView tvYongHu;
    private TextView tvZhengCe;
    private RelativeLayout rlWeChat;
    private RelativeLayout rlUserCancel;
    private RelativeLayout rlKeFu;
    private TextView tvBindState;
    private UserInfoPresenter userInfoPresenter;
    private LoginOutPresenter loginOutPresenter;
    private WeChatPresenter weChatPresenter;
    /**
     * Stays false until the first user-info response arrives, so a WeChat click made before then
     * takes the bind path.
     */
    private boolean is_bind_wechat = false;
    private UserInfoWeChatPresenter userInfoWeChatPresenter;
    /**
     * Kept in a field so that onDestroy unregisters the same instance that onCreate registered.
     */
    private WxGetOpenidBroadcast mBroadcast;
    private UserCancelPresenter userCancelPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        mBroadcast = new WxGetOpenidBroadcast();
        // Only broadcasts with exactly this action string reach the receiver, so the sender must
        // use the same value.
        IntentFilter filter = new IntentFilter("com.music.classroom.bind.wx.get.openid");
        // On Android 13 and later the receiver is registered as not exported, so broadcasts from
        // other apps are not delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBroadcast, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcast, filter);
        }

        //竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // initViews must run before initListeners, because the listeners are attached to the
        // fields it assigns and would otherwise hit null views.
        initViews();
        initListeners();

        userInfoPresenter = new UserInfoPresenter();
        // Attached before getUserInfo so the response has a view to deliver to showUserInfo.
        userInfoPresenter.attachView(this);
        userInfoPresenter.getUserInfo();

        loginOutPresenter = new LoginOutPresenter();
        loginOutPresenter.attachView(this);

        weChatPresenter = new WeChatPresenter();
        weChatPresenter.attachView(this);

        userInfoWeChatPresenter = new UserInfoWeChatPresenter();
        userInfoWeChatPresenter.attachView(this);

        userCancelPresenter = new UserCancelPresenter();
        userCancelPresenter.attachView(this);
        // The answer arrives in showIsResult, which shows or hides the account-cancel row.
        userCancelPresenter.getIsCancel();
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops the receiver from outliving the activity and forwarding
        // broadcasts to a finished screen.
        unregisterReceiver(mBroadcast);
        super.onDestroy();
    }

    private void initViews() {
        viewBack = findViewById(R.id.viewBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("设置");

        rlUpdatePassword = (RelativeLayout) findViewById(R.id.rlUpdatePassword);
        rlLoginOut = (RelativeLayout) findViewById(R.id.rlLoginOut);
        rlUpdatePhone = (RelativeLayout) findViewById(R.id.rlUpdatePhone);

        tvYongHu = (TextView) findViewById(R.id.tvYongHu);
        tvZhengCe = (TextView) findViewById(R.id.tvZhengCe);

        rlWeChat = (RelativeLayout) findViewById( R.id.rlWeChat);
        tvBindState = findViewById( R.id.tvBindState);

        rlKeFu = (RelativeLayout) findViewById( R.id.rlKeFu);
        rlUserCancel =  findViewById(R.id.rlUserCancel);
    }

    private void initListeners() {
        viewBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        rlUpdatePassword.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                //防连击
                if (Mutils.isNetworkAvailable()) {
                    Intent intent = new Intent(SettingActivity.this, UpdatePasswordActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.show(SettingActivity.this.getResources().getString(R.string.no_network));
                }
            }
        });
        rlUpdatePhone.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                //防连击
                if (Mutils.isNetworkAvailable()) {
                    //如果未登录
                    if (SpUtil.getInstance(SettingActivity.this).getString("token", "").equals("")) {
                        Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(SettingActivity.this, UpdatePhoneActivity.class);
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show(SettingActivity.this.getResources().getString(R.string.no_network));
                }
            }
        });
        tvYongHu.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                //防连击
                if (Mutils.isNetworkAvailable()) {
                    Intent intent = new Intent(SettingActivity.this, H5Activity.class);
                    intent.putExtra("title", "用户协议");
                    // H5Activity receives the page title and the address taken from UrlConfig as
                    // the "title" and "url" extras.
                    intent.putExtra("url", UrlConfig.getUserP);
                    startActivity(intent);
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
        tvZhengCe.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                //防连击
                if (Mutils.isNetworkAvailable()) {
                    Intent intent = new Intent(SettingActivity.this, H5Activity.class);
                    intent.putExtra("title", "隐私政策");
                    intent.putExtra("url", UrlConfig.getUserPP);
                    startActivity(intent);
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
        rlLoginOut.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    LoginOutPopup popup = new LoginOutPopup(SettingActivity.this);
                    popup.setPopupWindowFullScreen(true);
                    popup.showPopupWindow();
                    // The listener is set after the popup is shown. clickType 1 confirms logout
                    // and 2 cancels, while any other value is ignored and leaves the popup open.
                    popup.setModeListener(new LoginOutPopup.IModeSelection() {
                        @Override
                        public void getMode(int clickType) {
                            if (clickType == 1) {
                                // The success result arrives later in showResult, which clears the
                                // session.
                                loginOutPresenter.loginOut();
                                popup.dismiss();
                            } else if (clickType == 2) {
                                popup.dismiss();
                            }
                        }
                    });
                } else {
                    ToastUtils.show(SettingActivity.this.getResources().getString(R.string.no_network));
                }
            }
        });

        rlUserCancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    Intent intent = new Intent(SettingActivity.this,UserCancelActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });

        rlKeFu.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Goes through callPhone, so the dialer opens with "tel:10000000000" and the user
                // still has to press call.
                callPhone("10000000000");
            }
        });

        rlWeChat.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    //如果未登录
                    if (SpUtil.getInstance(SettingActivity.this).getString("token", "").equals("")) {
                        Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        // Relies on is_bind_wechat as last reported by the server, so an
                        // already-bound account unbinds instead of starting a new authorization.
                        if (is_bind_wechat) {
                            weChatPresenter.unBindWeChat();
                        } else {
                            // The request is sent only when the WeChat app is installed, since
                            // sendReq hands the authorization to that app.
                            if(MyApplication.mWxApi.isWXAppInstalled()){
                                //微信登录验证
                                SendAuth.Req req = new SendAuth.Req();
                                // snsapi_userinfo asks for profile access, and the state value
                                // travels back with the authorization response.
                                req.scope = "snsapi_userinfo";
                                req.state = "jyh_app_bind";
                                MyApplication.mWxApi.sendReq(req);
                            }else {
                                ToastUtils.show("您还没有安装微信客户端");
                            }
                        }
                    }
                } else {
                    ToastUtils.show(SettingActivity.this.getResources().getString(R.string.no_network));
                }
            }
        });
    }

    /**
     * ACTION_DIAL only fills in the number in the dialer, so no call-phone permission is needed
     * and nothing is dialed automatically.
     */
    public void callPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * Logout success handler. Preferences are cleared before "free_course" is written back,
     * because the reverse order would wipe that flag too. The other activities are closed before
     * MainActivity is started, so the user lands on a fresh main screen.
     */
    @Override
    public void showResult() {
        ToastUtils.show("退出登录成功");
        SpUtil.getInstance(this).clear();
        SpUtil.getInstance(this).putString("free_course", "1");
        MyApplication.getInstance().finishManager.removeAllActivity();
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    public void show401() {

    }

    /**
     * Sets both the flag and the label from the server, so this is the only place where
     * is_bind_wechat changes.
     */
    @Override
    public void showUserInfo(UserInfoBean.DataBean userInfoBean) {
        if (userInfoBean.isIs_bind_wechat()) {
            is_bind_wechat = true;
            tvBindState .setText("已绑定");
            tvBindState .setTextColor(getResources().getColor(R.color.colorMain));
        } else {
            is_bind_wechat = false;
            tvBindState.setText("未绑定");
            tvBindState.setTextColor(getResources().getColor(R.color.color_66));
        }
    }

    /**
     * The label turns to bound at once, but is_bind_wechat flips only when the follow-up
     * getUserInfo answer reaches showUserInfo. A click made before then still follows the previous
     * state.
     */
    @Override
    public void showBindResult() {
        ToastUtils.show("绑定微信成功");
        tvBindState .setText("已绑定");
        tvBindState .setTextColor(getResources().getColor(R.color.colorMain));
        userInfoPresenter.getUserInfo();
    }

    /**
     * Mirror of showBindResult: the label changes at once, and the refetch updates is_bind_wechat
     * afterwards.
     */
    @Override
    public void showUnBindResult() {
        ToastUtils.show("解绑微信成功");
        tvBindState.setText("未绑定");
        tvBindState.setTextColor(getResources().getColor(R.color.color_66));
        userInfoPresenter.getUserInfo();
    }

    /**
     * Last step of the bind chain, reached after mHandler asked for the WeChat profile; both
     * openid and unionid go to the server.
     */
    @Override
    public void showUserInfo(WeChatUserInfoBean weChatUserInfoBean) {
        weChatPresenter.bindWeChat(weChatUserInfoBean.getOpenid(), weChatUserInfoBean.getUnionid());
    }

    @Override
    public void showIsResult(boolean isCancel) {
        if (isCancel) {
            rlUserCancel.setVisibility(View.VISIBLE);
        } else {
            rlUserCancel.setVisibility(View.GONE);
        }
    }

    @Override
    public void shoCancelResult() {

    }

    /**
     * 收到微信授权的openid后，查询微信用户信息
     */
    public class WxGetOpenidBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Returns early on a missing intent or missing extras, so handleMessage never receives
            // an empty bundle.
            if (intent == null || intent.getExtras() == null) {
                return;
            }
            // Either extra may be null if the sender left it out; the values are passed on
            // unchecked.
            String wxOpenid = intent.getExtras().getString("wx_openid");
            String access_token = intent.getExtras().getString("access_token");

            // Message.obtain takes a message from the shared pool, and what = 1 is the only code
            // handleMessage acts on.
            Message msg = Message.obtain();
            msg.what = 1;
            Bundle bundle = new Bundle();
            bundle.putString("wxOpenid", wxOpenid);
            bundle.putString("access_token", access_token);
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity (the
     * main thread), so handleMessage and the presenter call run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Any exception while reading the bundle or calling the presenter is printed and
                // swallowed, so a failed lookup leaves the bind state unchanged without crashing
                // the screen.
                try {
                    Bundle data = msg.getData();
                    String wx_openid = data.getString("wxOpenid");
                    String access_token = data.getString("access_token");
                    userInfoWeChatPresenter.getUserInfo(wx_openid, access_token);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
