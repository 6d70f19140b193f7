/*
 * Receives WeChat login and share results and turns a successful login into a broadcast that
 * carries the user's open id and access token. Each launch intent and each new intent goes to the
 * WeChat API, which calls onResp. Denied or cancelled results show a toast and close the screen. A
 * successful sign-in answer hands its code to OpenIdPresenter. The presenter reports back through
 * showOpenId, which sends the broadcast and finishes, and the other view callbacks do nothing.
 */
package com.music.classroom.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.music.classroom.app.MyApplication;
import com.music.classroom.iView.login.IwxView;
import com.music.classroom.presenter.login.OpenIdPresenter;
import com.music.classroom.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录页面回调
 */

public class WXEntryActivity extends Activity implements IWXAPIEventHandler, IwxView {
    private OpenIdPresenter openIdPresenter;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Stores the API object in a static field on MyApplication so that onNewIntent reuses the
        // same instance.
        MyApplication.mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        MyApplication.mWxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onResp(BaseResp resp) {

        // Every branch closes this screen, and only ERR_OK can start further work.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                ToastUtils.show("发送被拒绝");
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastUtils.show("发送取消");
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                //获取用户授权信息
                finish();
                // Only a sign-in answer carries a code; a share's ERR_OK answer just closes this screen.
                SendAuth.Resp authResp = resp instanceof SendAuth.Resp ? (SendAuth.Resp) resp : null;
                if (null != authResp) {
                    String authorizeCode = authResp.code;
                    // A new presenter is made for each answer and attached to this screen, so its
                    // result comes back to showOpenId.
                    openIdPresenter = new OpenIdPresenter();
                    openIdPresenter.attachView(this);
                    openIdPresenter.getOpenId(authorizeCode);
                }
                break;
            default:
                finish();
                break;
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent before it is handled, and the screen
        // closes right after.
        setIntent(intent);
        MyApplication.mWxApi.handleIntent(intent, this);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void showPhone() {

    }

    @Override
    public void showErr() {

    }

    @Override
    public void showOpenId(String openId, String accessToken) {
        Intent intent = new Intent();
        intent.setAction("com.music.classroom.bind.wx.get.openid");
        // setPackage limits delivery to receivers in this app, and the values travel under the
        // keys wx_openid and access_token.
        intent.setPackage(getPackageName());
        Bundle bundle = new Bundle();
        bundle.putString("wx_openid", openId);
        bundle.putString("access_token", accessToken);
        intent.putExtras(bundle);
        sendBroadcast(intent);
        finish();
    }

    @Override
    public void Request401() {

    }

    @Override
    public Context getContext() {
        return null;
    }
}
