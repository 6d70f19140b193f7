/*
 * Part of the server stand-in (see StubServer): the course catalogue, the daily clock-in of the
 * music host and the cash-back campaign. Tables (records of the seed; later areas add fields):
 *   teachers       {id, name, avatar, show_desc, major}
 *   courses        {id, title, teacher_id, start_time, end_time, start_day, periods, pc_img,
 *                   mobile_img, small_mobile_img, desc, content, test_path}
 *   course_skus    {id, course_id, title, price, market_price, mode (1 recorded, 2 live),
 *                   class_id (college), type_id (course_types), type (a course_kinds key),
 *                   attr_value_names [values of the type's attrs], is_recommend 0/1, is_free 0/1,
 *                   current_item_num, is_start, current_start_time} -- its id is the app's skuId
 *   group_buy_skus {id, group_id, course_id, sku_id, single_price, group_price, total_amount,
 *                   group_size, created_at, updated_at} -- a sku with one is sold as a group buy
 *   course_classes {id, title, type_id}  (colleges; type_id names the course type whose attrs
 *                   the filter offers)
 *   course_types   {id, title, image, attrs [{id, attr_name, attr_type, values [titles]}]}
 *   course_kinds   {id, key, type}  (the filter's course types: key sent back, type shown)
 *   course_evaluates {id, course_id, user_id, content, created_at}
 *   signs          {id, user_id, date "yyyy-MM-dd", points, created_at}  (one per user and day)
 *   sayings        {id, content, author}  (shown on the clock-in card, one a day)
 *   share_list     {id, title, sku_ids [..]}  (groups of the cash-back campaign)
 *   configs        {id, key, value}  (share_make_money: the campaign's rule, sign_points: points a
 *                   clock-in earns)
 * Derived, not stored: a sku's orders (paid `orders` of the sku, with the buyer's name/avatar),
 * order_count, is_group_buy and group_buy_sku; a course's price range and order_num; the totals
 * and continuous days of a user's clock-ins. Lists page by page/page_size (10 by default) and
 * answer 201 for an empty page. Pictures (posters, QR codes) are PNGs drawn by GET /images/qr.png.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import static stubs.server.AccountRoutes.num;
import static stubs.server.AccountRoutes.str;
import static stubs.server.StubServer.ok;

final class CourseRoutes {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private CourseRoutes() {
    }

    static void register(StubServer s) {
        s.route("GET", "/api/v1/course_skus/search", r -> page(r, skus(s, sku -> matches(s, sku, r)), sku -> skuJson(s, sku)));
        s.route("GET", "/api/v1/course_classes", r -> ok(s.table("course_classes")));
        s.route("GET", "/api/v1/course_types/info/(\\d+)", r -> {
            JsonObject type = s.find("course_types", r.intVar(1));
            if (type == null) {
                throw new StubServer.Refused(400, "课程类型不存在");
            }
            return ok(typeInfo(type));
        });
        s.route("GET", "/api/v1/courses/types", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.table("course_kinds")) {
                JsonObject o = new JsonObject();
                o.addProperty("type", str(e.getAsJsonObject(), "type"));
                o.addProperty("key", str(e.getAsJsonObject(), "key"));
                list.add(o);
            }
            return ok(list);
        });
        s.route("GET", "/api/v1/teachers/info/(\\d+)", r -> {
            JsonObject teacher = s.find("teachers", r.intVar(1));
            if (teacher == null) {
                throw new StubServer.Refused(400, "老师不存在");
            }
            JsonObject data = teacher.deepCopy();
            JsonObject user = s.userOf(r.token());
            data.addProperty("is_subscribe", user != null && subscribed(s, user, r.intVar(1)));
            return ok(data);
        });
        s.route("GET", "/api/v1/teachers/skus/(\\d+)", r -> page(r, skus(s, sku -> {
            JsonObject course = s.find("courses", num(sku, "course_id"));
            return course != null && num(course, "teacher_id") == r.intVar(1);
        }), sku -> skuJson(s, sku)));
        s.route("GET", "/api/v1/course_evaluates/(\\d+)", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : s.table("course_evaluates")) {
                if (num(e.getAsJsonObject(), "course_id") == r.intVar(1)) {
                    list.add(0, e.getAsJsonObject());
                }
            }
            return page(r, list, ev -> {
                JsonObject o = ev.deepCopy();
                o.add("user", userJson(s.find("users", num(ev, "user_id"))));
                return o;
            });
        });
        s.route("GET", "/api/v1/course_skus/share_list", r -> {
            JsonArray groups = new JsonArray();
            for (JsonElement e : s.table("share_list")) {
                JsonObject group = new JsonObject();
                group.addProperty("title", str(e.getAsJsonObject(), "title"));
                JsonArray list = new JsonArray();
                for (JsonElement id : e.getAsJsonObject().getAsJsonArray("sku_ids")) {
                    JsonObject sku = s.find("course_skus", id.getAsInt());
                    if (sku != null) {
                        list.add(skuJson(s, sku));
                    }
                }
                group.add("skus", list);
                groups.add(group);
            }
            return ok(groups);
        });
        s.route("GET", "/api/v1/configs/share_make_money", r -> ok(new JsonPrimitive(config(s, "share_make_money"))));
        s.route("GET", "/api/v1/course_skus/normal_share/(\\d+)", r -> {
            r.user();
            if (s.find("course_skus", r.intVar(1)) == null) {
                throw new StubServer.Refused(400, "课程不存在");
            }
            // The poster: a picture of the link the user shares, as a QR code.
            return ok(new JsonPrimitive(qrUrl(s, r.param("url"))));
        });
        s.context("/images/", CourseRoutes::image);

        s.route("GET", "/music/api/sign", r -> ok(signRecord(s, r.user())));
        s.route("POST", "/music/api/sign", r -> clockIn(s, r.user()));
        s.route("GET", "/music/api/sign/rank", r -> rank(s, r.user()));
    }

    // ---- courses -----------------------------------------------------------------------------

    private static List<JsonObject> skus(StubServer s, Predicate<JsonObject> filter) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.table("course_skus")) {
            if (filter.test(e.getAsJsonObject())) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** Whether a sku passes the search's filters; an empty or 0 filter lets every sku through. */
    private static boolean matches(StubServer s, JsonObject sku, StubServer.Req r) {
        if (!r.param("is_recommend").isEmpty() && num(sku, "is_recommend") != Integer.parseInt(r.param("is_recommend"))) {
            return false;
        }
        if (!r.param("is_free").isEmpty() && num(sku, "is_free") != Integer.parseInt(r.param("is_free"))) {
            return false;
        }
        if (!r.param("class_id").isEmpty() && !r.param("class_id").equals("0")
                && num(sku, "class_id") != Integer.parseInt(r.param("class_id"))) {
            return false;
        }
        if (!r.param("type").isEmpty() && !r.param("type").equals(str(sku, "type"))) {
            return false;
        }
        if (!r.param("attr_value_names").trim().isEmpty()) {
            List<String> values = new ArrayList<>();
            if (sku.has("attr_value_names")) {
                for (JsonElement v : sku.getAsJsonArray("attr_value_names")) {
                    values.add(v.getAsString());
                }
            }
            for (String name : r.param("attr_value_names").split(",")) {
                if (!name.trim().isEmpty() && !values.contains(name.trim())) {
                    return false;
                }
            }
        }
        String text = r.param("search_text").trim();
        if (!text.isEmpty()) {
            JsonObject course = s.find("courses", num(sku, "course_id"));
            return str(sku, "title").contains(text) || course != null && str(course, "title").contains(text);
        }
        return true;
    }

    /** A sku as the lists give it: the record, its course and teacher, type, group buy and buyers. */
    static JsonObject skuJson(StubServer s, JsonObject sku) {
        JsonObject o = sku.deepCopy();
        int id = num(sku, "id");
        JsonObject course = s.find("courses", num(sku, "course_id"));
        o.add("course", courseJson(s, course, sku));
        JsonObject type = s.find("course_types", num(sku, "type_id"));
        JsonObject typeJson = new JsonObject();
        if (type != null) {
            typeJson.addProperty("id", num(type, "id"));
            typeJson.addProperty("title", str(type, "title"));
            typeJson.addProperty("image", str(type, "image"));
        }
        o.add("type", typeJson);
        JsonObject group = s.find("group_buy_skus", "sku_id", String.valueOf(id));
        o.addProperty("is_group_buy", group != null);
        if (group != null) {
            JsonObject g = group.deepCopy();
            g.addProperty("order_count", paidOrders(s, "sku_id", id, "3").size());
            o.add("group_buy_sku", g);
        } else {
            o.add("group_buy_sku", JsonNull.INSTANCE);
        }
        JsonArray orders = new JsonArray();
        for (JsonObject order : paidOrders(s, "sku_id", id, null)) {
            JsonObject buyer = userJson(s.find("users", num(order, "user_id")));
            buyer.addProperty("id", num(order, "id"));
            buyer.addProperty("user_id", num(order, "user_id"));
            buyer.addProperty("course_id", num(order, "course_id"));
            orders.add(buyer);
        }
        o.add("orders", orders);
        o.addProperty("order_count", orders.size());
        return o;
    }

    private static JsonObject courseJson(StubServer s, JsonObject course, JsonObject sku) {
        JsonObject c = course == null ? new JsonObject() : course.deepCopy();
        double min = Double.MAX_VALUE;
        double max = 0;
        for (JsonObject other : skus(s, k -> num(k, "course_id") == num(sku, "course_id"))) {
            double price = Double.parseDouble(str(other, "price"));
            min = Math.min(min, price);
            max = Math.max(max, price);
        }
        c.addProperty("price", String.format("%.2f", min));
        c.addProperty("min_price", String.format("%.2f", min));
        c.addProperty("max_price", String.format("%.2f", max));
        c.addProperty("mode", num(sku, "mode"));
        c.addProperty("order_num", paidOrders(s, "course_id", num(sku, "course_id"), null).size());
        JsonObject teacher = course == null ? null : s.find("teachers", num(course, "teacher_id"));
        c.add("teacher", teacher == null ? new JsonObject() : teacher.deepCopy());
        return c;
    }

    /** Paid orders whose field equals the id (and of the given order type, if not null). */
    private static List<JsonObject> paidOrders(StubServer s, String field, int id, String type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.table("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (num(order, field) == id && num(order, "status") == 1 && (type == null || type.equals(str(order, "type")))) {
                list.add(order);
            }
        }
        return list;
    }

    /** A course type with its attrs, each attr's values as the filter lists them. */
    private static JsonObject typeInfo(JsonObject type) {
        JsonObject data = new JsonObject();
        data.addProperty("id", num(type, "id"));
        data.addProperty("title", str(type, "title"));
        JsonArray attrs = new JsonArray();
        for (JsonElement e : type.getAsJsonArray("attrs")) {
            JsonObject attr = e.getAsJsonObject();
            JsonObject a = new JsonObject();
            a.addProperty("id", num(attr, "id"));
            a.addProperty("type_id", num(type, "id"));
            a.addProperty("attr_name", str(attr, "attr_name"));
            a.addProperty("attr_type", str(attr, "attr_type"));
            List<String> values = new ArrayList<>();
            JsonArray format = new JsonArray();
            for (JsonElement v : attr.getAsJsonArray("values")) {
                values.add(v.getAsString());
                JsonObject value = new JsonObject();
                value.addProperty("id", values.size());
                value.addProperty("sort", String.valueOf(values.size()));
                value.addProperty("title", v.getAsString());
                format.add(value);
            }
            a.addProperty("attr_value_list", String.join(",", values));
            a.add("attr_value_format", format);
            attrs.add(a);
        }
        data.add("attrs", attrs);
        return data;
    }

    private static boolean subscribed(StubServer s, JsonObject user, int teacherId) {
        for (JsonElement e : s.table("teacher_subscribes")) {
            JsonObject sub = e.getAsJsonObject();
            if (num(sub, "user_id") == num(user, "id") && num(sub, "teacher_id") == teacherId) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject userJson(JsonObject user) {
        JsonObject o = new JsonObject();
        o.addProperty("id", user == null ? 0 : num(user, "id"));
        o.addProperty("name", user == null ? "" : str(user, "name"));
        o.addProperty("avatar", user == null ? "" : str(user, "avatar"));
        return o;
    }

    /**
     * One page of a list: {current_page, per_page, total, last_page, data}, or 201 when the page
     * holds nothing (no records, or past the last page).
     */
    static JsonObject page(StubServer.Req r, List<JsonObject> all, Function<JsonObject, JsonObject> json) {
        int page = r.param("page").isEmpty() ? 1 : Integer.parseInt(r.param("page"));
        int size = r.param("page_size").isEmpty() ? 10 : Integer.parseInt(r.param("page_size"));
        int from = (page - 1) * size;
        if (from >= all.size()) {
            return StubServer.fail(201, "暂无更多数据");
        }
        JsonArray list = new JsonArray();
        for (JsonObject o : all.subList(from, Math.min(all.size(), from + size))) {
            list.add(json.apply(o));
        }
        JsonObject data = new JsonObject();
        data.addProperty("current_page", page);
        data.addProperty("per_page", size);
        data.addProperty("total", all.size());
        data.addProperty("last_page", (all.size() + size - 1) / size);
        data.add("data", list);
        return ok(data);
    }

    private static String config(StubServer s, String key) {
        JsonObject config = s.find("configs", "key", key);
        return config == null ? "" : str(config, "value");
    }

    // ---- clock-in ----------------------------------------------------------------------------

    /** The user's clock-in days, newest first. */
    private static List<LocalDate> signDays(StubServer s, int userId) {
        List<LocalDate> days = new ArrayList<>();
        for (JsonElement e : s.table("signs")) {
            if (num(e.getAsJsonObject(), "user_id") == userId) {
                days.add(LocalDate.parse(str(e.getAsJsonObject(), "date")));
            }
        }
        days.sort((a, b) -> b.compareTo(a));
        return days;
    }

    /** The user's sign summary: total days, and the run of days up to today (or yesterday). */
    private static JsonObject signSummary(StubServer s, int userId) {
        List<LocalDate> days = signDays(s, userId);
        LocalDate expected = LocalDate.now();
        if (!days.contains(expected)) {
            expected = expected.minusDays(1);
        }
        int run = 0;
        while (days.contains(expected)) {
            run++;
            expected = expected.minusDays(1);
        }
        JsonObject first = null;
        JsonObject last = null;
        for (JsonElement e : s.table("signs")) {
            if (num(e.getAsJsonObject(), "user_id") == userId) {
                first = first == null ? e.getAsJsonObject() : first;
                last = e.getAsJsonObject();
            }
        }
        JsonObject sign = new JsonObject();
        sign.addProperty("id", userId);
        sign.addProperty("user_id", userId);
        sign.addProperty("continue_sign_days", run);
        sign.addProperty("total_sign_days", days.size());
        sign.addProperty("created_at", first == null ? "" : str(first, "created_at"));
        sign.addProperty("updated_at", last == null ? "" : str(last, "created_at"));
        return sign;
    }

    private static JsonObject signRecord(StubServer s, JsonObject user) {
        int userId = num(user, "id");
        LocalDate today = LocalDate.now();
        JsonArray days = new JsonArray();
        for (LocalDate day : signDays(s, userId)) {
            if (day.getYear() == today.getYear() && day.getMonth() == today.getMonth()) {
                days.add(day.getDayOfMonth());
            }
        }
        JsonObject logs = new JsonObject();
        logs.addProperty("month", today.getMonthValue());
        logs.add("logs", days);
        JsonObject data = new JsonObject();
        data.add("logs", logs);
        data.add("sign", signSummary(s, userId));
        data.addProperty("points", num(user, "points"));
        data.addProperty("sign_points", Integer.parseInt(config(s, "sign_points")));
        data.addProperty("signed", signDays(s, userId).contains(today));
        return data;
    }

    /** Clocks the user in for today: the day is recorded and its points added to the user's. */
    private static JsonObject clockIn(StubServer s, JsonObject user) {
        int userId = num(user, "id");
        if (signDays(s, userId).contains(LocalDate.now())) {
            return StubServer.fail(202, "今天已经打过卡了，明天再来吧");
        }
        int points = Integer.parseInt(config(s, "sign_points"));
        JsonObject sign = new JsonObject();
        sign.addProperty("user_id", userId);
        sign.addProperty("date", LocalDate.now().toString());
        sign.addProperty("points", points);
        sign.addProperty("created_at", LocalDateTime.now().format(TIME));
        s.insert("signs", sign);
        user.addProperty("points", num(user, "points") + points);

        JsonObject data = new JsonObject();
        JsonArray sayings = s.table("sayings");
        JsonObject saying = sayings.size() == 0 ? new JsonObject()
                : sayings.get(LocalDate.now().getDayOfYear() % sayings.size()).getAsJsonObject();
        JsonObject sayingJson = new JsonObject();
        sayingJson.addProperty("content", str(saying, "content"));
        sayingJson.addProperty("author", str(saying, "author"));
        data.add("sayings", sayingJson);
        data.add("sign_data", signSummary(s, userId));
        JsonObject u = userJson(user);
        int age = 0;
        if (!str(user, "birth").isEmpty()) {
            age = Period.between(LocalDate.parse(str(user, "birth")), LocalDate.now()).getYears();
        }
        u.addProperty("age", age);
        data.add("user", u);
        String url = s.url() + "/h5/pages/sign_share?user_id=" + userId;
        JsonObject share = new JsonObject();
        share.addProperty("title", config(s, "sign_share_title"));
        share.addProperty("desc", config(s, "sign_share_desc"));
        share.addProperty("thumb", str(user, "avatar"));
        share.addProperty("url", url);
        data.add("share", share);
        data.addProperty("erweima", qrUrl(s, url));
        return ok(data);
    }

    /** The clock-in rank: users by total days (then by who got there first), the user's place. */
    private static JsonObject rank(StubServer s, JsonObject user) {
        List<JsonObject> signs = new ArrayList<>();
        for (JsonElement e : s.table("users")) {
            JsonObject summary = signSummary(s, num(e.getAsJsonObject(), "id"));
            if (num(summary, "total_sign_days") > 0) {
                signs.add(summary);
            }
        }
        if (signs.isEmpty()) {
            return StubServer.fail(201, "暂无排行");
        }
        signs.sort((a, b) -> num(b, "total_sign_days") != num(a, "total_sign_days")
                ? num(b, "total_sign_days") - num(a, "total_sign_days")
                : str(a, "updated_at").compareTo(str(b, "updated_at")));
        JsonArray list = new JsonArray();
        int rank = 0;
        for (JsonObject sign : signs.subList(0, Math.min(20, signs.size()))) {
            JsonObject entry = new JsonObject();
            boolean me = num(sign, "user_id") == num(user, "id");
            entry.addProperty("is_me", me);
            entry.add("sign", sign);
            entry.add("user", userJson(s.find("users", num(sign, "user_id"))));
            list.add(entry);
            if (me) {
                rank = list.size();
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("rank", rank);
        data.add("list", list);
        return ok(data);
    }

    // ---- pictures ----------------------------------------------------------------------------

    /** The URL of a QR code picture of the text, drawn by the stand-in. */
    static String qrUrl(StubServer s, String text) {
        return s.url() + "/images/qr.png?text=" + URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    /** GET /images/qr.png?text=...: a PNG of the text's QR code. */
    private static void image(HttpExchange ex) throws IOException {
        String text = "";
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("text=")) {
                    text = URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8);
                }
            }
        }
        byte[] bytes;
        int status = 200;
        try {
            if (!ex.getRequestURI().getPath().equals("/images/qr.png")) {
                throw new WriterException("no picture " + ex.getRequestURI().getPath());
            }
            BitMatrix matrix = new QRCodeWriter().encode(text.isEmpty() ? " " : text, BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            bytes = out.toByteArray();
        } catch (WriterException e) {
            bytes = new byte[0];
            status = 404;
        }
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
