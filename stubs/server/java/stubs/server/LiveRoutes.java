/*
 * Part of the server stand-in (see StubServer): attending a course and its live-class chat.
 * Tables (records of the seed):
 *   course_items      {id, course_id, title, desc}  (a course's chapters)
 *   course_item_hours {id, item_id, title, desc, start_time, end_time ("yyyy-MM-dd HH:mm:ss",
 *                      empty for a recorded lesson), path (what plays: a path on the stand-in, or
 *                      empty while a live lesson has no stream), saveas, time (s), is_free 0/1}
 *   chat_messages     {id, room_id (an hour's id), user_id, message, msg_type (1 text, 2 picture,
 *                      3 video, 4 voice), created_at}
 * GET course_items/{courseId}: the course's hours chapter by chapter, with the hour live now
 * (current_hour: start <= now < end) and the next one to start (next_hour), or null.
 * GET course_item_hours/play_url/{hourId}: the hour's play URL; a lesson that is not free plays
 * only for a user with a paid order of its course (`orders` status 1), else 400.
 * The chat is a websocket server (Java-WebSocket) on a free port of 127.0.0.1, at
 * ws://127.0.0.1:port/ws?token=<a token the stand-in issued>; an unknown token gets
 * {err_code -1} and is closed. Commands are the app's {action, params {room_id, message,
 * msg_type}}: 1 joins a room (one at a time), 2 leaves it (both answered with code 20001), 4 sends to
 * the room joined: the message is stored and relayed to every member (the sender too, is_me
 * true for it) as {err_code 0, err_msg "ok", params {code 20002, created_at, is_me, user_info
 * {user_id, room_id, avatar, nickname}, message {message, msg_type, room_id}}}.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static stubs.server.AccountRoutes.num;
import static stubs.server.AccountRoutes.str;
import static stubs.server.StubServer.ok;

final class LiveRoutes {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] HOUR_FIELDS = {"id", "item_id", "title", "desc", "start_time", "end_time",
            "saveas", "time", "is_free"};

    private LiveRoutes() {
    }

    static void register(StubServer s) {
        s.route("GET", "/api/v1/course_items/(\\d+)", r -> {
            String now = LocalDateTime.now().format(TIME);
            List<JsonObject> hours = hours(s, r.intVar(1));
            JsonObject current = null;
            JsonObject next = null;
            JsonArray list = new JsonArray();
            for (JsonObject hour : hours) {
                String start = str(hour, "start_time");
                if (!start.isEmpty() && start.compareTo(now) <= 0 && now.compareTo(str(hour, "end_time")) < 0) {
                    current = hour;
                } else if (start.compareTo(now) > 0 && (next == null || start.compareTo(str(next, "start_time")) < 0)) {
                    next = hour;
                }
                list.add(hourJson(s, hour));
            }
            JsonObject data = new JsonObject();
            data.add("current_hour", current == null ? JsonNull.INSTANCE : hourJson(s, current));
            data.add("next_hour", next == null ? JsonNull.INSTANCE : hourJson(s, next));
            data.add("data", list);
            return ok(data);
        });
        s.route("GET", "/api/v1/course_item_hours/play_url/(\\d+)", r -> {
            JsonObject user = r.user();
            JsonObject hour = s.find("course_item_hours", r.intVar(1));
            JsonObject item = hour == null ? null : s.find("course_items", num(hour, "item_id"));
            if (item == null) {
                throw new StubServer.Refused(400, "课时不存在");
            }
            if (num(hour, "is_free") != 1 && !bought(s, user, num(item, "course_id"))) {
                throw new StubServer.Refused(400, "请先购买该课程");
            }
            JsonObject data = new JsonObject();
            data.addProperty("path", url(s, str(hour, "path")));
            return ok(data);
        });
        Chat chat = new Chat(s);
        chat.start();
        s.wsUrl = chat.url();
    }

    /** The hours of a course's chapters, chapter by chapter, each in id order. */
    private static List<JsonObject> hours(StubServer s, int courseId) {
        List<JsonObject> hours = new ArrayList<>();
        for (JsonElement i : s.table("course_items")) {
            if (num(i.getAsJsonObject(), "course_id") != courseId) {
                continue;
            }
            for (JsonElement h : s.table("course_item_hours")) {
                if (num(h.getAsJsonObject(), "item_id") == num(i.getAsJsonObject(), "id")) {
                    hours.add(h.getAsJsonObject());
                }
            }
        }
        return hours;
    }

    private static JsonObject hourJson(StubServer s, JsonObject hour) {
        JsonObject o = new JsonObject();
        for (String f : HOUR_FIELDS) {
            o.add(f, hour.has(f) ? hour.get(f) : JsonNull.INSTANCE);
        }
        o.addProperty("path", url(s, str(hour, "path")));
        return o;
    }

    /** A path on the stand-in as the URL the app plays; empty stays empty. */
    private static String url(StubServer s, String path) {
        return path.startsWith("/") ? s.url() + path : path;
    }

    private static boolean bought(StubServer s, JsonObject user, int courseId) {
        for (JsonElement e : s.table("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (num(order, "user_id") == num(user, "id") && num(order, "course_id") == courseId && num(order, "status") == 1) {
                return true;
            }
        }
        return false;
    }

    /** The chat server: rooms of connections, each connection standing for the user of its token. */
    private static final class Chat extends WebSocketServer {

        private final StubServer s;
        private final CountDownLatch started = new CountDownLatch(1);
        /** The user id of each open connection and the room it is in (0: none). */
        private final Map<WebSocket, int[]> members = new HashMap<>();

        Chat(StubServer s) {
            super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
            this.s = s;
            setDaemon(true);
            setReuseAddr(true);
        }

        @Override
        public void start() {
            super.start();
            try {
                if (!started.await(10, TimeUnit.SECONDS)) {
                    throw new IllegalStateException("chat server did not start");
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        String url() {
            return "ws://127.0.0.1:" + getPort() + "/ws?token=";
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            String query = handshake.getResourceDescriptor();
            int q = query.indexOf("token=");
            String token = q < 0 ? "" : URLDecoder.decode(query.substring(q + 6).split("&")[0], StandardCharsets.UTF_8);
            JsonObject user = s.userOf(token);
            if (user == null) {
                conn.send(answer(-1, "登录已失效，请重新登录", null).toString());
                conn.close();
                return;
            }
            synchronized (this) {
                members.put(conn, new int[]{num(user, "id"), 0});
            }
        }

        @Override
        public synchronized void onClose(WebSocket conn, int code, String reason, boolean remote) {
            members.remove(conn);
        }

        @Override
        public void onMessage(WebSocket conn, String text) {
            JsonObject command = JsonParser.parseString(text).getAsJsonObject();
            JsonObject params = command.has("params") ? command.getAsJsonObject("params") : new JsonObject();
            int roomId = num(params, "room_id");
            synchronized (this) {
                int[] member = members.get(conn);
                if (member == null) {
                    return;
                }
                switch (num(command, "action")) {
                    case 1:
                        if (roomId > 0) {
                            member[1] = roomId;
                            conn.send(answer(0, "ok", roomChanged(roomId)).toString());
                        }
                        break;
                    case 2:
                        member[1] = 0;
                        conn.send(answer(0, "ok", roomChanged(roomId)).toString());
                        break;
                    case 4:
                        if (roomId == 0 || member[1] != roomId) {
                            conn.send(answer(1, "请先进入房间", null).toString());
                        } else {
                            relay(member[0], roomId, str(params, "message"), num(params, "msg_type"));
                        }
                        break;
                    default:
                        conn.send(answer(1, "未知的操作", null).toString());
                }
            }
        }

        /** Stores the message and sends it to each member of the room. */
        private void relay(int userId, int roomId, String message, int msgType) {
            JsonObject record = new JsonObject();
            record.addProperty("room_id", roomId);
            record.addProperty("user_id", userId);
            record.addProperty("message", message);
            record.addProperty("msg_type", msgType);
            record.addProperty("created_at", LocalDateTime.now().format(TIME));
            s.insert("chat_messages", record);
            JsonObject user = s.find("users", userId);
            for (Map.Entry<WebSocket, int[]> m : members.entrySet()) {
                if (m.getValue()[1] != roomId) {
                    continue;
                }
                JsonObject userInfo = new JsonObject();
                userInfo.addProperty("user_id", userId);
                userInfo.addProperty("room_id", roomId);
                userInfo.addProperty("avatar", str(user, "avatar"));
                userInfo.addProperty("nickname", str(user, "name"));
                JsonObject msg = new JsonObject();
                msg.addProperty("message", message);
                msg.addProperty("msg_type", msgType);
                msg.addProperty("room_id", roomId);
                JsonObject params = new JsonObject();
                params.addProperty("code", 20002);
                params.addProperty("created_at", str(record, "created_at"));
                params.addProperty("is_me", m.getValue()[0] == userId);
                params.add("user_info", userInfo);
                params.add("message", msg);
                m.getKey().send(answer(0, "ok", params).toString());
            }
        }

        /** The acknowledgement of a join or a leave. */
        private static JsonObject roomChanged(int roomId) {
            JsonObject o = new JsonObject();
            o.addProperty("code", 20001);
            o.addProperty("room_id", roomId);
            return o;
        }

        private static JsonObject answer(int errCode, String errMsg, JsonObject params) {
            JsonObject o = new JsonObject();
            o.addProperty("err_code", errCode);
            o.addProperty("err_msg", errMsg);
            o.add("params", params == null ? JsonNull.INSTANCE : params);
            return o;
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            ex.printStackTrace();
        }
    }
}
