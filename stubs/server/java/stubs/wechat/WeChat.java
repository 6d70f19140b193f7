/*
 * Stand-in for the WeChat app on the device (its sign-in and its pay), written from what the served
 * WeChat SDK (com.tencent.mm.opensdk 6.8.34) does when the app calls MyApplication.mWxApi.sendReq
 * and from what its handleIntent accepts back. Used by the tests and the start runner, under
 * Robolectric:
 * - install() puts "WeChat" on the device: Robolectric's package manager gets a package
 *   com.tencent.mm signed with WeChat's certificate (the one the SDK checks installed WeChat
 *   against; read from the SDK, not copied), announcing in its metadata the entry that takes pay
 *   requests. The SDK's checks (isWXAppInstalled, the signature check of registerApp/sendReq)
 *   stay on and pass as on a phone with WeChat.
 * - sendReq starts an Intent into com.tencent.mm (the SDK's request bundle and message extras);
 *   handle(request) takes it and answers the way WeChat does: the SDK's own response bundle
 *   (BaseResp.toBundle plus WeChat's token), sent with the SDK's MMessageActV2 into the app's
 *   exported <app>.wxapi.WXEntryActivity (sign-in) or .wxapi.WXPayEntryActivity (pay), so that
 *   the app's handleIntent passes it to onResp.
 * - Sign-in (SendAuth.Req): answers ERR_OK with a code the server stand-in accepts for the WeChat
 *   user signed in on this "device" (signIn(openid); by default the first record of
 *   wechat_users), or the errCode set by answerSignIn (ERR_AUTH_DENIED, ERR_USER_CANCEL).
 * - Pay (PayReq): WeChat Pay first checks the request against the prepay the app's server got
 *   (WeChatRoutes.payable: issued, open, not expired, its parameters and signature) and answers
 *   ERR_COMM (pay failed) when it cannot take it. Otherwise it answers unpaid (ERR_USER_CANCEL: the
 *   user left WeChat Pay without paying), always; only test code may call userPays(true), and then
 *   it answers ERR_OK and tells the server stand-in (WeChatRoutes.paid with the PayReq's prepayId
 *   and extData) first.
 * - Share (SendMessageToWX.Req, to a chat or the moments): the user sends it; answers ERR_OK into
 *   .wxapi.WXEntryActivity.
 */
package stubs.wechat;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.lang.reflect.Field;

import stubs.server.StubServer;
import stubs.server.WeChatRoutes;

import static org.robolectric.Shadows.shadowOf;

public final class WeChat {

    /** The metadata key where the SDK looks for WeChat's pay entry. */
    private static final String PAY_ENTRY_KEY = "com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME";

    private static Application device;
    private static String signedIn;
    private static int signInAnswer;
    private static boolean userPays;

    private WeChat() {
    }

    /** Installs WeChat on the device (Robolectric's package manager) and resets its settings. */
    public static void install(Application app) {
        device = app;
        signedIn = null;
        signInAnswer = BaseResp.ErrCode.ERR_OK;
        userPays = false;

        PackageInfo info = new PackageInfo();
        info.packageName = ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME;
        info.signatures = new Signature[]{new Signature(certificate())};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.metaData = new Bundle();
        // One entry takes every request, pay ones too.
        info.applicationInfo.metaData.putString(PAY_ENTRY_KEY, ConstantsAPI.WXApp.WXAPP_MSG_ENTRY_CLASSNAME);
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** The WeChat user signed in on this device (an openid of wechat_users). */
    public static void signIn(String openid) {
        signedIn = openid;
    }

    /** How the user answers the next sign-ins: BaseResp.ErrCode.ERR_OK (agrees), ERR_AUTH_DENIED, ERR_USER_CANCEL. */
    public static void answerSignIn(int errCode) {
        signInAnswer = errCode;
    }

    /** Test code only: whether the user pays in WeChat Pay (otherwise every payment answers unpaid). */
    public static void userPays(boolean pays) {
        userPays = pays;
    }

    /**
     * Takes a request the SDK sent to WeChat (the Intent that sendReq started) and answers it into
     * the app, the way WeChat does (the answer is started like any activity).
     */
    public static void handle(Intent request) {
        if (request == null || request.getComponent() == null
                || !ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME.equals(request.getComponent().getPackageName())) {
            throw new IllegalArgumentException("not a request to WeChat: " + request);
        }
        Bundle extras = request.getExtras();
        String app = request.getStringExtra(ConstantsAPI.APP_PACKAGE);
        int type = extras.getInt("_wxapi_command_type");
        if (type == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Req req = new SendAuth.Req(extras);
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.transaction = req.transaction;
            resp.state = req.state;
            resp.errCode = signInAnswer;
            if (signInAnswer == BaseResp.ErrCode.ERR_OK) {
                String appId = Uri.parse(request.getStringExtra(ConstantsAPI.CONTENT)).getQueryParameter("appid");
                StubServer server = StubServer.shared();
                resp.code = WeChatRoutes.authCode(server, appId, signedIn != null ? signedIn : WeChatRoutes.firstWeChatUser(server));
            }
            // No class name: the SDK's default entry, <app>.wxapi.WXEntryActivity.
            answer(app, null, resp);
        } else if (type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            PayReq req = new PayReq();
            req.fromBundle(extras);
            PayResp resp = new PayResp();
            resp.transaction = req.transaction;
            resp.prepayId = req.prepayId;
            resp.extData = req.extData;
            boolean payable = WeChatRoutes.payable(StubServer.shared(), req.appId, req.partnerId, req.prepayId,
                    req.nonceStr, req.timeStamp, req.packageValue, req.sign);
            if (!payable) {
                resp.errCode = BaseResp.ErrCode.ERR_COMM;
                resp.errStr = "支付失败";
            } else {
                resp.errCode = userPays ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
            }
            if (payable && userPays) {
                WeChatRoutes.paid(StubServer.shared(), req.prepayId, req.extData);
            }
            String entry = req.options != null && req.options.callbackClassName != null
                    ? req.options.callbackClassName : app + ".wxapi.WXPayEntryActivity";
            answer(app, entry, resp);
        } else if (type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            SendMessageToWX.Req req = new SendMessageToWX.Req(extras);
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.transaction = req.transaction;
            resp.errCode = BaseResp.ErrCode.ERR_OK;
            answer(app, null, resp);
        } else {
            throw new IllegalArgumentException("the WeChat stand-in does not answer requests of type " + type);
        }
    }

    private static void answer(String app, String entry, BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app;
        args.targetClassName = entry;
        args.bundle = bundle;
        MMessageActV2.send(asWeChat(), args);
    }

    /** The device's context as WeChat's: what WeChat sends carries its package name. */
    private static Context asWeChat() {
        return new ContextWrapper(device) {
            @Override
            public String getPackageName() {
                return ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME;
            }
        };
    }

    /** WeChat's signing certificate, as the SDK holds it to check the installed WeChat. */
    private static String certificate() {
        try {
            Field f = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
            f.setAccessible(true);
            return (String) f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
