/*
 * Part of the server stand-in (see StubServer): the settings and the "Me" tab's own calls.
 * - The account: log out (revokes the token), whether the app offers cancelling the account (the
 *   "configs" record is_show_cancel, value "1" or "0") and cancelling it (the "users" record is
 *   removed, its tokens revoked), binding WeChat (the openid and unionid WeChat's API gave the app
 *   become users.wechat_openid / wechat_unionid, one account per WeChat user) and unbinding it.
 * - Sharing the app: the "configs" record share {title, desc, thumb} (thumb a path of the stand-in,
 *   answered as its URL, or empty).
 * - A distributor's QR code (reuses AgentRoutes' tables): users/bind_fenxiao makes the agent of a
 *   fenxiao_no the user's agent (users.fenxiao_id; a user keeps the agent it has); fenxiaos/apply
 *   makes the user an agent under it at once (a "fenxiaos" record at the lowest non-staff level,
 *   users.is_fenxiao); fenxiao_actives/info gives the running campaign ("fenxiao_actives",
 *   status 1) of the user's agent.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;


import static stubs.server.AccountRoutes.now;
import static stubs.server.AccountRoutes.num;
import static stubs.server.AccountRoutes.str;
import static stubs.server.StubServer.ok;

final class SettingsRoutes {

    private static final String A = "/api/v1/";
    /** How long fenxiao_actives/info waits for the bind the app sent just before it. */
    private static final long BIND_WAIT_MS = 2000;

    private SettingsRoutes() {
    }

    static void register(StubServer s) {
        // ---- the account
        s.route("GET", A + "logout", r -> {
            r.user();
            s.revoke(r.token());
            return ok();
        });
        s.route("GET", A + "users/is_show_cancel", r -> {
            r.user();
            JsonObject config = s.find("configs", "key", "is_show_cancel");
            return ok(new JsonPrimitive(config != null && "1".equals(str(config, "value"))));
        });
        s.route("GET", A + "users/cancel", r -> {
            JsonObject user = r.user();
            s.table("users").remove(user);
            s.revokeUser(num(user, "id"));
            return ok();
        });
        s.route("POST", A + "users/bind_wechat_app", r -> {
            JsonObject user = r.user();
            if (r.param("openid").isEmpty()) {
                throw new StubServer.Refused(400, "微信授权失败，请重试");
            }
            JsonObject other = s.find("users", "wechat_openid", r.param("openid"));
            if (other != null && other != user) {
                throw new StubServer.Refused(400, "该微信已绑定其他账号");
            }
            user.addProperty("wechat_openid", r.param("openid"));
            user.addProperty("wechat_unionid", r.param("unionid"));
            user.addProperty("updated_at", now());
            return ok();
        });
        s.route("GET", A + "users/unbind_wechat", r -> {
            JsonObject user = r.user();
            if (str(user, "wechat_openid").isEmpty()) {
                throw new StubServer.Refused(400, "您还未绑定微信");
            }
            user.addProperty("wechat_openid", "");
            user.addProperty("wechat_unionid", "");
            user.addProperty("updated_at", now());
            return ok();
        });

        // ---- sharing the app
        s.route("GET", A + "configs/share", r -> {
            JsonObject config = s.find("configs", "key", "share");
            if (config == null) {
                throw new StubServer.Refused(400, "暂无分享内容");
            }
            JsonObject data = new JsonObject();
            data.addProperty("title", str(config, "title"));
            data.addProperty("desc", str(config, "desc"));
            String thumb = str(config, "thumb");
            data.addProperty("thumb", thumb.startsWith("/") ? s.url() + thumb : thumb);
            return ok(data);
        });

        // ---- a distributor's QR code
        s.route("POST", A + "users/bind_fenxiao", r -> {
            JsonObject user = r.user();
            JsonObject agent = agentOf(s, r.param("fenxiao_no"));
            if (num(agent, "user_id") == num(user, "id")) {
                throw new StubServer.Refused(400, "不能绑定自己");
            }
            if (num(user, "fenxiao_id") != 0 && num(user, "fenxiao_id") != num(agent, "id")) {
                throw new StubServer.Refused(400, "您已绑定其他分销商");
            }
            user.addProperty("fenxiao_id", num(agent, "id"));
            // fenxiao_actives/info may be waiting for this bind.
            s.notifyAll();
            return ok();
        });
        s.route("POST", A + "fenxiaos/apply", r -> {
            JsonObject user = r.user();
            JsonObject parent = agentOf(s, r.param("fenxiao_no"));
            if (s.find("fenxiaos", "user_id", String.valueOf(num(user, "id"))) != null) {
                throw new StubServer.Refused(400, "您已经是分销商了");
            }
            JsonObject agent = new JsonObject();
            agent.addProperty("user_id", num(user, "id"));
            agent.addProperty("level_id", num(lowestLevel(s), "id"));
            agent.addProperty("pid", num(parent, "id"));
            agent.addProperty("level", num(parent, "level") + 1);
            agent.addProperty("path", str(parent, "path") + "-" + num(parent, "id"));
            for (String k : new String[]{"account", "account_withdraw", "account_withdraw_apply", "bonus_amount"}) {
                agent.addProperty(k, "0.00");
            }
            agent.addProperty("status", 1);
            agent.addProperty("is_staff", 0);
            agent.addProperty("refuse_reason", "");
            agent.addProperty("is_fenxiao_admin", false);
            agent.addProperty("tg_qr", "");
            agent.addProperty("fx_qr", "");
            agent.addProperty("created_at", now());
            agent.addProperty("updated_at", now());
            s.insert("fenxiaos", agent);
            agent.addProperty("fenxiao_no", "FX" + (10000 + num(agent, "id")));
            user.addProperty("is_fenxiao", true);
            user.addProperty("fenxiao_id", num(parent, "id"));
            JsonObject answer = ok();
            answer.addProperty("msg", "申请成功，您已成为分销商");
            return answer;
        });
        s.route("GET", A + "fenxiao_actives/info", r -> {
            JsonObject user = r.user();
            // The app asks right after sending users/bind_fenxiao, without waiting for its answer:
            // a user with no agent yet is answered once that bind has landed (or after a while).
            long end = System.currentTimeMillis() + BIND_WAIT_MS;
            while (num(user, "fenxiao_id") == 0 && System.currentTimeMillis() < end) {
                try {
                    s.wait(Math.max(1, end - System.currentTimeMillis()));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            for (JsonElement e : s.table("fenxiao_actives")) {
                JsonObject active = e.getAsJsonObject();
                if (num(user, "fenxiao_id") != 0 && num(active, "fenxiao_id") == num(user, "fenxiao_id")
                        && num(active, "status") == 1) {
                    return ok(active.deepCopy());
                }
            }
            throw new StubServer.Refused(400, "暂无活动");
        });
    }

    /** The agent with this number; refused when there is none. */
    private static JsonObject agentOf(StubServer s, String fenxiaoNo) {
        JsonObject agent = fenxiaoNo.isEmpty() ? null : s.find("fenxiaos", "fenxiao_no", fenxiaoNo);
        if (agent == null) {
            throw new StubServer.Refused(400, "分销商不存在");
        }
        return agent;
    }

    /** The level a new agent starts at: the lowest level_num of the non-staff levels. */
    private static JsonObject lowestLevel(StubServer s) {
        JsonObject lowest = null;
        for (JsonElement e : s.table("fenxiao_levels")) {
            JsonObject level = e.getAsJsonObject();
            if (num(level, "is_staff") == 0 && (lowest == null
                    || Double.parseDouble(str(level, "level_num")) < Double.parseDouble(str(lowest, "level_num")))) {
                lowest = level;
            }
        }
        if (lowest == null) {
            throw new StubServer.Refused(400, "暂无分销等级");
        }
        return lowest;
    }

}
