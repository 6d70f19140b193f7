/*
 * Part of the server stand-in (see StubServer): the app's home tabs and its start. The course
 * home's floors, the free trial lesson (users/free: the user is made or found by phone, logged in
 * and given the free course), the question bank's member centre and the sight-singing colleges of
 * the music host, and the update check with the installer it downloads. Tables (records of the
 * seed):
 *   floors           {id, class_id (course_classes), sku_ids [course_skus ids], sort} -- the
 *                    home's course floors, one a college, in sort order
 *   android_versions {id, version_code, version_name, desc, url (a path of the stand-in, e.g.
 *                    "/downloads/classroom-3.0.3.apk"), size (bytes of the installer)} -- the
 *                    releases of the app; the one with the highest version_code is the latest
 * Read here: course_classes (their img), course_skus (as CourseRoutes gives them), user_courses
 * and users (a sku's learners), colleges and question_ranks (MusicRoutes), service_goods and
 * service_goods_skus (the question package's price of a rank), user_services (what the user has
 * bought: "question" by college, "sing" by rank), sing_questions (the ranks that have songs).
 * An installer is a zip like an APK: its AndroidManifest.xml names the version, and a stored
 * classes.dex of the record's size fills it.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static stubs.server.AccountRoutes.num;
import static stubs.server.AccountRoutes.str;
import static stubs.server.StubServer.ok;

final class HomeRoutes {

    private HomeRoutes() {
    }

    static void register(StubServer s) {
        s.route("GET", "/api/v1/floors", r -> {
            List<JsonObject> floors = new ArrayList<>();
            for (JsonElement e : s.table("floors")) {
                floors.add(e.getAsJsonObject());
            }
            floors.sort((a, b) -> num(a, "sort") - num(b, "sort"));
            JsonArray list = new JsonArray();
            for (JsonObject floor : floors) {
                list.add(floorJson(s, floor));
            }
            return ok(list);
        });
        s.route("POST", "/api/v1/users/free", r -> freeCourse(s, r));
        s.route("GET", "/music/api/question_goods/list", r -> {
            JsonObject user = s.find("users", r.param("user_id").isEmpty() ? 0 : Integer.parseInt(r.param("user_id")));
            JsonArray list = new JsonArray();
            for (JsonElement e : s.table("colleges")) {
                JsonObject college = e.getAsJsonObject();
                JsonArray goods = new JsonArray();
                for (JsonObject rank : ranks(s, num(college, "id"))) {
                    JsonObject g = new JsonObject();
                    g.addProperty("paid", bought(s, user, "question", "college_id", num(college, "id")));
                    g.addProperty("price", Double.parseDouble(questionPrice(s, num(college, "id"), num(rank, "id"))));
                    g.add("rank", rankJson(rank));
                    goods.add(g);
                }
                JsonObject o = new JsonObject();
                o.addProperty("college_id", num(college, "id"));
                o.addProperty("name", str(college, "desc"));
                o.addProperty("thumb", str(college, "ayc_thumb"));
                o.add("goods", goods);
                list.add(o);
            }
            return ok(list);
        });
        s.route("GET", "/music/api/sing_question", r -> {
            JsonObject user = s.userOf(r.token());
            JsonArray list = new JsonArray();
            for (JsonElement e : s.table("colleges")) {
                JsonObject college = e.getAsJsonObject();
                JsonArray goods = new JsonArray();
                for (JsonObject rank : ranks(s, num(college, "id"))) {
                    if (s.find("sing_questions", "rank_id", String.valueOf(num(rank, "id"))) != null) {
                        JsonObject g = new JsonObject();
                        g.addProperty("paid", bought(s, user, "sing", "rank_id", num(rank, "id")));
                        g.add("rank", rankJson(rank));
                        goods.add(g);
                    }
                }
                if (goods.size() > 0) {
                    JsonObject o = new JsonObject();
                    o.addProperty("college_id", num(college, "id"));
                    o.addProperty("name", str(college, "desc"));
                    o.addProperty("thumb", str(college, "ayc_thumb"));
                    o.addProperty("logo", str(college, "logo"));
                    o.addProperty("chief", str(college, "chief"));
                    o.add("goods", goods);
                    list.add(o);
                }
            }
            return ok(list);
        });
        s.route("GET", "/api/v1/android_versions/latest", r -> {
            JsonObject latest = null;
            for (JsonElement e : s.table("android_versions")) {
                JsonObject v = e.getAsJsonObject();
                latest = latest == null || num(v, "version_code") > num(latest, "version_code") ? v : latest;
            }
            if (latest == null) {
                JsonObject none = ok();
                none.add("data", JsonNull.INSTANCE);
                return none;
            }
            JsonObject data = new JsonObject();
            data.addProperty("version_code", String.valueOf(num(latest, "version_code")));
            data.addProperty("version_name", str(latest, "version_name"));
            data.addProperty("desc", str(latest, "desc"));
            data.addProperty("url", s.url() + str(latest, "url"));
            return ok(data);
        });
        s.context("/downloads/", ex -> installer(s, ex));
    }

    // ---- the course home ---------------------------------------------------------------------

    /** A floor: its college (class) and its skus, each with the users learning it. */
    private static JsonObject floorJson(StubServer s, JsonObject floor) {
        JsonObject clazz = s.find("course_classes", num(floor, "class_id"));
        JsonObject c = new JsonObject();
        c.addProperty("id", num(floor, "class_id"));
        c.addProperty("title", clazz == null ? "" : str(clazz, "title"));
        c.addProperty("img", clazz == null ? "" : str(clazz, "img"));
        List<String> ids = new ArrayList<>();
        JsonArray skus = new JsonArray();
        for (JsonElement id : floor.getAsJsonArray("sku_ids")) {
            JsonObject sku = s.find("course_skus", id.getAsInt());
            if (sku == null) {
                continue;
            }
            ids.add(id.getAsString());
            JsonObject o = CourseRoutes.skuJson(s, sku);
            // The course is of the sku's type.
            o.getAsJsonObject("course").addProperty("type_id", num(sku, "type_id"));
            JsonArray learners = new JsonArray();
            for (JsonElement e : s.table("user_courses")) {
                JsonObject uc = e.getAsJsonObject();
                if (num(uc, "sku_id") == num(sku, "id")) {
                    JsonObject learner = s.find("users", num(uc, "user_id"));
                    JsonObject l = new JsonObject();
                    l.addProperty("id", num(uc, "id"));
                    l.addProperty("sku_id", num(uc, "sku_id"));
                    l.addProperty("user_id", num(uc, "user_id"));
                    l.addProperty("name", learner == null ? "" : str(learner, "name"));
                    l.addProperty("avatar", learner == null ? "" : str(learner, "avatar"));
                    learners.add(l);
                }
            }
            o.add("user_courses", learners);
            skus.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", num(floor, "id"));
        o.addProperty("class_id", num(floor, "class_id"));
        o.addProperty("sku_ids", String.join(",", ids));
        o.add("class", c);
        o.add("skus", skus);
        return o;
    }

    /**
     * The free trial lesson: the phone's code must match; the user of that phone is logged in, or
     * made with the child's name; the free sku's course is given to them (once).
     */
    private static JsonObject freeCourse(StubServer s, StubServer.Req r) {
        JsonObject sku = s.find("course_skus", "id", r.param("sku_id"));
        if (sku == null || num(sku, "is_free") != 1) {
            throw new StubServer.Refused(400, "请选择免费课程");
        }
        s.checkCode(r.param("phone"), r.param("verification_key"), r.param("verification_code"));
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        JsonObject user = s.find("users", "phone", r.param("phone"));
        if (user == null) {
            user = new JsonObject();
            user.addProperty("name", r.param("name"));
            user.addProperty("phone", r.param("phone"));
            user.addProperty("password", "");
            user.addProperty("avatar", "");
            user.addProperty("sex", 0);
            user.addProperty("points", 0);
            user.addProperty("balance", "0.00");
            user.addProperty("is_teacher", 0);
            user.addProperty("is_fenxiao", false);
            user.addProperty("wechat_openid", "");
            user.addProperty("wechat_unionid", "");
            user.addProperty("created_at", now);
            user.addProperty("updated_at", now);
            s.insert("users", user);
            user.addProperty("user_no", String.format("U%06d", num(user, "id")));
        }
        int userId = num(user, "id");
        boolean given = false;
        for (JsonElement e : s.table("user_courses")) {
            given |= num(e.getAsJsonObject(), "user_id") == userId && num(e.getAsJsonObject(), "sku_id") == num(sku, "id");
        }
        if (!given) {
            JsonObject course = s.find("courses", num(sku, "course_id"));
            JsonObject mine = new JsonObject();
            mine.addProperty("user_id", userId);
            mine.addProperty("course_id", num(sku, "course_id"));
            mine.addProperty("sku_id", num(sku, "id"));
            mine.addProperty("order_id", 0);
            mine.addProperty("mode", num(sku, "mode"));
            mine.addProperty("amount", "0.00");
            String start = course == null ? "" : str(course, "start_time");
            mine.addProperty("start_time", start.length() == 16 ? start + ":00" : start);
            mine.addProperty("expired_at", course == null ? "" : str(course, "end_time"));
            mine.addProperty("created_at", now);
            mine.addProperty("updated_at", now);
            s.insert("user_courses", mine);
        }
        JsonObject u = new JsonObject();
        u.addProperty("id", userId);
        for (String f : new String[]{"name", "phone", "user_no", "created_at", "updated_at"}) {
            u.addProperty(f, str(user, f));
        }
        JsonObject data = new JsonObject();
        data.addProperty("token", s.issueToken(user));
        data.add("user", u);
        return ok(data);
    }

    // ---- question bank and sight-singing -----------------------------------------------------

    private static List<JsonObject> ranks(StubServer s, int collegeId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.table("question_ranks")) {
            if (num(e.getAsJsonObject(), "college_id") == collegeId) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static JsonObject rankJson(JsonObject rank) {
        JsonObject o = new JsonObject();
        o.addProperty("id", num(rank, "id"));
        o.addProperty("name", str(rank, "name"));
        return o;
    }

    /** The question package's price for a college and rank; the package's own price without one. */
    private static String questionPrice(StubServer s, int collegeId, int rankId) {
        String price = "0";
        for (JsonElement e : s.table("service_goods")) {
            JsonObject goods = e.getAsJsonObject();
            if ("question".equals(str(goods, "type")) && num(goods, "is_package") == 1) {
                price = str(goods, "price");
                for (JsonElement k : s.table("service_goods_skus")) {
                    JsonObject sku = k.getAsJsonObject();
                    if (num(sku, "goods_id") == num(goods, "id") && num(sku, "college_id") == collegeId
                            && num(sku, "rank_id") == rankId) {
                        return str(sku, "price");
                    }
                }
            }
        }
        return price;
    }

    /** Whether the user has a service of the type for the college or rank that has not expired. */
    private static boolean bought(StubServer s, JsonObject user, String type, String field, int id) {
        if (user == null) {
            return false;
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        for (JsonElement e : s.table("user_services")) {
            JsonObject service = e.getAsJsonObject();
            if (num(service, "user_id") == num(user, "id") && type.equals(str(service, "type")) && num(service, field) == id
                    && (str(service, "expired_at").isEmpty() || str(service, "expired_at").compareTo(now) > 0)) {
                return true;
            }
        }
        return false;
    }

    // ---- the update --------------------------------------------------------------------------

    /** GET /downloads/...: the installer of the release whose url it is. */
    private static void installer(StubServer s, HttpExchange ex) throws IOException {
        JsonObject release = s.find("android_versions", "url", ex.getRequestURI().getPath());
        byte[] bytes = release == null ? new byte[0] : apk(release);
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(release == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] apk(JsonObject release) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"com.music.classroom\" android:versionCode=\"" + num(release, "version_code")
                    + "\" android:versionName=\"" + str(release, "version_name") + "\"/>").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            byte[] dex = new byte[Math.max(0, num(release, "size"))];
            CRC32 crc = new CRC32();
            crc.update(dex);
            ZipEntry entry = new ZipEntry("classes.dex");
            entry.setMethod(ZipEntry.STORED);
            entry.setSize(dex.length);
            entry.setCrc(crc.getValue());
            zip.putNextEntry(entry);
            zip.write(dex);
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
