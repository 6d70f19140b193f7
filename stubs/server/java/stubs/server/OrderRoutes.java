/*
 * Part of the server stand-in (see StubServer): a course's detail and signing up for it, orders and
 * their payment, the add-on services and service packages, my courses, collecting a course and
 * following a teacher, and the H5 pages of a course, a teacher and a service. Builds on the course
 * catalogue of CourseRoutes (teachers, courses, course_skus, group_buy_skus) and on the colleges
 * and ranks of MusicRoutes. Tables (records of the seed; fields added here to others' tables:
 * teachers.wechat (the teacher's WeChat, drawn as the QR code the detail shows), courses.time_mode
 * ("day" | "week" | "schedule", for a live course), courses.week_days ("1,3,5": days of week mode),
 * courses.total_time, buy_mode, must_buy_services (0/1), service_goods_ids [the course's add-ons],
 * group_buy_skus.end_at (when the group buy ends); a course's test_path may be a path of the
 * stand-in, "/qiniu/...", answered as its URL):
 *   course_items   {id, course_id, title, desc, sort} -- the course's outline: one chapter each
 *   course_item_hours {id, course_id, item_id, schedule_id, title, start_time, end_time} -- the
 *                   lessons of a chapter, as a schedule (class) holds them ("yyyy-MM-dd HH:mm:ss")
 *   course_times   {id, course_id, week_day ("" in day mode, "1".."7" in week mode), start_time,
 *                   end_time ("HH:mm")} -- the times a live course is taught, one picked per order
 *   course_schedules {id, course_id, title, price, group_price ("" when not sold in group buys)}
 *                   -- classes of a schedule-mode course, each with its own price
 *   course_collects {id, user_id, sku_id, created_at}
 *   teacher_subscribes {id, user_id, teacher_id, created_at}
 *   orders         {id, order_sn, user_id, course_id, sku_id, type ("1" single, "3" group buy),
 *                   title, time_id, schedule_id, coupon_id (a user_coupons id), total_amount (course
 *                   and services), coupon_amount, balance_amount (taken from the wallet when
 *                   paid), amount (left to pay by WeChat), status (0 unpaid, 1 paid), group_id,
 *                   payment_method ("wechat" | "balance"), payment_no, paid_at, created_at,
 *                   updated_at}
 *   course_groups  {id, sku_id, group_size, status (0 forming, 1 complete), created_at} -- a group
 *                   of a group buy; paid type "3" orders join the sku's forming group
 *   user_courses   {id, user_id, course_id, sku_id, order_id, mode, amount, start_time,
 *                   expired_at, created_at, updated_at} -- written when a course order is paid
 *   service_goods  {id, type ("learning" | "question" | "sing" | "other"), title, price, mark,
 *                   desc, services, study_expiry (days), image, mobile_image, small_mobile_image,
 *                   is_package (1: sold alone, configured by college and rank; 0: a course add-on)}
 *   service_goods_skus {id, goods_id, college_id, rank_id, title, price, active_price, desc, sort}
 *                   -- a package's price for a college (colleges) and rank (question_ranks)
 *   service_skus   {id, goods_id, type ("sing": per song, "day": per day), price, times (uses a
 *                   unit gives)} -- the specs of the sing package
 *   service_orders {id, order_sn, user_id, goods_id, goods_type, course_id, order_id (the course
 *                   order it came with, or 0), union_id (add-ons bought together: the first one's
 *                   id, or 0), college_id, rank_id, sku_id, num, amount, status (0 unpaid, 1 paid),
 *                   learn_teacher_id, can_refund, payment_no, paid_at, created_at}
 *   user_services  {id, user_id, type, goods_id, service_order_id, course_id, college_id, rank_id,
 *                   times (sing: uses left), expired_at ("" = never), created_at} -- written when a
 *                   service order is paid
 * Payment: the pay endpoints ask WeChat Pay (WeChatRoutes.prepay) for a prepay of the order's
 * amount and answer its pay parameters; only when WeChat Pay reports the prepay paid
 * (WeChatRoutes.paid → paid here) does the order become paid. An order whose wallet and coupon
 * cover it all is paid from the wallet at once (206). The H5 pages registered here are matched
 * before ContentRoutes' pages, so register this file before it.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import java.util.function.Predicate;

import static stubs.server.AccountRoutes.now;
import static stubs.server.AccountRoutes.num;
import static stubs.server.AccountRoutes.str;
import static stubs.server.StubServer.ok;

final class OrderRoutes {

    private static final long DAY_MS = 24L * 3600 * 1000;
    /** How long a bought course stays open. */
    private static final int COURSE_DAYS = 365;

    private OrderRoutes() {
    }

    static void register(StubServer s) {
        // ---- a course's detail ---------------------------------------------------------------
        s.route("GET", "/api/v1/course_skus/info/(\\d+)", r -> ok(skuDetail(s, sku(s, r.intVar(1)), s.userOf(r.token()))));
        s.route("GET", "/api/v1/courses/info/(\\d+)", r -> ok(courseDetail(s, course(s, r.intVar(1)), s.userOf(r.token()))));
        s.route("GET", "/api/v1/teacher_infos/info/(\\d+)", r -> {
            JsonObject teacher = s.find("teachers", r.intVar(1));
            if (teacher == null) {
                throw new StubServer.Refused(400, "老师不存在");
            }
            JsonObject data = new JsonObject();
            data.addProperty("id", num(teacher, "id"));
            data.addProperty("teacher_id", num(teacher, "id"));
            data.addProperty("thumb", str(teacher, "avatar"));
            data.addProperty("name", str(teacher, "name"));
            data.addProperty("desc", str(teacher, "show_desc"));
            data.addProperty("content", str(teacher, "major"));
            data.addProperty("created_at", str(teacher, "created_at"));
            data.addProperty("updated_at", str(teacher, "updated_at"));
            data.addProperty("kefu", str(teacher, "wechat").isEmpty() ? "" : CourseRoutes.qrUrl(s, str(teacher, "wechat")));
            return ok(data);
        });
        s.route("POST", "/api/v1/course_collects/change", r -> {
            JsonObject user = r.user();
            JsonObject sku = sku(s, Integer.parseInt(r.param("sku_id")));
            toggle(s, "course_collects", user, "sku_id", num(sku, "id"));
            return ok();
        });
        s.route("GET", "/api/v1/teacher_subscribes/change/(\\d+)", r -> {
            JsonObject user = r.user();
            if (s.find("teachers", r.intVar(1)) == null) {
                throw new StubServer.Refused(400, "老师不存在");
            }
            toggle(s, "teacher_subscribes", user, "teacher_id", r.intVar(1));
            return ok();
        });
        s.route("GET", "/api/v1/course_skus/share/(\\d+)", r -> {
            r.user();
            if (s.find("group_buy_skus", "sku_id", String.valueOf(num(sku(s, r.intVar(1)), "id"))) == null) {
                throw new StubServer.Refused(400, "该课程没有拼团活动");
            }
            // The group-buy poster: a picture of the invitation link, as a QR code.
            return ok(new JsonPrimitive(CourseRoutes.qrUrl(s, r.param("url"))));
        });

        // ---- signing up ----------------------------------------------------------------------
        s.route("GET", "/api/v1/course_times/(\\d+)", r -> {
            course(s, r.intVar(1));
            JsonArray list = new JsonArray();
            for (JsonObject time : rows(s, "course_times", o -> num(o, "course_id") == r.intVar(1)
                    && (r.param("week_day").isEmpty() || r.param("week_day").equals(str(o, "week_day"))))) {
                list.add(time);
            }
            return list.size() == 0 ? StubServer.fail(201, "暂无可选的上课时间") : ok(list);
        });
        s.route("GET", "/api/v1/course_schedules/info/(\\d+)", r -> {
            if (s.find("course_schedules", r.intVar(1)) == null) {
                throw new StubServer.Refused(400, "班期不存在");
            }
            TreeMap<String, JsonArray> days = new TreeMap<>();
            for (JsonObject hour : rows(s, "course_item_hours", o -> num(o, "schedule_id") == r.intVar(1))) {
                // Grouped by day: each lesson's times of day.
                JsonObject h = new JsonObject();
                h.addProperty("id", num(hour, "id"));
                h.addProperty("start_time", str(hour, "start_time").substring(11, 16));
                h.addProperty("end_time", str(hour, "end_time").substring(11, 16));
                h.addProperty("item_id", num(hour, "item_id"));
                h.addProperty("title", str(hour, "title"));
                days.computeIfAbsent(str(hour, "start_time").substring(0, 10), k -> new JsonArray()).add(h);
            }
            JsonArray list = new JsonArray();
            days.forEach((date, hours) -> {
                JsonObject day = new JsonObject();
                day.addProperty("date", date);
                day.add("hours", hours);
                list.add(day);
            });
            return ok(list);
        });
        s.route("GET", "/api/v1/course_schedules/(\\d+)", r -> {
            course(s, r.intVar(1));
            JsonObject user = s.userOf(r.token());
            boolean group = r.param("is_group_buy").equals("1");
            JsonArray list = new JsonArray();
            for (JsonObject schedule : rows(s, "course_schedules", o -> num(o, "course_id") == r.intVar(1)
                    && (!group || !str(o, "group_price").isEmpty()))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", num(schedule, "id"));
                o.addProperty("title", str(schedule, "title"));
                o.addProperty("price", str(schedule, group ? "group_price" : "price"));
                o.addProperty("is_buy", user != null && !rows(s, "orders", k -> num(k, "user_id") == num(user, "id")
                        && num(k, "schedule_id") == num(schedule, "id") && num(k, "status") == 1).isEmpty());
                list.add(o);
            }
            return list.size() == 0 ? StubServer.fail(201, "暂无可报名的班期") : ok(list);
        });
        s.route("GET", "/api/v1/courses/service_goods/(\\d+)", r -> {
            JsonObject course = course(s, r.intVar(1));
            JsonObject user = s.userOf(r.token());
            JsonArray list = new JsonArray();
            for (JsonObject goods : courseServices(s, course)) {
                JsonObject o = goodsJson(goods);
                o.addProperty("is_learning", "learning".equals(str(goods, "type")));
                o.addProperty("is_question", "question".equals(str(goods, "type")));
                o.addProperty("is_buy", user != null && boughtService(s, user, num(course, "id"), num(goods, "id")));
                list.add(o);
            }
            return ok(list);
        });
        s.route("POST", "/api/v1/orders/add", r -> ok(new JsonPrimitive(num(addOrder(s, r, null), "id"))));

        // ---- paying ----------------------------------------------------------------------------
        s.route("GET", "/api/v1/payment/wechat_pay/(\\d+)", r -> {
            JsonObject order = s.find("orders", r.intVar(1));
            if (order == null || num(order, "user_id") != num(r.user(), "id")) {
                throw new StubServer.Refused(400, "订单不存在");
            }
            if (num(order, "status") == 1) {
                throw new StubServer.Refused(400, "订单已支付");
            }
            if (new BigDecimal(str(order, "amount")).signum() == 0) {
                // The wallet and the coupon cover it: paid now, without WeChat.
                paid(s, "order:" + num(order, "id"), "balance", "");
                return StubServer.fail(206, "支付成功");
            }
            return ok(WeChatRoutes.prepay(s, "order:" + num(order, "id"), str(order, "amount")));
        });
        s.route("GET", "/api/v1/payment/service_wechat_pay/(\\d+)", r -> {
            JsonObject order = unpaidServiceOrder(s, r.intVar(1), r.user());
            return ok(WeChatRoutes.prepay(s, "service:" + num(order, "id"), str(order, "amount")));
        });
        s.route("GET", "/api/v1/payment/union_wechat_pay/(\\d+)", r -> {
            JsonObject first = unpaidServiceOrder(s, r.intVar(1), r.user());
            BigDecimal amount = BigDecimal.ZERO;
            for (JsonObject order : rows(s, "service_orders", o -> num(o, "union_id") == num(first, "id"))) {
                amount = amount.add(new BigDecimal(str(order, "amount")));
            }
            return ok(WeChatRoutes.prepay(s, "union:" + num(first, "id"), money(amount)));
        });

        // ---- services ----------------------------------------------------------------------------
        s.route("POST", "/api/v1/service_orders/union_add", r -> {
            JsonObject user = r.user();
            JsonObject course = course(s, Integer.parseInt(r.param("course_id")));
            if (rows(s, "user_courses", o -> num(o, "user_id") == num(user, "id") && num(o, "course_id") == num(course, "id")).isEmpty()) {
                throw new StubServer.Refused(400, "请先购买该课程");
            }
            List<JsonObject> goods = chosenServices(s, course, r.param("service_goods_ids"));
            if (goods.isEmpty()) {
                throw new StubServer.Refused(400, "请选择服务");
            }
            boolean learning = false;
            for (JsonObject g : goods) {
                if (boughtService(s, user, num(course, "id"), num(g, "id"))) {
                    throw new StubServer.Refused(400, str(g, "title") + "已购买");
                }
                learning |= "learning".equals(str(g, "type"));
            }
            int union = 0;
            for (JsonObject g : goods) {
                JsonObject order = serviceOrder(s, user, g, learning && "question".equals(str(g, "type")) ? "0.00" : str(g, "price"));
                order.addProperty("course_id", num(course, "id"));
                union = union == 0 ? num(order, "id") : union;
                order.addProperty("union_id", union);
            }
            return ok(new JsonPrimitive(union));
        });
        s.route("POST", "/api/v1/service_orders/add", r -> {
            JsonObject user = r.user();
            JsonObject goods = s.find("service_goods", Integer.parseInt(r.param("goods_id")));
            if (goods == null || num(goods, "is_package") != 1) {
                throw new StubServer.Refused(400, "服务不存在");
            }
            int college = Integer.parseInt(r.param("college_id"));
            int rank = Integer.parseInt(r.param("rank_id"));
            JsonObject rankRecord = s.find("question_ranks", rank);
            if (s.find("colleges", college) == null || rankRecord == null || num(rankRecord, "college_id") != college) {
                throw new StubServer.Refused(400, "请选择院校和级别");
            }
            String amount;
            int num = 1;
            if (!r.param("sku_id").isEmpty()) {
                JsonObject spec = s.find("service_skus", Integer.parseInt(r.param("sku_id")));
                num = Integer.parseInt(r.param("num"));
                if (spec == null || num(spec, "goods_id") != num(goods, "id") || num < 1) {
                    throw new StubServer.Refused(400, "请选择规格");
                }
                amount = money(new BigDecimal(str(spec, "price")).multiply(BigDecimal.valueOf(num)));
            } else {
                amount = str(goodsSku(s, num(goods, "id"), college, rank), "price");
            }
            JsonObject order = serviceOrder(s, user, goods, amount);
            order.addProperty("college_id", college);
            order.addProperty("rank_id", rank);
            order.addProperty("sku_id", r.param("sku_id").isEmpty() ? 0 : Integer.parseInt(r.param("sku_id")));
            order.addProperty("num", num);
            return ok(new JsonPrimitive(num(order, "id")));
        });
        s.route("GET", "/api/v1/service_goods/type_info", r -> {
            JsonObject goods = null;
            for (JsonObject g : rows(s, "service_goods", o -> num(o, "is_package") == 1 && r.param("type").equals(str(o, "type")))) {
                goods = goods == null ? g : goods;
            }
            if (goods == null) {
                throw new StubServer.Refused(400, "服务不存在");
            }
            JsonObject user = s.userOf(r.token());
            String type = str(goods, "type");
            JsonObject data = goodsJson(goods);
            data.addProperty("services", str(goods, "services"));
            data.addProperty("study_expiry", num(goods, "study_expiry"));
            data.addProperty("is_buy", user != null && !rows(s, "user_services", o -> num(o, "user_id") == num(user, "id")
                    && type.equals(str(o, "type")) && (str(o, "expired_at").isEmpty() || str(o, "expired_at").compareTo(now()) > 0)).isEmpty() ? 1 : 0);
            return ok(data);
        });
        s.route("GET", "/api/v1/remote/colleges", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.table("colleges")) {
                JsonObject college = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("id", num(college, "id"));
                o.addProperty("chief", str(college, "chief"));
                o.addProperty("thumb", str(college, "ayc_thumb"));
                o.addProperty("desc", str(college, "desc"));
                list.add(o);
            }
            return ok(list);
        });
        s.route("GET", "/api/v1/remote/ranks/(\\d+)", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject rank : rows(s, "question_ranks", o -> num(o, "college_id") == r.intVar(1))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", num(rank, "id"));
                o.addProperty("name", str(rank, "name"));
                list.add(o);
            }
            return list.size() == 0 ? StubServer.fail(201, "该院校暂无级别") : ok(list);
        });
        s.route("GET", "/api/v1/service_goods_skus/info/(\\d+)", r -> ok(goodsSku(s, r.intVar(1),
                Integer.parseInt(r.param("college_id")), Integer.parseInt(r.param("rank_id")))));
        s.route("GET", "/api/v1/service_skus", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.table("service_skus")) {
                JsonObject spec = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("id", num(spec, "id"));
                o.addProperty("type", str(spec, "type"));
                o.addProperty("price", str(spec, "price"));
                list.add(o);
            }
            return ok(list);
        });

        // ---- my courses --------------------------------------------------------------------------
        s.route("GET", "/api/v1/user_courses", r -> {
            JsonObject user = r.user();
            List<JsonObject> mine = rows(s, "user_courses", o -> num(o, "user_id") == num(user, "id"));
            Collections.reverse(mine);
            return CourseRoutes.page(r, mine, uc -> {
                JsonObject o = uc.deepCopy();
                JsonObject course = s.find("courses", num(uc, "course_id"));
                JsonObject sku = s.find("course_skus", num(uc, "sku_id"));
                JsonObject c = new JsonObject();
                for (String f : new String[]{"id", "title", "start_time", "end_time", "periods", "total_time", "mobile_img",
                        "small_mobile_img", "pc_img", "teacher_id"}) {
                    c.add(f, course.has(f) ? course.get(f) : JsonNull.INSTANCE);
                }
                c.addProperty("mode", num(uc, "mode"));
                c.addProperty("price", str(sku, "price"));
                c.addProperty("vip_price", str(sku, "price"));
                JsonObject teacher = s.find("teachers", num(course, "teacher_id"));
                JsonObject t = new JsonObject();
                t.addProperty("id", num(teacher, "id"));
                t.addProperty("name", str(teacher, "name"));
                c.add("teacher", t);
                o.add("course", c);
                o.addProperty("sku_name", str(sku, "title"));
                // More to buy: add-on services of the course the user has not bought yet.
                boolean more = false;
                for (JsonObject goods : courseServices(s, course)) {
                    more |= !boughtService(s, user, num(course, "id"), num(goods, "id"));
                }
                o.addProperty("can_upgrade", more);
                return o;
            });
        });

        // ---- pages -------------------------------------------------------------------------------
        s.route("GET", "/h5/pages/course/(\\d+)", r -> {
            JsonObject course = course(s, num(sku(s, r.intVar(1)), "course_id"));
            return page(str(course, "title"), str(course, "desc"), str(course, "content"));
        });
        s.route("GET", "/h5/pages/teacher_info/(\\d+)", r -> {
            JsonObject teacher = s.find("teachers", r.intVar(1));
            if (teacher == null) {
                throw new StubServer.Refused(400, "老师不存在");
            }
            return page(str(teacher, "name"), str(teacher, "show_desc"), str(teacher, "major"));
        });
        s.route("GET", "/h5/pages/service_goods/(\\d+)", r -> {
            JsonObject goods = s.find("service_goods", r.intVar(1));
            if (goods == null) {
                throw new StubServer.Refused(400, "服务不存在");
            }
            return page(str(goods, "title"), str(goods, "services"), str(goods, "desc"));
        });
    }

    // ---- the detail --------------------------------------------------------------------------

    static JsonObject sku(StubServer s, int id) {
        JsonObject sku = s.find("course_skus", id);
        if (sku == null) {
            throw new StubServer.Refused(400, "课程不存在");
        }
        return sku;
    }

    static JsonObject course(StubServer s, int id) {
        JsonObject course = s.find("courses", id);
        if (course == null) {
            throw new StubServer.Refused(400, "课程不存在");
        }
        return course;
    }

    /** A sku as its detail gives it: the list's sku, the course's outline and reviews, the user's state. */
    private static JsonObject skuDetail(StubServer s, JsonObject sku, JsonObject user) {
        JsonObject data = CourseRoutes.skuJson(s, sku);
        JsonObject course = data.getAsJsonObject("course");
        course.add("items", items(s, num(sku, "course_id")));
        JsonArray evaluates = new JsonArray();
        for (JsonObject ev : evaluates(s, num(sku, "course_id"))) {
            JsonObject o = ev.deepCopy();
            JsonObject by = s.find("users", num(ev, "user_id"));
            o.addProperty("name", str(by, "name"));
            o.addProperty("avatar", str(by, "avatar"));
            evaluates.add(o);
        }
        course.add("evaluates", evaluates);
        course.getAsJsonObject("teacher").addProperty("desc", str(course.getAsJsonObject("teacher"), "show_desc"));
        // The trial video: a path of the stand-in's file host (/qiniu/...) becomes its URL.
        if (str(course, "test_path").startsWith("/")) {
            course.addProperty("test_path", s.url() + str(course, "test_path"));
        }
        JsonObject groupBuy = s.find("group_buy_skus", "sku_id", String.valueOf(num(sku, "id")));
        data.add("groupBuySku", data.get("group_buy_sku"));
        data.addProperty("group_end_at", groupBuy == null ? "" : str(groupBuy, "end_at"));

        JsonObject order = user == null ? null : paidOrder(s, user, num(sku, "id"));
        JsonObject group = order == null ? null : s.find("course_groups", num(order, "group_id"));
        data.addProperty("is_buy", order != null);
        data.addProperty("order_status", order == null ? 0 : group != null && num(group, "status") == 0 ? 2 : 1);
        data.add("group", group == null ? JsonNull.INSTANCE : groupJson(s, group));
        data.addProperty("is_collect", user != null && !rows(s, "course_collects",
                o -> num(o, "user_id") == num(user, "id") && num(o, "sku_id") == num(sku, "id")).isEmpty());
        data.addProperty("is_subscribe", user != null && !rows(s, "teacher_subscribes",
                o -> num(o, "user_id") == num(user, "id") && num(o, "teacher_id") == num(course, "teacher_id")).isEmpty());
        return data;
    }

    /** A course as the order screen reads it: its times mode, price range, teacher, add-ons, the user's state. */
    private static JsonObject courseDetail(StubServer s, JsonObject course, JsonObject user) {
        int id = num(course, "id");
        List<JsonObject> skus = rows(s, "course_skus", o -> num(o, "course_id") == id);
        JsonObject data = course.deepCopy();
        if (!skus.isEmpty()) {
            JsonObject c = CourseRoutes.skuJson(s, skus.get(0)).getAsJsonObject("course");
            for (String f : new String[]{"mode", "price", "min_price", "max_price", "order_num"}) {
                data.add(f, c.get(f));
            }
        }
        for (String f : new String[]{"time_mode", "week_days"}) {
            data.addProperty(f, str(course, f));
        }
        for (String f : new String[]{"total_time", "buy_mode", "must_buy_services"}) {
            data.addProperty(f, num(course, f));
        }
        JsonObject teacher = s.find("teachers", num(course, "teacher_id"));
        JsonObject t = new JsonObject();
        t.addProperty("id", num(teacher, "id"));
        t.addProperty("name", str(teacher, "name"));
        t.addProperty("avatar", str(teacher, "avatar"));
        data.add("teacher", t);
        data.add("items", items(s, id));
        JsonArray evaluates = new JsonArray();
        for (JsonObject ev : evaluates(s, id)) {
            JsonObject o = ev.deepCopy();
            JsonObject by = s.find("users", num(ev, "user_id"));
            JsonObject u = new JsonObject();
            u.addProperty("id", num(by, "id"));
            u.addProperty("name", str(by, "name"));
            u.addProperty("avatar", str(by, "avatar"));
            o.add("user", u);
            evaluates.add(o);
        }
        data.add("evaluates", evaluates);
        boolean services = course.has("service_goods_ids") && course.getAsJsonArray("service_goods_ids").size() > 0;
        data.add("service_goods_ids", services ? course.get("service_goods_ids") : JsonNull.INSTANCE);
        int userId = user == null ? 0 : num(user, "id");
        data.addProperty("is_buy", !rows(s, "user_courses", o -> num(o, "user_id") == userId && num(o, "course_id") == id).isEmpty());
        data.addProperty("is_collect", !rows(s, "course_collects", o -> num(o, "user_id") == userId
                && num(s.find("course_skus", num(o, "sku_id")), "course_id") == id).isEmpty());
        data.addProperty("is_subscribe", !rows(s, "teacher_subscribes", o -> num(o, "user_id") == userId
                && num(o, "teacher_id") == num(course, "teacher_id")).isEmpty());
        return data;
    }

    private static JsonArray items(StubServer s, int courseId) {
        List<JsonObject> items = rows(s, "course_items", o -> num(o, "course_id") == courseId);
        items.sort((a, b) -> num(a, "sort") - num(b, "sort"));
        JsonArray list = new JsonArray();
        for (JsonObject item : items) {
            JsonObject o = new JsonObject();
            for (String f : new String[]{"id", "course_id", "title", "desc"}) {
                o.add(f, item.get(f));
            }
            list.add(o);
        }
        return list;
    }

    /** The course's three newest reviews. */
    private static List<JsonObject> evaluates(StubServer s, int courseId) {
        List<JsonObject> list = rows(s, "course_evaluates", o -> num(o, "course_id") == courseId);
        Collections.reverse(list);
        return list.subList(0, Math.min(3, list.size()));
    }

    static JsonObject groupJson(StubServer s, JsonObject group) {
        JsonObject o = new JsonObject();
        o.addProperty("id", num(group, "id"));
        o.addProperty("status", num(group, "status"));
        o.addProperty("group_size", num(group, "group_size"));
        JsonArray orders = new JsonArray();
        for (JsonObject order : rows(s, "orders", k -> num(k, "group_id") == num(group, "id") && num(k, "status") == 1)) {
            JsonObject by = s.find("users", num(order, "user_id"));
            JsonObject m = new JsonObject();
            m.addProperty("id", num(order, "id"));
            m.addProperty("group_id", num(group, "id"));
            m.addProperty("name", str(by, "name"));
            m.addProperty("avatar", str(by, "avatar"));
            orders.add(m);
        }
        o.addProperty("order_count", orders.size());
        o.add("orders", orders);
        return o;
    }

    /** Adds the user's record of the key, or removes it when there is one (collect, follow). */
    private static void toggle(StubServer s, String table, JsonObject user, String key, int id) {
        List<JsonObject> mine = rows(s, table, o -> num(o, "user_id") == num(user, "id") && num(o, key) == id);
        if (mine.isEmpty()) {
            JsonObject record = new JsonObject();
            record.addProperty("user_id", num(user, "id"));
            record.addProperty(key, id);
            record.addProperty("created_at", now());
            s.insert(table, record);
        } else {
            s.table(table).remove(mine.get(0));
        }
    }

    // ---- orders ------------------------------------------------------------------------------

    /**
     * Adds an unpaid order: the course (the schedule's price, the group price for a group buy, or
     * the sku's), the chosen add-on services (the question service is free with the learning one),
     * less the coupon, and what the wallet will pay; the services become service orders of it.
     * Given an unpaid order of the user (orders/edit, MyOrderRoutes), that order is changed to the
     * new choice instead, its unpaid service orders replaced.
     */
    static JsonObject addOrder(StubServer s, StubServer.Req r, JsonObject editing) {
        JsonObject user = r.user();
        JsonObject course = course(s, editing != null ? num(editing, "course_id") : Integer.parseInt(r.param("course_id")));
        JsonObject sku = sku(s, Integer.parseInt(r.param("sku_id")));
        if (num(sku, "course_id") != num(course, "id")) {
            throw new StubServer.Refused(400, "课程不存在");
        }
        String type = r.param("type");
        int scheduleId = r.param("schedule_id").isEmpty() ? 0 : Integer.parseInt(r.param("schedule_id"));
        int timeId = r.param("time_id").isEmpty() ? 0 : Integer.parseInt(r.param("time_id"));
        int chosen = scheduleId;
        // Bought already (for a schedule course: that schedule).
        if (!rows(s, "orders", o -> num(o, "user_id") == num(user, "id") && num(o, "sku_id") == num(sku, "id")
                && num(o, "status") == 1 && (chosen == 0 || num(o, "schedule_id") == chosen)).isEmpty()) {
            throw new StubServer.Refused(209, "您已购买过该课程");
        }
        if (!rows(s, "orders", o -> num(o, "user_id") == num(user, "id") && num(o, "sku_id") == num(sku, "id")
                && num(o, "status") == 0 && o != editing).isEmpty()) {
            throw new StubServer.Refused(208, "您有该课程的待支付订单，请前往我的订单支付");
        }

        JsonObject groupBuy = s.find("group_buy_skus", "sku_id", String.valueOf(num(sku, "id")));
        if ("3".equals(type) && groupBuy == null) {
            throw new StubServer.Refused(400, "该课程没有拼团活动");
        }
        BigDecimal price;
        String timeMode = str(course, "time_mode");
        if (num(sku, "mode") == 2 && "schedule".equals(timeMode)) {
            JsonObject schedule = s.find("course_schedules", scheduleId);
            if (schedule == null || num(schedule, "course_id") != num(course, "id")
                    || "3".equals(type) && str(schedule, "group_price").isEmpty()) {
                throw new StubServer.Refused(400, "请选择班期");
            }
            price = new BigDecimal(str(schedule, "3".equals(type) ? "group_price" : "price"));
            timeId = 0;
        } else {
            if (num(sku, "mode") == 2) {
                JsonObject time = s.find("course_times", timeId);
                if (time == null || num(time, "course_id") != num(course, "id")) {
                    throw new StubServer.Refused(400, "请选择上课时间");
                }
            }
            price = new BigDecimal(groupBuy == null ? str(sku, "price") : str(groupBuy, "3".equals(type) ? "group_price" : "single_price"));
            scheduleId = 0;
        }

        List<JsonObject> goods = chosenServices(s, course, r.param("service_goods_ids"));
        if (num(course, "must_buy_services") == 1 && goods.size() < courseServices(s, course).size()) {
            throw new StubServer.Refused(400, "该课程须购买全部附加服务");
        }
        boolean learning = false;
        for (JsonObject g : goods) {
            learning |= "learning".equals(str(g, "type"));
        }
        BigDecimal total = price;
        List<String> servicePrices = new ArrayList<>();
        for (JsonObject g : goods) {
            String p = learning && "question".equals(str(g, "type")) ? "0.00" : str(g, "price");
            servicePrices.add(p);
            total = total.add(new BigDecimal(p));
        }

        BigDecimal coupon = BigDecimal.ZERO;
        int couponId = r.param("coupon_id").isEmpty() ? 0 : Integer.parseInt(r.param("coupon_id"));
        if (couponId != 0) {
            coupon = new BigDecimal(str(usableCoupon(s, user, couponId, num(course, "id"), total), "money"));
        }
        BigDecimal left = total.subtract(coupon).max(BigDecimal.ZERO);
        BigDecimal balance = BigDecimal.ZERO;
        if ("1".equals(r.param("is_use_balance"))) {
            balance = new BigDecimal(str(user, "balance").isEmpty() ? "0" : str(user, "balance")).min(left);
        }

        JsonObject order = editing != null ? editing : new JsonObject();
        order.addProperty("user_id", num(user, "id"));
        order.addProperty("course_id", num(course, "id"));
        order.addProperty("sku_id", num(sku, "id"));
        order.addProperty("type", "3".equals(type) ? "3" : "1");
        order.addProperty("title", str(sku, "title"));
        order.addProperty("time_id", timeId);
        order.addProperty("schedule_id", scheduleId);
        order.addProperty("coupon_id", couponId);
        order.addProperty("total_amount", money(total));
        order.addProperty("coupon_amount", money(coupon));
        order.addProperty("balance_amount", money(balance));
        order.addProperty("amount", money(left.subtract(balance)));
        order.addProperty("status", 0);
        order.addProperty("group_id", 0);
        order.addProperty("payment_method", "");
        order.addProperty("payment_no", "");
        order.addProperty("paid_at", "");
        order.addProperty("updated_at", now());
        if (editing == null) {
            order.addProperty("created_at", now());
            s.insert("orders", order);
            order.addProperty("order_sn", sn("C", num(order, "id")));
        } else {
            s.table("service_orders").asList().removeAll(rows(s, "service_orders", o -> num(o, "order_id") == num(order, "id")));
        }
        for (int i = 0; i < goods.size(); i++) {
            JsonObject so = serviceOrder(s, user, goods.get(i), servicePrices.get(i));
            so.addProperty("course_id", num(course, "id"));
            so.addProperty("order_id", num(order, "id"));
        }
        return order;
    }

    /** The user's coupon (a user_coupons id) when it may be used on this order; refused otherwise. */
    private static JsonObject usableCoupon(StubServer s, JsonObject user, int id, int courseId, BigDecimal total) {
        JsonObject mine = s.find("user_coupons", id);
        JsonObject coupon = mine == null ? null : s.find("coupons", num(mine, "coupon_id"));
        if (coupon == null || num(mine, "user_id") != num(user, "id") || num(mine, "status") != 0) {
            throw new StubServer.Refused(400, "优惠券不可用");
        }
        if (num(coupon, "limit_course") != 0 && num(coupon, "limit_course") != courseId
                || !str(coupon, "end_time").isEmpty() && str(coupon, "end_time").compareTo(now()) < 0) {
            throw new StubServer.Refused(400, "优惠券不可用");
        }
        if (total.compareTo(new BigDecimal(str(coupon, "at_least").isEmpty() ? "0" : str(coupon, "at_least"))) < 0) {
            throw new StubServer.Refused(400, "订单金额未满" + str(coupon, "at_least") + "元，不能使用该优惠券");
        }
        return coupon;
    }

    private static JsonObject paidOrder(StubServer s, JsonObject user, int skuId) {
        List<JsonObject> paid = rows(s, "orders", o -> num(o, "user_id") == num(user, "id") && num(o, "sku_id") == skuId
                && num(o, "status") == 1);
        return paid.isEmpty() ? null : paid.get(paid.size() - 1);
    }

    // ---- services ----------------------------------------------------------------------------

    private static List<JsonObject> courseServices(StubServer s, JsonObject course) {
        List<JsonObject> list = new ArrayList<>();
        if (course.has("service_goods_ids")) {
            for (JsonElement id : course.getAsJsonArray("service_goods_ids")) {
                JsonObject goods = s.find("service_goods", id.getAsInt());
                if (goods != null) {
                    list.add(goods);
                }
            }
        }
        return list;
    }

    /** The course's add-ons named by a JSON list of ids ("[1,2]"); an id the course lacks is refused. */
    private static List<JsonObject> chosenServices(StubServer s, JsonObject course, String ids) {
        List<JsonObject> offered = courseServices(s, course);
        List<JsonObject> chosen = new ArrayList<>();
        if (ids.trim().isEmpty()) {
            return chosen;
        }
        for (JsonElement id : JsonParser.parseString(ids).getAsJsonArray()) {
            JsonObject goods = null;
            for (JsonObject g : offered) {
                goods = num(g, "id") == id.getAsInt() ? g : goods;
            }
            if (goods == null) {
                throw new StubServer.Refused(400, "该课程没有此服务");
            }
            chosen.add(goods);
        }
        return chosen;
    }

    /** Whether the user has a paid service order of the goods for the course. */
    private static boolean boughtService(StubServer s, JsonObject user, int courseId, int goodsId) {
        return !rows(s, "service_orders", o -> num(o, "user_id") == num(user, "id") && num(o, "course_id") == courseId
                && num(o, "goods_id") == goodsId && num(o, "status") == 1).isEmpty();
    }

    private static JsonObject goodsJson(JsonObject goods) {
        JsonObject o = new JsonObject();
        o.addProperty("id", num(goods, "id"));
        for (String f : new String[]{"image", "mobile_image", "small_mobile_image", "title", "price", "mark", "desc"}) {
            o.addProperty(f, str(goods, f));
        }
        return o;
    }

    /** A package's price for a college and rank. */
    private static JsonObject goodsSku(StubServer s, int goodsId, int collegeId, int rankId) {
        for (JsonObject sku : rows(s, "service_goods_skus", o -> num(o, "goods_id") == goodsId)) {
            if (num(sku, "college_id") == collegeId && num(sku, "rank_id") == rankId) {
                JsonObject o = sku.deepCopy();
                o.addProperty("order_count", rows(s, "service_orders", k -> num(k, "goods_id") == goodsId
                        && num(k, "college_id") == collegeId && num(k, "rank_id") == rankId && num(k, "status") == 1).size());
                return o;
            }
        }
        throw new StubServer.Refused(400, "该级别暂未开放");
    }

    static JsonObject serviceOrder(StubServer s, JsonObject user, JsonObject goods, String amount) {
        JsonObject order = new JsonObject();
        order.addProperty("user_id", num(user, "id"));
        order.addProperty("goods_id", num(goods, "id"));
        order.addProperty("goods_type", str(goods, "type"));
        order.addProperty("course_id", 0);
        order.addProperty("order_id", 0);
        order.addProperty("union_id", 0);
        order.addProperty("college_id", 0);
        order.addProperty("rank_id", 0);
        order.addProperty("sku_id", 0);
        order.addProperty("num", 1);
        order.addProperty("amount", amount);
        order.addProperty("status", 0);
        order.addProperty("learn_teacher_id", 0);
        order.addProperty("can_refund", false);
        order.addProperty("payment_no", "");
        order.addProperty("paid_at", "");
        order.addProperty("created_at", now());
        s.insert("service_orders", order);
        order.addProperty("order_sn", sn("S", num(order, "id")));
        return order;
    }

    private static JsonObject unpaidServiceOrder(StubServer s, int id, JsonObject user) {
        JsonObject order = s.find("service_orders", id);
        if (order == null || num(order, "user_id") != num(user, "id")) {
            throw new StubServer.Refused(400, "订单不存在");
        }
        if (num(order, "status") == 1) {
            throw new StubServer.Refused(400, "订单已支付");
        }
        return order;
    }

    // ---- paid ----------------------------------------------------------------------------------

    /**
     * Marks what a payment was for paid ("order:<id>", "service:<id>", "union:<first id>"): a
     * course order takes the wallet's part and the coupon, opens the course in my courses, joins a
     * group for a group buy and pays its services; a paid service gives the user the service.
     */
    static void paid(StubServer s, String what, String method, String paymentNo) {
        synchronized (s) {
            String[] ref = what.split(":");
            int id = Integer.parseInt(ref[1]);
            if ("order".equals(ref[0])) {
                payOrder(s, s.find("orders", id), method, paymentNo);
            } else if ("service".equals(ref[0])) {
                payService(s, s.find("service_orders", id), paymentNo);
            } else {
                for (JsonObject order : rows(s, "service_orders", o -> num(o, "union_id") == id)) {
                    payService(s, order, paymentNo);
                }
            }
        }
    }

    private static void payOrder(StubServer s, JsonObject order, String method, String paymentNo) {
        if (num(order, "status") == 1) {
            return;
        }
        JsonObject user = s.find("users", num(order, "user_id"));
        order.addProperty("status", 1);
        order.addProperty("payment_method", method);
        order.addProperty("payment_no", paymentNo);
        order.addProperty("paid_at", now());
        order.addProperty("updated_at", now());
        BigDecimal balance = new BigDecimal(str(user, "balance").isEmpty() ? "0" : str(user, "balance"));
        user.addProperty("balance", money(balance.subtract(new BigDecimal(str(order, "balance_amount")))));
        if (num(order, "coupon_id") != 0) {
            JsonObject coupon = s.find("user_coupons", num(order, "coupon_id"));
            coupon.addProperty("status", 1);
            coupon.addProperty("order_id", num(order, "id"));
            coupon.addProperty("used_time", now());
        }
        if ("3".equals(str(order, "type"))) {
            joinGroup(s, order);
        }
        JsonObject course = s.find("courses", num(order, "course_id"));
        JsonObject sku = s.find("course_skus", num(order, "sku_id"));
        JsonObject mine = new JsonObject();
        mine.addProperty("user_id", num(order, "user_id"));
        mine.addProperty("course_id", num(order, "course_id"));
        mine.addProperty("sku_id", num(order, "sku_id"));
        mine.addProperty("order_id", num(order, "id"));
        mine.addProperty("mode", num(sku, "mode"));
        mine.addProperty("amount", str(order, "total_amount"));
        String start = str(course, "start_time");
        mine.addProperty("start_time", start.length() == 16 ? start + ":00" : start);
        mine.addProperty("expired_at", later(COURSE_DAYS));
        mine.addProperty("created_at", now());
        mine.addProperty("updated_at", now());
        s.insert("user_courses", mine);
        for (JsonObject so : rows(s, "service_orders", o -> num(o, "order_id") == num(order, "id"))) {
            payService(s, so, paymentNo);
        }
    }

    /** A paid group-buy order joins the sku's forming group, or starts one; a full group is complete. */
    private static void joinGroup(StubServer s, JsonObject order) {
        List<JsonObject> forming = rows(s, "course_groups", o -> num(o, "sku_id") == num(order, "sku_id") && num(o, "status") == 0);
        JsonObject group;
        if (forming.isEmpty()) {
            JsonObject groupBuy = s.find("group_buy_skus", "sku_id", String.valueOf(num(order, "sku_id")));
            group = new JsonObject();
            group.addProperty("sku_id", num(order, "sku_id"));
            group.addProperty("group_size", num(groupBuy, "group_size"));
            group.addProperty("status", 0);
            group.addProperty("created_at", now());
            s.insert("course_groups", group);
        } else {
            group = forming.get(0);
        }
        order.addProperty("group_id", num(group, "id"));
        int members = rows(s, "orders", o -> num(o, "group_id") == num(group, "id") && num(o, "status") == 1).size();
        if (members >= num(group, "group_size")) {
            group.addProperty("status", 1);
        }
    }

    private static void payService(StubServer s, JsonObject order, String paymentNo) {
        if (num(order, "status") == 1) {
            return;
        }
        order.addProperty("status", 1);
        order.addProperty("payment_no", paymentNo);
        order.addProperty("paid_at", now());
        order.addProperty("can_refund", true);
        JsonObject goods = s.find("service_goods", num(order, "goods_id"));
        JsonObject spec = s.find("service_skus", num(order, "sku_id"));
        JsonObject service = new JsonObject();
        service.addProperty("user_id", num(order, "user_id"));
        service.addProperty("type", str(goods, "type"));
        service.addProperty("goods_id", num(goods, "id"));
        service.addProperty("service_order_id", num(order, "id"));
        service.addProperty("course_id", num(order, "course_id"));
        service.addProperty("college_id", num(order, "college_id"));
        service.addProperty("rank_id", num(order, "rank_id"));
        int times = 0;
        String expired = num(goods, "study_expiry") > 0 ? later(num(goods, "study_expiry")) : "";
        if (spec != null) {
            times = num(spec, "times") * num(order, "num");
            expired = "day".equals(str(spec, "type")) ? later(num(order, "num")) : expired;
        }
        service.addProperty("times", times);
        service.addProperty("expired_at", expired);
        service.addProperty("created_at", now());
        s.insert("user_services", service);
    }

    // ---- helpers -------------------------------------------------------------------------------

    static List<JsonObject> rows(StubServer s, String table, Predicate<JsonObject> filter) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.table(table)) {
            if (filter.test(e.getAsJsonObject())) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static StubServer.Raw page(String title, String lead, String body) {
        return new StubServer.Raw("text/html; charset=utf-8", "<html><head><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + lead + "</p><p>" + body + "</p></body></html>");
    }

    static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String sn(String prefix, int id) {
        return prefix + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + String.format("%04d", id);
    }


    private static String later(int days) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(System.currentTimeMillis() + days * DAY_MS));
    }
}
