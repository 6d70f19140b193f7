/*
 * Part of the server stand-in (see StubServer): accounts. Verification codes, register, log in,
 * reset a password, the user's info. Users are records of the "users" table.
 */
package stubs.server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static stubs.server.StubServer.ok;

final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register(StubServer s) {
        s.route("POST", "/api/v1/verification_codes", r -> {
            if (r.param("phone").isEmpty()) {
                throw new StubServer.Refused(400, "请输入手机号");
            }
            JsonObject data = new JsonObject();
            // The key returned here is what register and find_password send back as
            // verification_key, with the code, to checkCode.
            data.addProperty("key", s.sendCode(r.param("phone")));
            data.addProperty("expired_at", "2099-01-01 00:00:00");
            return ok(data);
        });
        s.route("POST", "/api/v1/login/register", r -> {
            // A phone that is already registered is turned down before the code is checked, so
            // registering twice gives 202 whatever code is sent.
            if (s.find("users", "phone", r.param("phone")) != null) {
                return StubServer.fail(202, "该用户已存在");
            }
            // The record is inserted only if checkCode returns normally.
            s.checkCode(r.param("phone"), r.param("verification_key"), r.param("verification_code"));
            JsonObject user = new JsonObject();
            // The new user starts with an empty name; fields not set here, such as avatar or sex,
            // read back as "" or 0 through str and num.
            user.addProperty("name", "");
            user.addProperty("phone", r.param("phone"));
            user.addProperty("password", r.param("password"));
            s.insert("users", user);
            return ok();
        });
        s.route("POST", "/api/v1/login", r -> {
            JsonObject user = s.find("users", "phone", r.param("phone"));
            // An unknown phone and a wrong password get the same 400 message; the password is
            // compared as plain text with the one register stored.
            if (user == null || !r.param("password").equals(str(user, "password"))) {
                throw new StubServer.Refused(400, "手机号或密码错误");
            }
            return ok(session(s, user));
        });
        s.route("POST", "/api/v1/login/find_password", r -> {
            JsonObject user = s.find("users", "phone", r.param("phone"));
            if (user == null) {
                throw new StubServer.Refused(400, "该手机号未注册");
            }
            // Checks run in this order: unknown phone, then mismatched passwords, then the code,
            // so a mismatch is reported even when the code is wrong.
            if (!r.param("password").equals(r.param("password_confirmation"))) {
                throw new StubServer.Refused(400, "两次输入的密码不一致");
            }
            s.checkCode(r.param("phone"), r.param("verification_key"), r.param("verification_code"));
            user.addProperty("password", r.param("password"));
            return ok();
        });
        s.route("GET", "/api/v1/users/info", r -> {
            JsonObject user = r.user();
            JsonObject data = publicUser(user);
            // Counts scan the whole table on each request: two course_collects records with
            // user_id 5 give collect_count 2 for user 5.
            data.addProperty("subscribe_count", count(s, "teacher_subscribes", user));
            data.addProperty("collect_count", count(s, "course_collects", user));
            data.addProperty("points", num(user, "points"));
            data.addProperty("balance", user.has("balance") ? user.get("balance").getAsString() : "0.00");
            data.addProperty("is_teacher", num(user, "is_teacher"));
            data.addProperty("is_fenxiao", user.has("is_fenxiao") && user.get("is_fenxiao").getAsBoolean());
            // True once the record holds a non-empty wechat_openid; a missing or null field reads
            // as "" and gives false.
            data.addProperty("is_bind_wechat", !str(user, "wechat_openid").isEmpty());
            return ok(data);
        });
    }

    /** The answer of a log-in: a new token and the user. */
    static JsonObject session(StubServer s, JsonObject user) {
        JsonObject data = new JsonObject();
        // Each log-in issues a new token through issueToken.
        data.addProperty("token", s.issueToken(user));
        data.add("user", publicUser(user));
        return data;
    }

    /**
     * Copies only the listed fields, so the password and wechat_openid are not in any answer built
     * here; the record must hold an id, or get returns null and getAsInt throws a
     * NullPointerException.
     */
    static JsonObject publicUser(JsonObject user) {
        JsonObject o = new JsonObject();
        o.addProperty("id", user.get("id").getAsInt());
        for (String f : new String[]{"name", "avatar", "phone", "birth", "address", "created_at", "updated_at"}) {
            o.addProperty(f, str(user, f));
        }
        o.addProperty("sex", num(user, "sex"));
        return o;
    }

    static String str(JsonObject o, String f) {
        return o.has(f) && !o.get(f).isJsonNull() ? o.get(f).getAsString() : "";
    }

    /** The server's time now, as the records hold times. */
    static String now() {
        // A new SimpleDateFormat on each call, because instances of that class must not be shared
        // between threads; the JVM's default time zone is used.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * Gson's getAsInt also parses a numeric string such as "3"; a value that is not a number
     * throws NumberFormatException.
     */
    static int num(JsonObject o, String f) {
        return o.has(f) && !o.get(f).isJsonNull() ? o.get(f).getAsInt() : 0;
    }

    /**
     * Records without a user_id count as belonging to user 0.
     */
    private static int count(StubServer s, String table, JsonObject user) {
        int n = 0;
        for (com.google.gson.JsonElement e : s.table(table)) {
            if (num(e.getAsJsonObject(), "user_id") == user.get("id").getAsInt()) {
                n++;
            }
        }
        return n;
    }
}
