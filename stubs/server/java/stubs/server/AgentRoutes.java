/*
 * Part of the server stand-in (see StubServer): the distribution (agent) programme under
 * /fenxiao/v1 and the coupon calls of /api/v1 (a distributor's coupon campaign, the user's coupons,
 * the coupon description). Records: "fenxiaos" (an agent: its user, level, parent pid, account
 * figures: account = balance, account_withdraw = paid out, account_withdraw_apply = asked for),
 * "fenxiao_levels", "fenxiao_withdraws" (status 0 waiting, 3 paid, 4 refused), "fenxiao_accounts"
 * (the commission ledger), "fenxiao_orders" (sales, by the agent who made them), "coupons",
 * "fenxiao_actives" (an agent's campaign: active_type "coupon", coupon_id), "user_coupons",
 * "documents" (by identifier) and "configs" (by key). A user's agent is users.fenxiao_id (0: none,
 * the member pool). The management calls (levels, distributors, withdrawal review) are for an
 * agent with is_fenxiao_admin. Lists page by "page", ten a page; an empty page answers 201.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;
import java.util.function.Predicate;

import static stubs.server.AccountRoutes.now;
import static stubs.server.AccountRoutes.num;
import static stubs.server.AccountRoutes.str;
import static stubs.server.StubServer.ok;

final class AgentRoutes {

    private static final int PAGE_SIZE = 10;
    private static final String[] LEVEL_FIELDS = {"title", "img", "is_staff", "level_num", "rate", "two_rate",
            "three_rate", "need_condition", "total_order_num", "total_order_amount"};

    private final StubServer s;

    private AgentRoutes(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        AgentRoutes a = new AgentRoutes(s);
        String f = "/fenxiao/v1/";

        // ---- the agent's own figures, team and sales
        s.route("GET", f + "fenxiaos/my_info", r -> {
            JsonObject me = a.me(r);
            JsonObject data = a.agent(me);
            data.addProperty("is_fenxiao_admin", a.isAdmin(me));
            return ok(data);
        });
        s.route("GET", f + "fenxiaos/children", r -> {
            JsonObject me = a.me(r);
            int parent = r.param("fenxiao_id").equals("0") ? num(me, "id") : a.visible(me, Integer.parseInt(r.param("fenxiao_id")));
            return a.page(r, a.rows("fenxiaos", o -> num(o, "pid") == parent), a::member);
        });
        s.route("GET", f + "fenxiaos/info/(\\d+)", r -> {
            JsonObject other = s.find("fenxiaos", a.visible(a.me(r), r.intVar(1)));
            JsonObject data = a.agent(other);
            data.addProperty("phone", str(a.userOf(other), "phone"));
            return ok(data);
        });
        s.route("GET", f + "fenxiao_orders/(\\d+)", r -> {
            int id = a.visible(a.me(r), r.intVar(1));
            String seller = str(a.userOf(s.find("fenxiaos", id)), "name");
            return a.page(r, a.rows("fenxiao_orders", o -> num(o, "one_fenxiao_id") == id), o -> {
                JsonObject row = o.deepCopy();
                JsonObject buyer = s.find("users", num(o, "user_id"));
                for (String k : new String[]{"name", "avatar", "phone"}) {
                    row.addProperty(k, str(buyer, k));
                }
                row.addProperty("fenxiao_name", seller);
                return row;
            });
        });
        s.route("GET", f + "fenxiao_accounts", r -> {
            int me = num(a.me(r), "id");
            return a.page(r, a.rows("fenxiao_accounts", o -> num(o, "fenxiao_id") == me), o -> {
                JsonObject row = o.deepCopy();
                row.add("user", a.briefUser(s.find("users", num(o, "user_id"))));
                return row;
            });
        });
        s.route("GET", f + "fenxiao_levels/my_level", r -> ok(a.myLevel(a.me(r))));

        // ---- members: the pool ("no") and the ones claimed ("my")
        s.route("GET", f + "users", r -> {
            int me = num(a.me(r), "id");
            int owner = "my".equals(r.param("type")) ? me : 0;
            return a.page(r, a.rows("users", u -> num(u, "fenxiao_id") == owner && !a.isAgent(u)), u -> {
                JsonObject row = a.briefUser(u);
                for (String k : new String[]{"user_no", "phone", "released_at"}) {
                    row.addProperty(k, str(u, k));
                }
                return row;
            });
        });
        s.route("GET", f + "users/claim/(\\d+)", r -> {
            JsonObject me = a.me(r);
            JsonObject user = s.find("users", r.intVar(1));
            if (user == null || a.isAgent(user)) {
                throw new StubServer.Refused(400, "会员不存在");
            }
            if (num(user, "fenxiao_id") != 0) {
                throw new StubServer.Refused(400, "该会员已被认领");
            }
            user.addProperty("fenxiao_id", num(me, "id"));
            return ok();
        });

        // ---- withdrawals: rules, apply, my records
        s.route("GET", f + "documents/(\\w+)", r -> {
            JsonObject doc = s.find("documents", "identifier", r.var(1));
            return doc == null ? StubServer.fail(400, "文档不存在") : ok(doc.get("content"));
        });
        s.route("POST", f + "fenxiao_withdraws/apply", r -> {
            JsonObject me = a.me(r);
            BigDecimal money;
            try {
                money = a.money(r.param("money"));
            } catch (NumberFormatException e) {
                throw new StubServer.Refused(400, "请输入正确的金额");
            }
            if (money.signum() <= 0) {
                throw new StubServer.Refused(400, "提现金额必须大于0");
            }
            if (money.compareTo(a.money(str(me, "account"))) > 0) {
                throw new StubServer.Refused(400, "可提现余额不足");
            }
            a.move(me, "account", "account_withdraw_apply", money);
            JsonObject w = new JsonObject();
            w.addProperty("user_id", num(me, "user_id"));
            w.addProperty("fenxiao_id", num(me, "id"));
            w.addProperty("withdraw_type", r.param("withdraw_type"));
            w.addProperty("from", r.param("from"));
            w.addProperty("money", money.toPlainString());
            w.addProperty("withdraw_rate", "0.00");
            w.addProperty("withdraw_rate_money", "0.00");
            w.addProperty("real_money", money.toPlainString());
            w.addProperty("status", 0);
            w.addProperty("refuse_reason", "");
            w.addProperty("payment_time", "");
            w.addProperty("transfer_no", "");
            w.addProperty("created_at", now());
            w.addProperty("updated_at", now());
            s.insert("fenxiao_withdraws", w);
            w.addProperty("withdraw_no", "TX" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + w.get("id"));
            return ok(w);
        });
        s.route("GET", f + "fenxiao_withdraws", r -> {
            int me = num(a.me(r), "id");
            return a.page(r, a.rows("fenxiao_withdraws", o -> num(o, "fenxiao_id") == me), JsonObject::deepCopy);
        });

        // ---- management (is_fenxiao_admin): withdrawal review
        s.route("GET", f + "fenxiao_withdraws/sys_data", r -> {
            a.admin(r);
            BigDecimal total = BigDecimal.ZERO;
            BigDecimal wait = BigDecimal.ZERO;
            for (JsonObject w : a.rows("fenxiao_withdraws", o -> true)) {
                if (num(w, "status") == 3) {
                    total = total.add(a.money(str(w, "money")));
                } else if (num(w, "status") == 0) {
                    wait = wait.add(a.money(str(w, "money")));
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", total.setScale(2).toPlainString());
            data.addProperty("wait", wait.setScale(2).toPlainString());
            return ok(data);
        });
        s.route("GET", f + "fenxiao_withdraws/lists", r -> {
            a.admin(r);
            int status = Integer.parseInt(r.param("status"));
            return a.page(r, a.rows("fenxiao_withdraws", o -> num(o, "status") == status), o -> {
                JsonObject row = o.deepCopy();
                row.add("user", a.briefUser(s.find("users", num(o, "user_id"))));
                return row;
            });
        });
        s.route("POST", f + "fenxiao_withdraws/modify_status/(\\d+)", r -> {
            a.admin(r);
            JsonObject w = s.find("fenxiao_withdraws", r.intVar(1));
            if (w == null) {
                throw new StubServer.Refused(400, "提现申请不存在");
            }
            if (num(w, "status") != 0) {
                throw new StubServer.Refused(400, "该提现申请已处理");
            }
            JsonObject agent = s.find("fenxiaos", num(w, "fenxiao_id"));
            BigDecimal money = a.money(str(w, "money"));
            if ("1".equals(r.param("status"))) {
                // Agreed: the transfer to the agent's WeChat is made at once and succeeds.
                a.move(agent, "account_withdraw_apply", "account_withdraw", money);
                w.addProperty("status", 3);
                w.addProperty("payment_time", now());
                // The transfer number comes from the local clock in milliseconds, not from a
                // payment service.
                w.addProperty("transfer_no", "WX" + System.currentTimeMillis());
            } else if ("4".equals(r.param("status"))) {
                if (r.param("refuse_reason").trim().isEmpty()) {
                    throw new StubServer.Refused(400, "请输入拒绝理由");
                }
                // Refused: the money goes back to the agent's balance.
                a.move(agent, "account_withdraw_apply", "account", money);
                w.addProperty("status", 4);
                w.addProperty("refuse_reason", r.param("refuse_reason").trim());
            } else {
                throw new StubServer.Refused(400, "审核状态错误");
            }
            w.addProperty("updated_at", now());
            return ok();
        });

        // ---- management: levels
        s.route("GET", f + "fenxiao_levels", r -> {
            a.admin(r);
            return a.page(r, a.rows("fenxiao_levels", o -> true), JsonObject::deepCopy);
        });
        s.route("GET", f + "fenxiao_levels/lists", r -> {
            a.admin(r);
            JsonArray list = new JsonArray();
            for (JsonObject l : a.rows("fenxiao_levels", o -> String.valueOf(num(o, "is_staff")).equals(r.param("is_staff")))) {
                JsonObject row = new JsonObject();
                row.add("id", l.get("id"));
                row.add("title", l.get("title"));
                list.add(row);
            }
            return list.size() == 0 ? StubServer.fail(201, "暂无数据") : ok(list);
        });
        s.route("GET", f + "fenxiao_levels/info/(\\d+)", r -> {
            a.admin(r);
            JsonObject level = a.level(r.intVar(1));
            JsonObject data = level.deepCopy();
            data.addProperty("fenxiao_count", a.rows("fenxiaos", o -> num(o, "level_id") == r.intVar(1)).size());
            return ok(data);
        });
        s.route("POST", f + "fenxiao_levels/add", r -> {
            a.admin(r);
            JsonObject level = new JsonObject();
            a.fillLevel(level, r);
            level.addProperty("created_at", now());
            level.addProperty("updated_at", now());
            return ok(s.insert("fenxiao_levels", level));
        });
        s.route("POST", f + "fenxiao_levels/edit/(\\d+)", r -> {
            a.admin(r);
            JsonObject level = a.level(r.intVar(1));
            a.fillLevel(level, r);
            level.addProperty("updated_at", now());
            return ok(level);
        });
        s.route("GET", f + "fenxiao_levels/del/(\\d+)", r -> {
            a.admin(r);
            JsonObject level = a.level(r.intVar(1));
            if (!a.rows("fenxiaos", o -> num(o, "level_id") == r.intVar(1)).isEmpty()) {
                throw new StubServer.Refused(400, "该等级下还有分销商，不能删除");
            }
            s.table("fenxiao_levels").remove(level);
            return ok();
        });

        // ---- management: distributors
        s.route("GET", f + "fenxiaos", r -> {
            a.admin(r);
            int parent = Integer.parseInt(r.param("fenxiao_id"));
            return a.page(r, a.rows("fenxiaos", o -> parent == 0 || num(o, "pid") == parent), a::member);
        });
        s.route("POST", f + "fenxiaos/edit/(\\d+)", r -> {
            a.admin(r);
            JsonObject agent = s.find("fenxiaos", r.intVar(1));
            if (agent == null) {
                throw new StubServer.Refused(400, "分销商不存在");
            }
            JsonObject level = s.find("fenxiao_levels", "id", r.param("level_id"));
            if (level == null || !String.valueOf(num(level, "is_staff")).equals(r.param("is_staff"))) {
                throw new StubServer.Refused(400, "请选择正确的分销等级");
            }
            agent.addProperty("is_staff", num(level, "is_staff"));
            agent.addProperty("level_id", num(level, "id"));
            agent.addProperty("updated_at", now());
            return ok();
        });

        // ---- coupons: a distributor's campaign, the user's coupons, the description
        s.route("GET", "/api/v1/fenxiao_actives/coupon", r -> {
            JsonObject active = a.couponActive(num(r.user(), "fenxiao_id"));
            if (active == null) {
                throw new StubServer.Refused(400, "暂无优惠券活动");
            }
            return ok(s.find("coupons", num(active, "coupon_id")));
        });
        s.route("POST", "/api/v1/fenxiao_actives/receive/(\\d+)", r -> {
            JsonObject user = r.user();
            JsonObject agent = s.find("fenxiaos", "fenxiao_no", r.param("fenxiao_no"));
            JsonObject active = agent == null ? null : a.couponActive(num(agent, "id"));
            if (active == null || num(active, "coupon_id") != r.intVar(1)) {
                throw new StubServer.Refused(400, "优惠券活动不存在或已结束");
            }
            JsonObject coupon = s.find("coupons", r.intVar(1));
            if (!a.rows("user_coupons", o -> num(o, "user_id") == num(user, "id") && num(o, "coupon_id") == r.intVar(1)).isEmpty()) {
                throw new StubServer.Refused(400, "您已领取过该优惠券");
            }
            JsonObject uc = new JsonObject();
            uc.addProperty("coupon_id", num(coupon, "id"));
            uc.addProperty("user_id", num(user, "id"));
            uc.addProperty("order_id", 0);
            uc.addProperty("fenxiao_id", num(agent, "id"));
            uc.addProperty("status", 0);
            uc.addProperty("used_time", "");
            uc.addProperty("created_at", now());
            uc.addProperty("updated_at", now());
            s.insert("user_coupons", uc);
            coupon.addProperty("received_count", num(coupon, "received_count") + 1);
            return ok();
        });
        s.route("GET", "/api/v1/user_coupons", r -> {
            int user = num(r.user(), "id");
            int course = r.param("course_id").isEmpty() ? 0 : Integer.parseInt(r.param("course_id"));
            // For a course (checkout): the unused coupons that are not tied to another course.
            List<JsonObject> mine = a.rows("user_coupons", o -> {
                int only = num(s.find("coupons", num(o, "coupon_id")), "limit_course");
                return num(o, "user_id") == user && (course == 0 || num(o, "status") == 0 && (only == 0 || only == course));
            });
            return a.page(r, mine, o -> {
                JsonObject row = o.deepCopy();
                JsonObject coupon = s.find("coupons", num(o, "coupon_id"));
                for (String k : new String[]{"title", "desc", "money", "at_least", "start_time", "end_time"}) {
                    row.addProperty(k, str(coupon, k));
                }
                return row;
            });
        });
        s.route("GET", "/api/v1/configs/coupon_desc", r -> {
            JsonObject config = s.find("configs", "key", "coupon_desc");
            return config == null ? StubServer.fail(400, "配置不存在") : ok(config.get("value"));
        });
    }

    // ---- helpers ---------------------------------------------------------------------------------

    /** The caller's agent record; a user who is not an agent is refused. */
    private JsonObject me(StubServer.Req r) {
        JsonObject agent = s.find("fenxiaos", "user_id", String.valueOf(num(r.user(), "id")));
        if (agent == null) {
            throw new StubServer.Refused(400, "您还不是分销商");
        }
        return agent;
    }

    /** Refuses a caller who is not a manager of the programme. */
    private void admin(StubServer.Req r) {
        if (!isAdmin(me(r))) {
            throw new StubServer.Refused(400, "没有管理权限");
        }
    }

    private boolean isAdmin(JsonObject agent) {
        return agent.has("is_fenxiao_admin") && agent.get("is_fenxiao_admin").getAsBoolean();
    }

    private boolean isAgent(JsonObject user) {
        return user.has("is_fenxiao") && user.get("is_fenxiao").getAsBoolean();
    }

    /** The id of an agent the caller may look at: one of its own team, or any for a manager. */
    private int visible(JsonObject me, int id) {
        JsonObject other = s.find("fenxiaos", id);
        for (JsonObject o = other; o != null; o = s.find("fenxiaos", num(o, "pid"))) {
            if (o == me) {
                return id;
            }
        }
        if (other == null || !isAdmin(me)) {
            throw new StubServer.Refused(400, "分销商不存在");
        }
        return id;
    }

    private JsonObject level(int id) {
        JsonObject level = s.find("fenxiao_levels", id);
        if (level == null) {
            throw new StubServer.Refused(400, "分销等级不存在");
        }
        return level;
    }

    private void fillLevel(JsonObject level, StubServer.Req r) {
        for (String k : new String[]{"title", "img", "level_num", "rate", "two_rate", "three_rate"}) {
            if (r.param(k).trim().isEmpty()) {
                throw new StubServer.Refused(400, "请填写完整的等级信息");
            }
        }
        for (String k : LEVEL_FIELDS) {
            String v = r.param(k).trim();
            if (k.equals("is_staff") || k.equals("need_condition") || k.equals("total_order_num")) {
                level.addProperty(k, v.isEmpty() ? 0 : Integer.parseInt(v));
            } else {
                level.addProperty(k, v);
            }
        }
    }

    private JsonObject userOf(JsonObject agent) {
        return s.find("users", num(agent, "user_id"));
    }

    private JsonObject briefUser(JsonObject user) {
        JsonObject o = new JsonObject();
        o.addProperty("id", num(user, "id"));
        o.addProperty("name", str(user, "name"));
        o.addProperty("avatar", str(user, "avatar"));
        o.addProperty("phone", str(user, "phone"));
        return o;
    }

    /** An agent with its name, level and the figures worked out from the records. */
    private JsonObject agent(JsonObject f) {
        JsonObject o = f.deepCopy();
        JsonObject user = userOf(f);
        o.addProperty("name", str(user, "name"));
        o.addProperty("avatar", str(user, "avatar"));
        JsonObject level = s.find("fenxiao_levels", num(f, "level_id"));
        o.addProperty("level_name", level == null ? "" : str(level, "title"));
        List<JsonObject> sales = rows("fenxiao_orders", x -> num(x, "one_fenxiao_id") == num(f, "id"));
        o.addProperty("order_num", sales.size());
        o.addProperty("single_amount", sum(sales).toPlainString());
        o.addProperty("team_amount", teamAmount(f).toPlainString());
        o.addProperty("child_num", rows("fenxiaos", x -> num(x, "pid") == num(f, "id")).size());
        return o;
    }

    /** An agent as a row of a team or distributor list: with its user and level objects. */
    private JsonObject member(JsonObject f) {
        JsonObject o = agent(f);
        o.add("user", briefUser(userOf(f)));
        JsonObject level = s.find("fenxiao_levels", num(f, "level_id"));
        JsonObject l = new JsonObject();
        l.addProperty("id", num(f, "level_id"));
        l.addProperty("title", level == null ? "" : str(level, "title"));
        o.add("fenxiao_level", l);
        return o;
    }

    /** The sales of an agent and of everyone under it. */
    private BigDecimal teamAmount(JsonObject f) {
        BigDecimal total = sum(rows("fenxiao_orders", x -> num(x, "one_fenxiao_id") == num(f, "id")));
        for (JsonObject child : rows("fenxiaos", x -> num(x, "pid") == num(f, "id"))) {
            total = total.add(teamAmount(child));
        }
        return total;
    }

    private BigDecimal sum(List<JsonObject> orders) {
        BigDecimal total = new BigDecimal("0.00");
        for (JsonObject o : orders) {
            total = total.add(money(str(o, "amount")));
        }
        return total;
    }

    /**
     * The agent's level and the next one up (same staff kind, the next higher level_num), with how
     * far its sales have come: rate 0..100, all conditions (need_condition 1) counting by the
     * lower of the two shares, any of them (2) by the higher, none (0) as done. An agent at the top
     * level has it as its next, reached.
     */
    private JsonObject myLevel(JsonObject me) {
        JsonObject current = level(num(me, "level_id"));
        JsonObject next = null;
        for (JsonObject l : rows("fenxiao_levels", o -> num(o, "is_staff") == num(current, "is_staff"))) {
            BigDecimal n = new BigDecimal(str(l, "level_num"));
            if (n.compareTo(new BigDecimal(str(current, "level_num"))) > 0
                    && (next == null || n.compareTo(new BigDecimal(str(next, "level_num"))) < 0)) {
                next = l;
            }
        }
        JsonObject figures = agent(me);
        BigDecimal amount = money(str(figures, "single_amount"));
        int orders = num(figures, "order_num");
        int rate = 100;
        if (next != null && num(next, "need_condition") != 0) {
            int byAmount = share(amount, money(str(next, "total_order_amount")));
            int byOrders = share(new BigDecimal(orders), new BigDecimal(num(next, "total_order_num")));
            rate = num(next, "need_condition") == 1 ? Math.min(byAmount, byOrders) : Math.max(byAmount, byOrders);
        }
        JsonObject data = new JsonObject();
        data.addProperty("rate", rate);
        data.addProperty("current_single_amount", amount.toPlainString());
        data.addProperty("current_order_num", orders);
        data.add("current", current.deepCopy());
        data.add("next", (next == null ? current : next).deepCopy());
        return data;
    }

    private static int share(BigDecimal done, BigDecimal goal) {
        if (goal.signum() <= 0) {
            return 100;
        }
        return Math.min(100, done.multiply(new BigDecimal(100)).divide(goal, 0, RoundingMode.DOWN).intValue());
    }

    /** The running coupon campaign of an agent, or null. */
    private JsonObject couponActive(int fenxiaoId) {
        List<JsonObject> list = rows("fenxiao_actives", o -> num(o, "fenxiao_id") == fenxiaoId
                && "coupon".equals(str(o, "active_type")) && num(o, "status") == 1);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Moves an amount from one account figure of an agent to another. */
    private void move(JsonObject agent, String from, String to, BigDecimal money) {
        agent.addProperty(from, money(str(agent, from)).subtract(money).toPlainString());
        agent.addProperty(to, money(str(agent, to)).add(money).toPlainString());
    }

    private BigDecimal money(String text) {
        return new BigDecimal(text.trim().isEmpty() ? "0" : text.trim()).setScale(2, RoundingMode.DOWN);
    }

    private List<JsonObject> rows(String table, Predicate<JsonObject> which) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.table(table)) {
            if (which.test(e.getAsJsonObject())) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** One page ("page", "page_size" or ten) of the rows, newest first: {data, current_page, ...}, or 201. */
    private JsonObject page(StubServer.Req r, List<JsonObject> all, Function<JsonObject, JsonObject> row) {
        int page = r.param("page").isEmpty() ? 1 : Integer.parseInt(r.param("page"));
        int size = r.param("page_size").isEmpty() ? PAGE_SIZE : Integer.parseInt(r.param("page_size"));
        List<JsonObject> newest = new ArrayList<>(all);
        newest.sort((x, y) -> Integer.compare(num(y, "id"), num(x, "id")));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(newest.size(), page * size); i++) {
            data.add(row.apply(newest.get(i)));
        }
        if (data.size() == 0) {
            return StubServer.fail(201, "暂无数据");
        }
        JsonObject o = new JsonObject();
        o.addProperty("current_page", page);
        o.addProperty("per_page", size);
        o.addProperty("total", all.size());
        o.addProperty("last_page", (all.size() + size - 1) / size);
        o.add("data", data);
        return ok(o);
    }

}
