/*
 * Part of the server stand-in (see StubServer): the question bank on the music host. Colleges
 * ("colleges"), their ranks ("question_ranks"), the classes of a rank ("question_classes"), the
 * questions ("questions", each with its answer type, options, right answer and sounds), the mock
 * exam papers of a rank ("exam_papers"), and per user the submitted training mistakes
 * ("class_errors") and exam results ("exam_results"), which the mistake and exam lists then show.
 * Paid training follows the user's purchases ("user_services" of type "question" for the college,
 * not expired): without one the class list answers 205, a class's questions and the exam 403; the
 * free trial (try=true) is open. Also the question stem page of the web host.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubs.server.AccountRoutes.now;
import static stubs.server.AccountRoutes.num;
import static stubs.server.AccountRoutes.str;
import static stubs.server.StubServer.fail;
import static stubs.server.StubServer.ok;

final class MusicRoutes {

    private static final String M = "/music/api/";
    private static final int PAGE_SIZE = 10;
    /** Exam sections by question_type_id: 1 music theory, 2 general knowledge, 3 sight-singing, 4 imitation. */
    private static final String[] SECTIONS = {"yue", "chang", "shi", "mo"};

    private MusicRoutes() {
    }

    static void register(StubServer s) {
        s.route("GET", M + "college", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.table("colleges")) {
                list.add(pick(e.getAsJsonObject(), "id", "chief", "ayc_thumb", "desc"));
            }
            return ok(list);
        });
        s.route("GET", M + "question_rank/(\\d+)", r -> ok(rows(s, "question_ranks", "college_id", r.intVar(1), "id", "name")));
        s.route("GET", M + "question_class/(\\d+)", r -> {
            JsonObject rank = s.find("question_ranks", r.intVar(1));
            if (rank == null) {
                throw new StubServer.Refused(400, "该级别不存在");
            }
            // The list comes with every code: the screen routes a tap on a class by the code.
            JsonObject answer = ok(rows(s, "question_classes", "rank_id", r.intVar(1), "id", "name"));
            JsonObject user = s.userOf(r.token());
            if (r.token() == null || r.token().isEmpty()) {
                answer.addProperty("code", 203);
                answer.addProperty("msg", "请先登录");
            } else if (user == null) {
                answer.addProperty("code", 401);
                answer.addProperty("msg", "登录已失效，请重新登录");
            } else if (!bought(s, user, num(rank, "college_id"))) {
                answer.addProperty("code", 205);
                answer.addProperty("msg", "请先购买题库服务");
            }
            return answer;
        });
        s.route("GET", M + "question/training/class/(\\d+)", r -> {
            JsonObject clazz = s.find("question_classes", r.intVar(1));
            if (clazz == null) {
                throw new StubServer.Refused(400, "该分类不存在");
            }
            if (!"true".equals(r.param("try"))) {
                JsonObject rank = s.find("question_ranks", num(clazz, "rank_id"));
                if (!bought(s, r.user(), num(rank, "college_id"))) {
                    return fail(403, "请先购买题库服务");
                }
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : s.table("questions")) {
                if (num(e.getAsJsonObject(), "question_class_id") == r.intVar(1)) {
                    list.add(e);
                }
            }
            return list.size() == 0 ? fail(201, "该分类暂无题目") : ok(list);
        });
        s.route("POST", M + "question/training/class/error", r -> {
            JsonObject user = r.user();
            // No mistakes come as err_qids "0" and err_selected "-1": nothing to keep.
            JsonArray qids = ints(r.param("err_qids"));
            if (qids.size() > 0 && !"0".equals(r.param("err_qids"))) {
                JsonObject record = new JsonObject();
                record.addProperty("user_id", num(user, "id"));
                record.addProperty("college_id", Integer.parseInt(r.param("college_id")));
                record.addProperty("rank_id", Integer.parseInt(r.param("rank_id")));
                record.addProperty("class_id", Integer.parseInt(r.param("class_id")));
                record.add("err_qids", qids);
                record.add("err_selected", ints(r.param("err_selected")));
                record.addProperty("time", Integer.parseInt(r.param("time")));
                record.addProperty("created_at", now());
                s.insert("class_errors", record);
            }
            return ok();
        });
        s.route("GET", M + "question/training/exam", r -> {
            JsonObject user = r.user();
            int collegeId = Integer.parseInt(r.param("college_id"));
            if (!bought(s, user, collegeId)) {
                return fail(403, "请先购买题库服务");
            }
            JsonObject paper = paper(s, collegeId, Integer.parseInt(r.param("rank_id")));
            if (paper == null) {
                throw new StubServer.Refused(400, "该级别暂无真题");
            }
            JsonObject data = new JsonObject();
            data.addProperty("exam_id", num(paper, "id"));
            data.add("data", questions(s, paper));
            return ok(data);
        });
        s.route("POST", M + "question/training/exam/error", r -> submitExam(s, r));
        s.route("GET", M + "question/item/(\\d+)", r -> {
            JsonObject question = s.find("questions", r.intVar(1));
            if (question == null) {
                throw new StubServer.Refused(400, "题目不存在");
            }
            return ok(question);
        });
        s.route("GET", M + "question_err/class/err_num", r -> {
            JsonObject user = r.user();
            int total = 0;
            for (JsonObject e : mine(s, "class_errors", user, r.param("college_id"))) {
                total += e.getAsJsonArray("err_qids").size();
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", total);
            data.addProperty("avatar", str(user, "avatar"));
            data.addProperty("name", str(user, "name"));
            return ok(data);
        });
        s.route("GET", M + "question_err/class/err_list", r -> {
            JsonArray rows = new JsonArray();
            for (JsonObject e : page(mine(s, "class_errors", r.user(), r.param("college_id")), r.param("page"))) {
                JsonObject row = new JsonObject();
                row.addProperty("id", num(e, "id"));
                row.addProperty("college", str(s.find("colleges", num(e, "college_id")), "desc"));
                row.addProperty("rank", str(s.find("question_ranks", num(e, "rank_id")), "name"));
                row.addProperty("class", str(s.find("question_classes", num(e, "class_id")), "name"));
                row.addProperty("num", e.getAsJsonArray("err_qids").size());
                row.addProperty("created_at", str(e, "created_at"));
                row.addProperty("time", num(e, "time"));
                rows.add(row);
            }
            return rows.size() == 0 ? fail(201, "暂无数据") : ok(pageOf(rows, r.param("page")));
        });
        s.route("GET", M + "question_err/class/err/(\\d+)", r -> ok(mistakes(own(s, "class_errors", r))));
        s.route("GET", M + "question_err/exam/err_num", r -> {
            int max = 0;
            List<JsonObject> results = mine(s, "exam_results", r.user(), r.param("college_id"));
            for (JsonObject e : results) {
                max = Math.max(max, num(e, "score"));
            }
            JsonObject data = new JsonObject();
            data.addProperty("score", max);
            data.addProperty("total", results.size());
            return ok(data);
        });
        s.route("GET", M + "question_err/exam/err_list", r -> {
            JsonArray rows = new JsonArray();
            for (JsonObject e : page(mine(s, "exam_results", r.user(), r.param("college_id")), r.param("page"))) {
                JsonObject row = pick(e, "id", "created_at", "updated_at", "college_id", "rank_id", "score");
                String college = str(s.find("colleges", num(e, "college_id")), "desc");
                String rank = str(s.find("question_ranks", num(e, "rank_id")), "name");
                row.addProperty("college", college);
                row.addProperty("rank", rank);
                row.addProperty("exam_info", college + " " + rank + " 实战真题");
                rows.add(row);
            }
            return rows.size() == 0 ? fail(202, "暂无数据") : ok(pageOf(rows, r.param("page")));
        });
        s.route("GET", M + "question_err/exam/err/(\\d+)", r -> ok(mistakes(own(s, "exam_results", r))));
        s.route("GET", "/web/training/question_title", r -> {
            JsonObject question = s.find("questions", "id", r.param("id"));
            String title = question == null ? "" : str(question, "title");
            return new StubServer.Raw("text/html; charset=utf-8",
                    "<html><body><p class=\"title\">" + title + "</p></body></html>");
        });
    }

    /**
     * Scores a mock exam: each question of the paper is worth 100 / their count and counts as right
     * unless its id is among the wrong ones sent (err_qid; the screen sends no "result" entry for
     * the last question when it is answered, so "result" alone would undercount). A section
     * missing from the paper scores -1. The result is kept with the wrong question ids and the
     * options picked (0 when left empty).
     */
    private static JsonObject submitExam(StubServer s, StubServer.Req r) {
        JsonObject user = r.user();
        JsonObject paper = s.find("exam_papers", "id", r.param("exam_question_id"));
        if (paper == null) {
            throw new StubServer.Refused(400, "试卷不存在");
        }
        JsonArray questions = questions(s, paper);
        JsonArray wrong = ints(r.param("err_qid"));
        double[] sections = {-1, -1, -1, -1};
        int right = 0;
        for (JsonElement e : questions) {
            JsonObject question = e.getAsJsonObject();
            int section = num(question, "question_type_id") - 1;
            boolean ok = !wrong.contains(question.get("id"));
            sections[section] = Math.max(sections[section], 0) + (ok ? 100.0 / questions.size() : 0);
            right += ok ? 1 : 0;
        }
        JsonObject scores = new JsonObject();
        for (int i = 0; i < SECTIONS.length; i++) {
            scores.addProperty(SECTIONS[i], (int) Math.round(sections[i]));
        }
        scores.addProperty("score", Math.round(100f * right / questions.size()));
        JsonObject record = scores.deepCopy();
        record.addProperty("user_id", num(user, "id"));
        record.addProperty("college_id", Integer.parseInt(r.param("college_id")));
        record.addProperty("rank_id", Integer.parseInt(r.param("rank_id")));
        record.addProperty("exam_id", num(paper, "id"));
        record.add("err_qids", wrong);
        record.add("err_selected", ints(r.param("err_selected")));
        record.addProperty("time", Integer.parseInt(r.param("time")));
        record.addProperty("created_at", now());
        record.addProperty("updated_at", now());
        s.insert("exam_results", record);
        return ok(scores);
    }

    /** Whether the user holds an unexpired question-bank service for the college. */
    private static boolean bought(StubServer s, JsonObject user, int collegeId) {
        for (JsonElement e : s.table("user_services")) {
            JsonObject service = e.getAsJsonObject();
            if (num(service, "user_id") == num(user, "id") && "question".equals(str(service, "type"))
                    && num(service, "college_id") == collegeId
                    && (str(service, "expired_at").isEmpty() || str(service, "expired_at").compareTo(now()) > 0)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject paper(StubServer s, int collegeId, int rankId) {
        for (JsonElement e : s.table("exam_papers")) {
            JsonObject paper = e.getAsJsonObject();
            if (num(paper, "college_id") == collegeId && num(paper, "rank_id") == rankId) {
                return paper;
            }
        }
        return null;
    }

    private static JsonArray questions(StubServer s, JsonObject paper) {
        JsonArray list = new JsonArray();
        for (JsonElement id : paper.getAsJsonArray("question_ids")) {
            list.add(s.find("questions", id.getAsInt()));
        }
        return list;
    }

    /** The user's records of a table for one college, newest first. */
    private static List<JsonObject> mine(StubServer s, String table, JsonObject user, String collegeId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (num(o, "user_id") == num(user, "id") && String.valueOf(num(o, "college_id")).equals(collegeId)) {
                list.add(0, o);
            }
        }
        return list;
    }

    /** A record of the request's user by the path id; someone else's is refused. */
    private static JsonObject own(StubServer s, String table, StubServer.Req r) {
        JsonObject o = s.find(table, r.intVar(1));
        if (o == null || num(o, "user_id") != num(r.user(), "id")) {
            throw new StubServer.Refused(400, "记录不存在");
        }
        return o;
    }

    /** The wrong questions of a record: {id (question id), err_selected (option picked, 0 none)}. */
    private static JsonArray mistakes(JsonObject record) {
        JsonArray list = new JsonArray();
        JsonArray qids = record.getAsJsonArray("err_qids");
        JsonArray selected = record.getAsJsonArray("err_selected");
        for (int i = 0; i < qids.size(); i++) {
            JsonObject o = new JsonObject();
            o.addProperty("id", qids.get(i).getAsInt());
            o.addProperty("err_selected", i < selected.size() ? selected.get(i).getAsInt() : 0);
            list.add(o);
        }
        return list;
    }

    private static List<JsonObject> page(List<JsonObject> all, String page) {
        int from = (Math.max(1, page.isEmpty() ? 1 : Integer.parseInt(page)) - 1) * PAGE_SIZE;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    private static JsonObject pageOf(JsonArray rows, String page) {
        JsonObject data = new JsonObject();
        data.add("data", rows);
        data.addProperty("current_page", page.isEmpty() ? 1 : Integer.parseInt(page));
        data.addProperty("per_page", PAGE_SIZE);
        return data;
    }

    private static JsonArray rows(StubServer s, String table, String field, int value, String... fields) {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.table(table)) {
            if (num(e.getAsJsonObject(), field) == value) {
                list.add(pick(e.getAsJsonObject(), fields));
            }
        }
        return list;
    }

    private static JsonObject pick(JsonObject o, String... fields) {
        JsonObject copy = new JsonObject();
        for (String f : fields) {
            copy.add(f, o.get(f));
        }
        return copy;
    }

    /** "1,2,3" as [1,2,3]; an empty text as []. */
    private static JsonArray ints(String text) {
        JsonArray list = new JsonArray();
        for (String part : text.split(",")) {
            if (!part.trim().isEmpty()) {
                list.add(Integer.parseInt(part.trim()));
            }
        }
        return list;
    }

}
