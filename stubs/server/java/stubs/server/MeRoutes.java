/*
 * Part of the server stand-in (see StubServer): the "Me" pages and the teacher's tools.
 * The user's own account: users/edit (name, avatar, sex, birth of the "users" record, which
 * users/info then shows), users/change_password (the old password must match) and
 * users/change_phone (a verification code sent to the new phone). Tables (records of the seed):
 *   course_collects    {id, user_id, sku_id, created_at}      the courses a user collected
 *   teacher_subscribes {id, user_id, teacher_id, created_at}  the teachers a user follows
 *   notifications      {id, user_id, content, created_at}     messages to a user
 *   point_logs         {id, user_id, incr (true earned / false spent), num, source, source_alias,
 *                       created_at}                           what changed a user's points
 *   account_logs       {id, user_id, account_data ("+50.00" / "-20.00"), remark, created_at}
 *                                                             what changed a user's balance
 *   teacher_students   {id, teacher_user_id, user_id, created_at}  a teacher's students (both users;
 *                       the teacher a user with is_teacher 1)
 * Collecting a course and following a teacher toggle a record (OrderRoutes answers
 * course_collects/change and teacher_subscribes/change/{teacherId}). The points list shows point_logs and, derived, the
 * points each clock-in earned ("signs"). My services lists the user's "user_services" (what was
 * bought; nothing in the seed is) with the college and rank names and the service group's QR code.
 * The teacher's statistics of a student are derived from the student's training sessions
 * ("class_errors": one per submitted class, its wrong question ids and time in seconds; a class's
 * question count is the number of its "questions") and mock exams ("exam_results"), per rank, for
 * a month (the current one unless dates are given) and over all time; times are shown in minutes.
 * A teacher sees only the students linked to them (400 otherwise). Lists page by page (10 rows)
 * and answer 201 for an empty page.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.function.Predicate;

import static stubs.server.AccountRoutes.now;
import static stubs.server.AccountRoutes.num;
import static stubs.server.AccountRoutes.str;
import static stubs.server.StubServer.fail;
import static stubs.server.StubServer.ok;

final class MeRoutes {

    private static final String A = "/api/v1/";
    private static final String M = "/music/api/";

    private MeRoutes() {
    }

    static void register(StubServer s) {
        account(s);
        s.route("GET", A + "course_collects", r -> CourseRoutes.page(r, mine(s, "course_collects", r.user()), c -> collect(s, c)));
        s.route("GET", A + "teacher_subscribes", r -> CourseRoutes.page(r, mine(s, "teacher_subscribes", r.user()), f -> {
            JsonObject row = pick(f, "id", "teacher_id", "user_id");
            JsonObject teacher = s.find("teachers", num(f, "teacher_id"));
            JsonObject t = new JsonObject();
            t.addProperty("id", num(f, "teacher_id"));
            for (String field : new String[]{"name", "avatar", "major"}) {
                t.addProperty(field, teacher == null ? "" : str(teacher, field));
            }
            row.add("teacher", t);
            return row;
        }));
        s.route("GET", A + "notifications", r -> CourseRoutes.page(r, mine(s, "notifications", r.user()), n -> {
            JsonObject row = new JsonObject();
            row.addProperty("id", String.valueOf(num(n, "id")));
            JsonObject data = new JsonObject();
            data.addProperty("content", str(n, "content"));
            data.addProperty("user_id", num(n, "user_id"));
            row.add("data", data);
            row.addProperty("created_time", str(n, "created_at"));
            return row;
        }));
        s.route("GET", M + "point", r -> {
            JsonObject data = new JsonObject();
            data.addProperty("points", num(r.user(), "points"));
            return ok(data);
        });
        s.route("GET", M + "point/list", r -> CourseRoutes.page(r, points(s, r.user()), p -> p));
        s.route("GET", A + "account_logs", r -> CourseRoutes.page(r, mine(s, "account_logs", r.user()),
                a -> pick(a, "id", "account_data", "remark", "created_at")));
        s.route("GET", A + "user_services/", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject service : mine(s, "user_services", r.user())) {
                list.add(service(s, service));
            }
            return list.size() == 0 ? fail(201, "暂无服务") : ok(list);
        });
        teacher(s);
    }

    /** Editing the profile, the password and the phone. */
    private static void account(StubServer s) {
        s.route("POST", A + "users/edit", r -> {
            JsonObject user = r.user();
            if (r.param("name").trim().isEmpty()) {
                throw new StubServer.Refused(400, "请输入昵称");
            }
            if (!r.param("sex").equals("1") && !r.param("sex").equals("2")) {
                throw new StubServer.Refused(400, "性别有误");
            }
            user.addProperty("name", r.param("name").trim());
            user.addProperty("avatar", r.param("avatar"));
            user.addProperty("sex", Integer.parseInt(r.param("sex")));
            user.addProperty("birth", r.param("birth"));
            user.addProperty("updated_at", now());
            return ok();
        });
        s.route("POST", A + "users/change_password", r -> {
            JsonObject user = r.user();
            if (!r.param("password").equals(str(user, "password"))) {
                throw new StubServer.Refused(400, "原密码错误");
            }
            if (r.param("new_password").length() < 6) {
                throw new StubServer.Refused(400, "新密码不能少于6位");
            }
            user.addProperty("password", r.param("new_password"));
            user.addProperty("updated_at", now());
            return ok();
        });
        s.route("POST", A + "users/change_phone", r -> {
            JsonObject user = r.user();
            String phone = r.param("phone");
            if (phone.isEmpty()) {
                throw new StubServer.Refused(400, "请输入手机号");
            }
            JsonObject owner = s.find("users", "phone", phone);
            if (owner != null && owner != user) {
                throw new StubServer.Refused(400, "该手机号已被注册");
            }
            s.checkCode(phone, r.param("verification_key"), r.param("verification_code"));
            user.addProperty("phone", phone);
            user.addProperty("updated_at", now());
            return ok();
        });
    }

    /** The teacher's students and their statistics, on the music host. */
    private static void teacher(StubServer s) {
        s.route("GET", M + "mileye/stu", r -> {
            JsonObject teacher = teacherOf(r);
            List<JsonObject> links = new ArrayList<>();
            for (JsonElement e : s.table("teacher_students")) {
                if (num(e.getAsJsonObject(), "teacher_user_id") == num(teacher, "id")) {
                    links.add(e.getAsJsonObject());
                }
            }
            return CourseRoutes.page(r, links, link -> {
                JsonObject student = s.find("users", num(link, "user_id"));
                JsonObject row = new JsonObject();
                row.addProperty("user_id", num(link, "user_id"));
                row.addProperty("name", str(student, "name"));
                row.addProperty("avatar", str(student, "avatar"));
                return row;
            });
        });
        s.route("GET", M + "web/member/teacher/share", r -> {
            JsonObject data = new JsonObject();
            data.addProperty("erweima", s.url() + "/h5/pages/invite_student?teacher_user_id=" + num(teacherOf(r), "id"));
            return ok(data);
        });
        s.route("GET", M + "mileye/statics/class", r -> {
            JsonObject student = studentOf(s, r);
            TreeSet<Integer> ranks = new TreeSet<>();
            for (String table : new String[]{"class_errors", "exam_results"}) {
                for (JsonObject o : mine(s, table, student)) {
                    ranks.add(num(o, "rank_id"));
                }
            }
            String[] month = month();
            JsonArray list = new JsonArray();
            for (int rankId : ranks) {
                JsonObject rank = classMonth(s, student, rankId, month[0], month[1]);
                rank.addProperty("name", str(s.find("question_ranks", rankId), "name"));
                rank.add("total", figures(s, sessions(s, student, rankId, 0, "", "")));
                list.add(rank);
            }
            return ok(list);
        });
        s.route("POST", M + "mileye/statics/class/search", r -> {
            JsonObject student = studentOf(s, r);
            int rankId = Integer.parseInt(r.param("rank_id"));
            if (sessions(s, student, rankId, 0, r.param("start_time"), r.param("end_time")).isEmpty()) {
                return fail(202, "暂无答题数据");
            }
            return ok(classMonth(s, student, rankId, r.param("start_time"), r.param("end_time")));
        });
        s.route("GET", M + "mileye/statics/class/item", r -> ok(figures(s, classSessions(s, r))));
        s.route("GET", M + "mileye/statics/class/item/list", r -> CourseRoutes.page(r, classSessions(s, r), e -> {
            JsonObject row = pick(e, "id", "created_at");
            row.addProperty("time", minutes(num(e, "time")));
            row.addProperty("err_num", e.getAsJsonArray("err_qids").size());
            return row;
        }));
        s.route("GET", M + "mileye/statics/exam", r -> {
            JsonObject student = studentOf(s, r);
            int rankId = Integer.parseInt(r.param("rank_id"));
            String[] window = r.param("start_time").isEmpty() ? month()
                    : new String[]{r.param("start_time"), r.param("end_time")};
            List<JsonObject> exams = exams(s, student, rankId, window[0], window[1]);
            JsonObject data = new JsonObject();
            data.add("month_data", days(window[0], exams));
            data.add("month_data_static", examFigures(exams));
            JsonArray rows = new JsonArray();
            for (JsonObject e : exams) {
                rows.add(examRow(e));
            }
            data.add("month_exam_static", rows);
            data.add("total", examFigures(exams(s, student, rankId, "", "")));
            return ok(data);
        });
        s.route("GET", M + "mileye/statics/exam/list", r -> CourseRoutes.page(r,
                exams(s, studentOf(s, r), Integer.parseInt(r.param("rank_id")), "", ""), MeRoutes::examRow));
        s.route("GET", M + "mileye/statics/class/err_questions/(\\d+)", r -> mistakes(s, r, "class_errors"));
        s.route("GET", M + "mileye/statics/exam/err_questions/(\\d+)", r -> mistakes(s, r, "exam_results"));
    }

    // ---- my pages ----------------------------------------------------------------------------

    /** A collected course as the list shows it: the course with its teacher, and the sku. */
    private static JsonObject collect(StubServer s, JsonObject c) {
        JsonObject sku = s.find("course_skus", num(c, "sku_id"));
        JsonObject course = s.find("courses", num(sku, "course_id"));
        JsonObject teacher = s.find("teachers", num(course, "teacher_id"));
        JsonObject row = pick(c, "id", "sku_id", "user_id");
        row.addProperty("course_id", num(course, "id"));
        JsonObject co = pick(course, "id", "title", "pc_img", "mobile_img", "small_mobile_img", "start_time", "end_time",
                "periods", "teacher_id");
        co.addProperty("mode", num(sku, "mode"));
        co.addProperty("price", str(sku, "price"));
        JsonObject t = new JsonObject();
        t.addProperty("id", num(teacher, "id"));
        t.addProperty("name", str(teacher, "name"));
        co.add("teacher", t);
        row.add("course", co);
        row.add("sku", pick(sku, "id", "title", "price"));
        return row;
    }

    /** The user's point changes, newest first: the point_logs and the points of each clock-in. */
    private static List<JsonObject> points(StubServer s, JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : mine(s, "point_logs", user)) {
            list.add(pick(p, "created_at", "user_id", "incr", "num", "source", "source_alias"));
        }
        for (JsonObject sign : mine(s, "signs", user)) {
            JsonObject row = pick(sign, "created_at", "user_id");
            row.addProperty("incr", true);
            row.addProperty("num", num(sign, "points"));
            row.addProperty("source", 1);
            row.addProperty("source_alias", "每日打卡");
            list.add(row);
        }
        list.sort((a, b) -> str(b, "created_at").compareTo(str(a, "created_at")));
        return list;
    }

    /** A bought service as "my services" shows it. */
    private static JsonObject service(StubServer s, JsonObject service) {
        String type = str(service, "type");
        JsonObject row = pick(service, "id", "user_id", "college_id", "rank_id", "expired_at");
        row.addProperty("service", type);
        row.addProperty("kefu_id", "");
        JsonObject college = s.find("colleges", num(service, "college_id"));
        JsonObject rank = s.find("question_ranks", num(service, "rank_id"));
        row.addProperty("college_name", college == null ? "" : str(college, "desc"));
        row.addProperty("rank_name", rank == null ? "" : str(rank, "name"));
        // The kind of service, as the app tells them apart, and its title (the goods bought, if named).
        boolean question = type.equals("question");
        boolean sing = type.equals("sing");
        JsonObject goods = s.find("service_goods", num(service, "goods_id"));
        JsonObject servicen = new JsonObject();
        servicen.addProperty("id", num(service, "goods_id"));
        servicen.addProperty("identifier", question ? "QUESTIONS" : sing ? "VIOCE_SCORE_SERVICE" : "LEARNING");
        servicen.addProperty("title", goods != null ? str(goods, "title")
                : question ? "题库训练服务" : sing ? "视唱打分服务" : "一对一学习服务");
        // The group of the service's users, joined by its QR code.
        String qrcode = CourseRoutes.qrUrl(s, "service-group:" + type + ":" + num(service, "college_id")
                + ":" + num(service, "rank_id"));
        servicen.addProperty("qrcode", qrcode);
        row.addProperty("qrcode", qrcode);
        row.add("servicen", servicen);
        return row;
    }

    // ---- the teacher's tools -------------------------------------------------------------------

    private static JsonObject teacherOf(StubServer.Req r) {
        JsonObject user = r.user();
        if (num(user, "is_teacher") == 0) {
            throw new StubServer.Refused(400, "您还不是老师");
        }
        return user;
    }

    /** The student of the request's user_id, who must be the teacher's. */
    private static JsonObject studentOf(StubServer s, StubServer.Req r) {
        return student(s, teacherOf(r), Integer.parseInt(r.param("user_id")));
    }

    private static JsonObject student(StubServer s, JsonObject teacher, int userId) {
        for (JsonElement e : s.table("teacher_students")) {
            JsonObject link = e.getAsJsonObject();
            if (num(link, "teacher_user_id") == num(teacher, "id") && num(link, "user_id") == userId) {
                return s.find("users", userId);
            }
        }
        throw new StubServer.Refused(400, "该学生不是您的学生");
    }

    /** A rank's training in a window: the days practised, its figures and each class's. */
    private static JsonObject classMonth(StubServer s, JsonObject student, int rankId, String from, String to) {
        List<JsonObject> month = sessions(s, student, rankId, 0, from, to);
        JsonObject data = new JsonObject();
        data.addProperty("rank_id", rankId);
        data.add("month_data", days(from, month));
        data.add("month_data_static", figures(s, month));
        JsonArray classes = new JsonArray();
        for (JsonElement e : s.table("question_classes")) {
            JsonObject clazz = e.getAsJsonObject();
            if (num(clazz, "rank_id") == rankId) {
                JsonObject figures = figures(s, sessions(s, student, rankId, num(clazz, "id"), from, to));
                JsonObject row = new JsonObject();
                row.addProperty("class_id", num(clazz, "id"));
                row.addProperty("name", str(clazz, "name"));
                row.add("rate", figures.get("rate"));
                row.add("err_no", figures.get("total_err_no"));
                classes.add(row);
            }
        }
        data.add("month_class_static", classes);
        return data;
    }

    /**
     * Training sessions' figures: questions done (each session a whole class), mistakes, minutes
     * and the rate of right answers ("0.85"; "0.00" without sessions).
     */
    private static JsonObject figures(StubServer s, List<JsonObject> sessions) {
        int questions = 0;
        int errors = 0;
        int seconds = 0;
        for (JsonObject e : sessions) {
            int count = 0;
            for (JsonElement q : s.table("questions")) {
                count += num(q.getAsJsonObject(), "question_class_id") == num(e, "class_id") ? 1 : 0;
            }
            int wrong = e.getAsJsonArray("err_qids").size();
            questions += Math.max(count, wrong);
            errors += wrong;
            seconds += num(e, "time");
        }
        JsonObject o = new JsonObject();
        o.addProperty("rate", String.format(Locale.ROOT, "%.2f", questions == 0 ? 0 : (questions - errors) / (double) questions));
        o.addProperty("total_err_no", errors);
        o.addProperty("total_questions", questions);
        o.addProperty("total_time", minutes(seconds));
        return o;
    }

    /** Mock exams' figures: how many, their average minutes and score, and the mistakes. */
    private static JsonObject examFigures(List<JsonObject> exams) {
        int seconds = 0;
        int score = 0;
        int errors = 0;
        for (JsonObject e : exams) {
            seconds += num(e, "time");
            score += num(e, "score");
            errors += e.getAsJsonArray("err_qids").size();
        }
        JsonObject o = new JsonObject();
        o.addProperty("total", exams.size());
        o.addProperty("avg_time", exams.isEmpty() ? 0 : Math.round(seconds / 6.0 / exams.size()) / 10.0);
        o.addProperty("sum_err_num", errors);
        o.addProperty("avg_score", exams.isEmpty() ? 0 : Math.round((float) score / exams.size()));
        return o;
    }

    private static JsonObject examRow(JsonObject e) {
        JsonObject row = pick(e, "id", "score", "created_at");
        row.addProperty("err_num", e.getAsJsonArray("err_qids").size());
        row.addProperty("time", minutes(num(e, "time")));
        return row;
    }

    /** The month of a window ("yyyy-MM") and the days of it with records. */
    private static JsonObject days(String from, List<JsonObject> records) {
        TreeSet<Integer> days = new TreeSet<>();
        for (JsonObject o : records) {
            days.add(Integer.parseInt(str(o, "created_at").substring(8, 10)));
        }
        JsonArray list = new JsonArray();
        days.forEach(list::add);
        JsonObject o = new JsonObject();
        o.addProperty("month", from.length() >= 7 ? from.substring(0, 7) : "");
        o.add("days", list);
        return o;
    }

    /** All the training sessions of the request's student, rank and class. */
    private static List<JsonObject> classSessions(StubServer s, StubServer.Req r) {
        return sessions(s, studentOf(s, r), Integer.parseInt(r.param("rank_id")), Integer.parseInt(r.param("class_id")), "", "");
    }

    /** The student's training sessions of a rank (and class, unless 0) between two days, newest first. */
    private static List<JsonObject> sessions(StubServer s, JsonObject student, int rankId, int classId, String from, String to) {
        return filter(mine(s, "class_errors", student), e -> num(e, "rank_id") == rankId
                && (classId == 0 || num(e, "class_id") == classId) && within(e, from, to));
    }

    private static List<JsonObject> exams(StubServer s, JsonObject student, int rankId, String from, String to) {
        return filter(mine(s, "exam_results", student), e -> num(e, "rank_id") == rankId && within(e, from, to));
    }

    /** Whether a record's day lies between two days "yyyy-MM-dd" (inclusive; empty: no bound). */
    private static boolean within(JsonObject o, String from, String to) {
        String day = str(o, "created_at").substring(0, 10);
        return (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0);
    }

    /** The questions a student got wrong in a session or exam, with the option picked. */
    private static JsonObject mistakes(StubServer s, StubServer.Req r, String table) {
        JsonObject teacher = teacherOf(r);
        JsonObject record = s.find(table, r.intVar(1));
        if (record == null) {
            throw new StubServer.Refused(400, "记录不存在");
        }
        student(s, teacher, num(record, "user_id"));
        JsonArray qids = record.getAsJsonArray("err_qids");
        JsonArray selected = record.getAsJsonArray("err_selected");
        JsonArray list = new JsonArray();
        for (int i = 0; i < qids.size(); i++) {
            JsonObject row = new JsonObject();
            row.addProperty("err_selected", i < selected.size() ? selected.get(i).getAsString() : "0");
            row.add("question", s.find("questions", qids.get(i).getAsInt()));
            list.add(row);
        }
        return list.size() == 0 ? fail(201, "该学生无错题") : ok(list);
    }

    /** This month's first and last day, "yyyy-MM-dd". */
    private static String[] month() {
        String month = new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date());
        return new String[]{month + "-01", month + "-31"};
    }

    private static int minutes(int seconds) {
        return Math.round(seconds / 60f);
    }

    // ---- helpers -----------------------------------------------------------------------------

    /** The user's records of a table, newest first. */
    private static List<JsonObject> mine(StubServer s, String table, JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.table(table)) {
            if (num(e.getAsJsonObject(), "user_id") == num(user, "id")) {
                list.add(0, e.getAsJsonObject());
            }
        }
        return list;
    }

    private static List<JsonObject> filter(List<JsonObject> list, Predicate<JsonObject> keep) {
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject o : list) {
            if (keep.test(o)) {
                kept.add(o);
            }
        }
        return kept;
    }

    private static JsonObject pick(JsonObject o, String... fields) {
        JsonObject copy = new JsonObject();
        for (String f : fields) {
            if (o.has(f)) {
                copy.add(f, o.get(f));
            }
        }
        return copy;
    }

}
