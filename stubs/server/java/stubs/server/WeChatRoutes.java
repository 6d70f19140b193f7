/*
 * Part of the server stand-in (see StubServer): WeChat. Two sides of it:
 * - WeChat's own HTTP API (UrlConfig's classroom.wechatApi = the stand-in + /wechat), answering in
 *   WeChat's JSON (no envelope; {errcode, errmsg} on an error): GET /sns/oauth2/access_token
 *   trades a sign-in code for an access token and the openid, GET /sns/userinfo gives the profile
 *   behind a token. WeChat's users are records of "wechat_users" {openid, unionid, nickname,
 *   headimgurl, sex, city, province, country}. The sign-in codes that the WeChat stand-in
 *   (stubs.wechat.WeChat) hands to the app are issued here (authCode): each is bound to an app id
 *   and a WeChat user and used once; the access tokens it is traded for are checked on each call.
 *   Both live in tables ("wechat_codes", "wechat_tokens"), so a new seed clears them.
 * - The app's own WeChat endpoints: log in with WeChat (a user is found by wechat_openid, or
 *   wechat_unionid, and is made on the first sign-in, without a phone), and give that account its
 *   phone (users/phone_init, with a verification code).
 * - WeChat Pay: the prepays its unified order issues to the app's server (prepay), records of
 *   "wechat_prepays" {prepay_id, appid, partnerid, noncestr, timestamp, package, sign,
 *   out_trade_no (what the server sells: see OrderRoutes.paid), amount, status "open" | "paid",
 *   expire_at (ms, two hours on)}; payable tells the WeChat stand-in whether a PayReq is one it can
 *   pay, and paid reports a payment to the app's server.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import static stubs.server.AccountRoutes.str;
import static stubs.server.StubServer.ok;

public final class WeChatRoutes {

    /** The app's WeChat app id (the one its PayReq carries), the merchant's id and signing key. */
    private static final String PAY_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String PARTNER_ID = "1600000001";
    private static final String MERCHANT_KEY = "stand-in-merchant-key";
    /** How long a prepay can be paid. */
    private static final long PREPAY_MS = 2 * 3600 * 1000L;

    private WeChatRoutes() {
    }

    static void register(StubServer s) {
        s.route("GET", "/wechat/sns/oauth2/access_token", r -> {
            if (!"authorization_code".equals(r.param("grant_type"))) {
                return weChatError(40002, "invalid grant_type");
            }
            JsonObject code = s.find("wechat_codes", "code", r.param("code"));
            if (code == null || !str(code, "appid").equals(r.param("appid"))) {
                return weChatError(40029, "invalid code");
            }
            s.table("wechat_codes").remove(code);
            JsonObject user = s.find("wechat_users", "openid", str(code, "openid"));
            JsonObject token = new JsonObject();
            token.addProperty("access_token", "wxat_" + UUID.randomUUID().toString().replace("-", ""));
            token.addProperty("appid", str(code, "appid"));
            token.addProperty("openid", str(user, "openid"));
            s.table("wechat_tokens").add(token);
            JsonObject answer = new JsonObject();
            answer.addProperty("access_token", str(token, "access_token"));
            answer.addProperty("expires_in", 7200);
            answer.addProperty("refresh_token", "wxrt_" + UUID.randomUUID().toString().replace("-", ""));
            answer.addProperty("openid", str(user, "openid"));
            answer.addProperty("scope", "snsapi_userinfo");
            answer.addProperty("unionid", str(user, "unionid"));
            return weChatJson(answer);
        });
        s.route("GET", "/wechat/sns/userinfo", r -> {
            JsonObject token = s.find("wechat_tokens", "access_token", r.param("access_token"));
            if (token == null) {
                return weChatError(40001, "invalid credential, access_token is invalid or not latest");
            }
            // The app names the parameter openId.
            if (!r.param("openId").isEmpty() && !r.param("openId").equals(str(token, "openid"))) {
                return weChatError(40003, "invalid openid");
            }
            JsonObject user = s.find("wechat_users", "openid", str(token, "openid"));
            JsonObject answer = new JsonObject();
            for (String f : new String[]{"openid", "nickname"}) {
                answer.addProperty(f, str(user, f));
            }
            answer.addProperty("sex", AccountRoutes.num(user, "sex"));
            answer.addProperty("language", "zh_CN");
            for (String f : new String[]{"city", "province", "country", "headimgurl"}) {
                answer.addProperty(f, str(user, f));
            }
            answer.add("privilege", new JsonArray());
            answer.addProperty("unionid", str(user, "unionid"));
            return weChatJson(answer);
        });
        s.route("POST", "/api/v1/login/wechat_login", r -> {
            if (r.param("openid").isEmpty()) {
                throw new StubServer.Refused(400, "微信授权失败，请重试");
            }
            JsonObject user = s.find("users", "wechat_openid", r.param("openid"));
            if (user == null && !r.param("unionid").isEmpty()) {
                user = s.find("users", "wechat_unionid", r.param("unionid"));
            }
            if (user == null) {
                user = new JsonObject();
                user.addProperty("name", r.param("nickname"));
                user.addProperty("phone", "");
                user.addProperty("password", "");
                user.addProperty("avatar", r.param("avatar"));
                user.addProperty("sex", r.param("sex").isEmpty() ? 0 : Integer.parseInt(r.param("sex")));
                user.addProperty("wechat_openid", r.param("openid"));
                user.addProperty("wechat_unionid", r.param("unionid"));
                s.insert("users", user);
            }
            return ok(AccountRoutes.session(s, user));
        });
        s.route("POST", "/api/v1/users/phone_init", r -> {
            JsonObject user = r.user();
            if (r.param("phone").isEmpty()) {
                throw new StubServer.Refused(400, "请输入手机号");
            }
            if (!str(user, "phone").isEmpty()) {
                throw new StubServer.Refused(400, "该账号已绑定手机号");
            }
            if (s.find("users", "phone", r.param("phone")) != null) {
                throw new StubServer.Refused(400, "该手机号已被注册");
            }
            s.checkCode(r.param("phone"), r.param("verification_key"), r.param("verification_code"));
            user.addProperty("phone", r.param("phone"));
            return ok();
        });
    }

    /**
     * What WeChat's sign-in gives the app for a WeChat user who agreed: a one-time code, bound to
     * the app id that asked, which /sns/oauth2/access_token trades for a token.
     */
    public static String authCode(StubServer s, String appId, String openid) {
        synchronized (s) {
            if (s.find("wechat_users", "openid", openid) == null) {
                throw new IllegalArgumentException("no WeChat user " + openid);
            }
            JsonObject code = new JsonObject();
            code.addProperty("code", "wxcode_" + UUID.randomUUID().toString().substring(0, 12));
            code.addProperty("appid", appId);
            code.addProperty("openid", openid);
            s.table("wechat_codes").add(code);
            return str(code, "code");
        }
    }

    /** The WeChat user signed in when none is chosen: the first record of wechat_users. */
    public static String firstWeChatUser(StubServer s) {
        synchronized (s) {
            JsonArray users = s.table("wechat_users");
            return users.size() == 0 ? null : str(users.get(0).getAsJsonObject(), "openid");
        }
    }

    /**
     * WeChat Pay's unified order, as the app's server calls it for something it sells: a prepay of
     * the amount, and the parameters (signed with the merchant's key) the app puts in its PayReq.
     */
    static JsonObject prepay(StubServer s, String outTradeNo, String amount) {
        JsonObject prepay = new JsonObject();
        prepay.addProperty("prepay_id", "wx" + UUID.randomUUID().toString().replace("-", "").substring(0, 28));
        prepay.addProperty("appid", PAY_APP_ID);
        prepay.addProperty("partnerid", PARTNER_ID);
        prepay.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
        prepay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        prepay.addProperty("package", "Sign=WXPay");
        prepay.addProperty("sign", sign(prepay));
        prepay.addProperty("out_trade_no", outTradeNo);
        prepay.addProperty("amount", amount);
        prepay.addProperty("status", "open");
        prepay.addProperty("expire_at", System.currentTimeMillis() + PREPAY_MS);
        s.table("wechat_prepays").add(prepay);
        JsonObject params = new JsonObject();
        for (String f : new String[]{"appid", "partnerid", "timestamp", "noncestr", "package", "sign"}) {
            params.addProperty(f, str(prepay, f));
        }
        params.addProperty("prepayid", str(prepay, "prepay_id"));
        return params;
    }

    /**
     * Whether WeChat Pay can take a PayReq: its prepay was issued, is still open and not expired,
     * and the request carries the prepay's parameters and signature.
     */
    public static boolean payable(StubServer s, String appId, String partnerId, String prepayId, String nonceStr,
                                  String timeStamp, String packageValue, String sign) {
        synchronized (s) {
            JsonObject prepay = s.find("wechat_prepays", "prepay_id", prepayId);
            return prepay != null && "open".equals(str(prepay, "status"))
                    && prepay.get("expire_at").getAsLong() > System.currentTimeMillis()
                    && str(prepay, "appid").equals(appId) && str(prepay, "partnerid").equals(partnerId)
                    && str(prepay, "noncestr").equals(nonceStr) && str(prepay, "timestamp").equals(timeStamp)
                    && str(prepay, "package").equals(packageValue) && str(prepay, "sign").equals(sign);
        }
    }

    /**
     * Called by the WeChat Pay stand-in when the user paid (only ever when a test switched it to
     * pay): the prepay id and extData of the app's PayReq. The prepay is closed and WeChat Pay's
     * notice reaches the app's server, which marks what was sold paid (OrderRoutes.paid).
     */
    public static void paid(StubServer s, String prepayId, String extData) {
        synchronized (s) {
            JsonObject prepay = s.find("wechat_prepays", "prepay_id", prepayId);
            prepay.addProperty("status", "paid");
            String transaction = "4200" + System.nanoTime();
            prepay.addProperty("transaction_id", transaction);
            OrderRoutes.paid(s, str(prepay, "out_trade_no"), "wechat", transaction);
        }
    }

    /** WeChat's APP-pay signature: MD5 of the sorted parameters and the merchant's key, upper case. */
    private static String sign(JsonObject p) {
        String text = "appid=" + str(p, "appid") + "&noncestr=" + str(p, "noncestr") + "&package=" + str(p, "package")
                + "&partnerid=" + str(p, "partnerid") + "&prepayid=" + str(p, "prepay_id") + "&timestamp="
                + str(p, "timestamp") + "&key=" + MERCHANT_KEY;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static StubServer.Raw weChatJson(JsonElement body) {
        return new StubServer.Raw("application/json; charset=utf-8", body.toString());
    }

    private static StubServer.Raw weChatError(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", code);
        o.addProperty("errmsg", msg);
        return weChatJson(o);
    }
}
