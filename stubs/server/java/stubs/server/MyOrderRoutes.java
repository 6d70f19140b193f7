/*
 * Part of the server stand-in (see StubServer): "my orders" and what follows from them. Builds on
 * the orders of OrderRoutes (orders, service_orders, user_courses, user_services, course_times,
 * course_schedules, service_goods, service_goods_skus, course_groups) and on the catalogue of
 * CourseRoutes (teachers, courses, course_skus, course_evaluates, configs).
 * - My orders (orders?page=, newest first) and an order's detail (orders/show/{id}: the course, the
 *   group of a group buy, the service orders bought with it and the teacher each learning service
 *   was given, learn_teacher_id a teachers id, shown with a QR code of the teacher's WeChat).
 * - An unpaid order's edit: orders/info/{id} previews it (the course's price and the services'
 *   part, its time or schedule, its coupon) and orders/edit/{id} changes it to the new choice,
 *   priced as a new order is (OrderRoutes.addOrder); it is paid as any order, through WeChat Pay.
 * - A review of a paid order (course_evaluates/add/{orderId}): stored in course_evaluates {id,
 *   course_id, user_id, order_id, content, created_at}, so it shows among the course's reviews; the
 *   order is marked reviewed (orders.is_evaluate 1, shown as status 5; the order stays paid).
 * - My service orders (service_orders?page=: the service orders not bought with a course order),
 *   one's detail for paying it (service_orders/info/{id}) and a refund request
 *   (service_orders/refund/{id}: allowed for a paid order whose can_refund is true; the order's
 *   status becomes 2, refunding, with its refund_reason and refund_at).
 * - Activation codes: configs "code_rule" (the rules shown), and exchange_codes {id, code, type
 *   ("course" | "service"), relate_id (a course_skus id | a service_goods id), status (0
 *   unused, 1 used), user_id, used_at, expired_at ("" = never)}. exchange_codes/info finds an
 *   unused code; course_skus/times/{skuId} and service_goods/info/{goodsId} show what it gives;
 *   exchange_codes/add redeems it once: a course code makes a paid order (payment_method
 *   "exchange_code", nothing to pay) that opens the course in user_courses, a service code a paid
 *   service order of the chosen college and rank that gives the service in user_services.
 * Lists page by page/page_size (10) and answer 201 for an empty page.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

import static stubs.server.AccountRoutes.num;
import static stubs.server.AccountRoutes.str;
import static stubs.server.StubServer.ok;

final class MyOrderRoutes {

    private static final String A = "/api/v1/";

    private MyOrderRoutes() {
    }

    static void register(StubServer s) {
        // ---- course orders -----------------------------------------------------------------------
        s.route("GET", A + "orders", r -> {
            JsonObject user = r.user();
            List<JsonObject> mine = OrderRoutes.rows(s, "orders", o -> num(o, "user_id") == num(user, "id"));
            Collections.reverse(mine);
            return CourseRoutes.page(r, mine, order -> {
                JsonObject o = pick(order, "id", "sku_id", "order_sn", "amount", "course_id", "created_at", "title", "type");
                o.addProperty("status", status(order));
                JsonObject group = s.find("course_groups", num(order, "group_id"));
                o.addProperty("group_complete", group != null && num(group, "status") == 1);
                o.add("course", courseJson(s, order));
                return o;
            });
        });
        s.route("GET", A + "orders/show/(\\d+)", r -> {
            JsonObject user = r.user();
            JsonObject order = order(s, r.intVar(1), user);
            JsonObject o = pick(order, "id", "order_sn", "payment_method", "title", "type", "sku_id", "amount", "paid_at",
                    "payment_no", "balance_amount", "total_amount", "created_at");
            o.addProperty("status", status(order));
            o.addProperty("create_at", str(order, "created_at"));
            o.addProperty("user_no", str(user, "user_no"));
            JsonObject group = s.find("course_groups", num(order, "group_id"));
            o.addProperty("can_learn", num(order, "status") == 1 && (group == null || num(group, "status") == 1));
            // No coupon: no coupon row.
            o.addProperty("coupon_amount", num(order, "coupon_id") == 0 ? "" : str(order, "coupon_amount"));
            o.add("group", group == null ? JsonNull.INSTANCE : OrderRoutes.groupJson(s, group));
            o.add("course", courseJson(s, order));
            JsonArray services = new JsonArray();
            for (JsonObject so : OrderRoutes.rows(s, "service_orders", k -> num(k, "order_id") == num(order, "id"))) {
                JsonObject row = pick(so, "id", "status", "goods_id", "course_id", "order_id", "learn_teacher_id",
                        "can_refund", "goods_type", "college_id", "rank_id");
                row.add("goods", pick(s.find("service_goods", num(so, "goods_id")), "id", "image", "mobile_image",
                        "small_mobile_image", "pc_image", "title", "price", "services", "mark", "desc"));
                row.add("learn_teacher", learnTeacher(s, so));
                services.add(row);
            }
            o.add("serviceOrders", services);
            return ok(o);
        });
        s.route("GET", A + "orders/info/(\\d+)", r -> {
            JsonObject user = r.user();
            JsonObject order = unpaid(s, r.intVar(1), user);
            JsonObject o = pick(order, "id", "title", "user_id", "course_id", "sku_id", "type", "order_sn", "amount",
                    "paid_at", "payment_method", "payment_no", "status", "from", "created_at", "updated_at",
                    "extra_service", "schedule_id");
            o.addProperty("name", str(user, "name"));
            o.addProperty("avatar", str(user, "avatar"));
            JsonObject sku = s.find("course_skus", num(order, "sku_id"));
            // A recorded course has no time to pick (-1); a live one its time and that time's day.
            o.addProperty("time_id", num(sku, "mode") == 1 ? -1 : num(order, "time_id"));
            JsonObject time = s.find("course_times", num(order, "time_id"));
            o.addProperty("week_day", time == null || str(time, "week_day").isEmpty() ? 0 : num(time, "week_day"));
            BigDecimal services = BigDecimal.ZERO;
            JsonArray goodsIds = new JsonArray();
            for (JsonObject so : OrderRoutes.rows(s, "service_orders", k -> num(k, "order_id") == num(order, "id"))) {
                services = services.add(new BigDecimal(str(so, "amount")));
                goodsIds.add(num(so, "goods_id"));
            }
            o.addProperty("service_price", OrderRoutes.money(services));
            o.addProperty("course_price", OrderRoutes.money(new BigDecimal(str(order, "total_amount")).subtract(services)));
            o.add("service_goods_ids", goodsIds);
            JsonObject course = OrderRoutes.course(s, num(order, "course_id"));
            o.addProperty("must_buy_services", num(course, "must_buy_services"));
            JsonObject mine = s.find("user_coupons", num(order, "coupon_id"));
            JsonObject coupon = mine == null ? null : s.find("coupons", num(mine, "coupon_id"));
            if (coupon != null) {
                JsonObject used = new JsonObject();
                used.addProperty("id", num(mine, "id"));
                used.addProperty("title", str(coupon, "title"));
                used.addProperty("money", str(coupon, "money"));
                o.add("coupon", used);
            } else {
                o.add("coupon", JsonNull.INSTANCE);
            }
            JsonObject c = courseJson(s, order);
            boolean offered = course.has("service_goods_ids") && course.getAsJsonArray("service_goods_ids").size() > 0;
            c.add("service_goods_ids", offered ? course.get("service_goods_ids") : JsonNull.INSTANCE);
            o.add("course", c);
            return ok(o);
        });
        s.route("POST", A + "orders/edit/(\\d+)", r -> {
            OrderRoutes.addOrder(s, r, unpaid(s, r.intVar(1), r.user()));
            return ok();
        });
        s.route("POST", A + "course_evaluates/add/(\\d+)", r -> {
            JsonObject user = r.user();
            JsonObject order = order(s, r.intVar(1), user);
            if (r.param("content").trim().isEmpty()) {
                throw new StubServer.Refused(400, "请输入评论内容");
            }
            if (num(order, "status") != 1) {
                throw new StubServer.Refused(400, "订单未支付，不能评价");
            }
            if (num(order, "is_evaluate") == 1) {
                throw new StubServer.Refused(400, "该订单已评价");
            }
            JsonObject review = new JsonObject();
            review.addProperty("course_id", num(order, "course_id"));
            review.addProperty("user_id", num(user, "id"));
            review.addProperty("order_id", num(order, "id"));
            review.addProperty("content", r.param("content").trim());
            review.addProperty("created_at", AccountRoutes.now());
            s.insert("course_evaluates", review);
            order.addProperty("is_evaluate", 1);
            return ok();
        });

        // ---- service orders ------------------------------------------------------------------------
        s.route("GET", A + "service_orders", r -> {
            JsonObject user = r.user();
            List<JsonObject> mine = OrderRoutes.rows(s, "service_orders", o -> num(o, "user_id") == num(user, "id")
                    && num(o, "order_id") == 0);
            Collections.reverse(mine);
            return CourseRoutes.page(r, mine, so -> {
                JsonObject o = pick(so, "id", "goods_id", "college_id", "rank_id", "order_sn", "amount", "status",
                        "created_at", "paid_at", "payment_no", "learn_teacher_id", "can_refund", "goods_type");
                o.addProperty("user_no", str(user, "user_no"));
                collegeAndRank(s, so, o);
                o.add("goods", pick(s.find("service_goods", num(so, "goods_id")), "id", "title", "image", "mobile_image",
                        "small_mobile_image", "services"));
                o.add("learn_teacher", learnTeacher(s, so));
                return o;
            });
        });
        s.route("GET", A + "service_orders/info/(\\d+)", r -> {
            JsonObject so = serviceOrder(s, r.intVar(1), r.user());
            JsonObject o = pick(so, "id", "goods_id", "amount", "order_sn");
            collegeAndRank(s, so, o);
            o.add("goods", pick(s.find("service_goods", num(so, "goods_id")), "id", "title", "image", "small_mobile_image",
                    "services", "study_expiry", "price", "mark"));
            return ok(o);
        });
        s.route("POST", A + "service_orders/refund/(\\d+)", r -> {
            JsonObject so = serviceOrder(s, r.intVar(1), r.user());
            if (num(so, "status") != 1 || !so.has("can_refund") || !so.get("can_refund").getAsBoolean()) {
                throw new StubServer.Refused(400, "该服务不可退款");
            }
            so.addProperty("status", 2);
            so.addProperty("refund_reason", r.param("refund_reason"));
            so.addProperty("refund_at", AccountRoutes.now());
            return ok();
        });

        // ---- activation codes ----------------------------------------------------------------------
        s.route("GET", A + "configs/code_rule", r -> {
            JsonObject rule = s.find("configs", "key", "code_rule");
            return ok(new JsonPrimitive(rule == null ? "" : str(rule, "value")));
        });
        s.route("POST", A + "exchange_codes/info", r -> {
            r.user();
            return ok(pick(code(s, r.param("code")), "id", "type", "relate_id"));
        });
        s.route("GET", A + "course_skus/times/(\\d+)", r -> {
            r.user();
            JsonObject sku = OrderRoutes.sku(s, r.intVar(1));
            JsonObject course = OrderRoutes.course(s, num(sku, "course_id"));
            JsonObject o = pick(sku, "id", "course_id", "title");
            JsonObject c = pick(course, "id", "title", "periods", "start_time", "time_mode", "week_days", "mobile_img",
                    "small_mobile_img");
            c.addProperty("mode", num(sku, "mode"));
            o.add("course", c);
            return ok(o);
        });
        s.route("GET", A + "service_goods/info/(\\d+)", r -> {
            r.user();
            JsonObject goods = s.find("service_goods", r.intVar(1));
            if (goods == null) {
                throw new StubServer.Refused(400, "服务不存在");
            }
            JsonObject o = pick(goods, "id", "image", "title", "price", "services", "study_expiry", "desc");
            // Its prices by college and rank.
            JsonArray list = new JsonArray();
            for (JsonObject sku : OrderRoutes.rows(s, "service_goods_skus", k -> num(k, "goods_id") == num(goods, "id"))) {
                JsonObject row = pick(sku, "id", "title", "price");
                row.addProperty("identifier", str(goods, "type"));
                list.add(row);
            }
            o.add("service_list", list);
            return ok(o);
        });
        s.route("POST", A + "exchange_codes/add", r -> {
            JsonObject user = r.user();
            JsonObject code = code(s, r.param("code"));
            if ("course".equals(str(code, "type"))) {
                redeemCourse(s, user, code, r);
            } else {
                redeemService(s, user, code, r);
            }
            code.addProperty("status", 1);
            code.addProperty("user_id", num(user, "id"));
            code.addProperty("used_at", AccountRoutes.now());
            return ok();
        });
    }

    // ---- orders ----------------------------------------------------------------------------------

    /** The user's order; someone else's is not found. */
    private static JsonObject order(StubServer s, int id, JsonObject user) {
        JsonObject order = s.find("orders", id);
        if (order == null || num(order, "user_id") != num(user, "id")) {
            throw new StubServer.Refused(400, "订单不存在");
        }
        return order;
    }

    private static JsonObject unpaid(StubServer s, int id, JsonObject user) {
        JsonObject order = order(s, id, user);
        if (num(order, "status") != 0) {
            throw new StubServer.Refused(400, "订单已支付");
        }
        return order;
    }

    /** An order's status as the app shows it: 0 unpaid, 1 paid, 5 paid and reviewed. */
    private static int status(JsonObject order) {
        return num(order, "status") == 1 && num(order, "is_evaluate") == 1 ? 5 : num(order, "status");
    }

    /** The order's course as the order screens read it (the mode is the sku's), with its teacher. */
    private static JsonObject courseJson(StubServer s, JsonObject order) {
        JsonObject course = s.find("courses", num(order, "course_id"));
        JsonObject c = pick(course, "id", "title", "mobile_img", "small_mobile_img", "teacher_id", "time_mode", "week_days",
                "start_time", "end_time", "total_time", "periods", "must_buy_services");
        c.addProperty("mode", num(s.find("course_skus", num(order, "sku_id")), "mode"));
        c.add("teacher", pick(s.find("teachers", num(course, "teacher_id")), "id", "name"));
        return c;
    }

    // ---- service orders --------------------------------------------------------------------------

    private static JsonObject serviceOrder(StubServer s, int id, JsonObject user) {
        JsonObject order = s.find("service_orders", id);
        if (order == null || num(order, "user_id") != num(user, "id")) {
            throw new StubServer.Refused(400, "订单不存在");
        }
        return order;
    }

    /** The teacher a learning service was given, or null. */
    private static JsonElement learnTeacher(StubServer s, JsonObject so) {
        JsonObject teacher = s.find("teachers", num(so, "learn_teacher_id"));
        if (teacher == null) {
            return JsonNull.INSTANCE;
        }
        JsonObject o = pick(teacher, "id", "name");
        o.addProperty("qrcode", str(teacher, "wechat").isEmpty() ? "" : CourseRoutes.qrUrl(s, str(teacher, "wechat")));
        return o;
    }

    private static void collegeAndRank(StubServer s, JsonObject so, JsonObject into) {
        JsonObject college = s.find("colleges", num(so, "college_id"));
        JsonObject rank = s.find("question_ranks", num(so, "rank_id"));
        into.addProperty("college_name", college == null ? "" : str(college, "desc"));
        into.addProperty("rank_name", rank == null ? "" : str(rank, "name"));
    }

    // ---- activation codes ------------------------------------------------------------------------

    /** An unused, unexpired code; otherwise the code's error. */
    private static JsonObject code(StubServer s, String text) {
        if (text.trim().isEmpty()) {
            throw new StubServer.Refused(400, "请输入激活码");
        }
        JsonObject code = s.find("exchange_codes", "code", text.trim());
        if (code == null) {
            throw new StubServer.Refused(400, "激活码不存在");
        }
        if (num(code, "status") == 1) {
            throw new StubServer.Refused(400, "该激活码已被使用");
        }
        if (!str(code, "expired_at").isEmpty() && str(code, "expired_at").compareTo(AccountRoutes.now()) < 0) {
            throw new StubServer.Refused(400, "该激活码已过期");
        }
        return code;
    }

    /** A paid order of the code's sku, at the chosen time or schedule of a live course, nothing to pay. */
    private static void redeemCourse(StubServer s, JsonObject user, JsonObject code, StubServer.Req r) {
        JsonObject sku = OrderRoutes.sku(s, num(code, "relate_id"));
        JsonObject course = OrderRoutes.course(s, num(sku, "course_id"));
        int timeId = r.param("time_id").isEmpty() ? 0 : Integer.parseInt(r.param("time_id"));
        int scheduleId = r.param("schedule_id").isEmpty() ? 0 : Integer.parseInt(r.param("schedule_id"));
        if (num(sku, "mode") == 2 && "schedule".equals(str(course, "time_mode"))) {
            JsonObject schedule = s.find("course_schedules", scheduleId);
            if (schedule == null || num(schedule, "course_id") != num(course, "id")) {
                throw new StubServer.Refused(400, "请选择班期");
            }
            timeId = 0;
        } else if (num(sku, "mode") == 2) {
            JsonObject time = s.find("course_times", timeId);
            if (time == null || num(time, "course_id") != num(course, "id")) {
                throw new StubServer.Refused(400, "请选择上课时间");
            }
            scheduleId = 0;
        } else {
            timeId = 0;
            scheduleId = 0;
        }
        if (!OrderRoutes.rows(s, "user_courses", o -> num(o, "user_id") == num(user, "id")
                && num(o, "sku_id") == num(sku, "id")).isEmpty()) {
            throw new StubServer.Refused(400, "您已购买过该课程");
        }
        JsonObject order = new JsonObject();
        order.addProperty("user_id", num(user, "id"));
        order.addProperty("course_id", num(course, "id"));
        order.addProperty("sku_id", num(sku, "id"));
        order.addProperty("type", "1");
        order.addProperty("title", str(sku, "title"));
        order.addProperty("time_id", timeId);
        order.addProperty("schedule_id", scheduleId);
        order.addProperty("coupon_id", 0);
        order.addProperty("total_amount", "0.00");
        order.addProperty("coupon_amount", "0.00");
        order.addProperty("balance_amount", "0.00");
        order.addProperty("amount", "0.00");
        order.addProperty("status", 0);
        order.addProperty("group_id", 0);
        order.addProperty("payment_method", "");
        order.addProperty("payment_no", "");
        order.addProperty("paid_at", "");
        order.addProperty("created_at", AccountRoutes.now());
        order.addProperty("updated_at", AccountRoutes.now());
        s.insert("orders", order);
        order.addProperty("order_sn", "E" + str(code, "code") + num(order, "id"));
        OrderRoutes.paid(s, "order:" + num(order, "id"), "exchange_code", str(code, "code"));
    }

    /** A paid service order of the code's service for the chosen college and rank, nothing to pay. */
    private static void redeemService(StubServer s, JsonObject user, JsonObject code, StubServer.Req r) {
        JsonObject goods = s.find("service_goods", num(code, "relate_id"));
        int college = r.param("college_id").isEmpty() ? 0 : Integer.parseInt(r.param("college_id"));
        int rank = r.param("rank_id").isEmpty() ? 0 : Integer.parseInt(r.param("rank_id"));
        JsonObject rankRecord = s.find("question_ranks", rank);
        if (s.find("colleges", college) == null || rankRecord == null || num(rankRecord, "college_id") != college) {
            throw new StubServer.Refused(400, "请选择院校和级别");
        }
        JsonObject order = OrderRoutes.serviceOrder(s, user, goods, "0.00");
        order.addProperty("college_id", college);
        order.addProperty("rank_id", rank);
        OrderRoutes.paid(s, "service:" + num(order, "id"), "exchange_code", str(code, "code"));
        // Nothing was paid: nothing to refund.
        order.addProperty("can_refund", false);
    }

    // ---- helpers -----------------------------------------------------------------------------------

    /** A copy of some fields of a record (null values for those it lacks). */
    private static JsonObject pick(JsonObject record, String... fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) {
            o.add(f, record != null && record.has(f) ? record.get(f).deepCopy() : JsonNull.INSTANCE);
        }
        return o;
    }
}
