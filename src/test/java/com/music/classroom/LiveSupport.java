package com.music.classroom;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.music.classroom.im.imClient.JWebSocketClientService;
import com.music.classroom.view.activity.main.CourseLiveActivity;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.net.URI;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import stubs.server.StubServer;

import static com.music.classroom.TestSupport.logIn;
import static com.music.classroom.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the live-class tests share: a bought course, a lesson live now, the user's phone with the
 * chat service running, another user's phone in the chat, the live screen. What it opens is closed
 * by close() (the screens stay on the app's EventBus and the chat sockets stay open otherwise).
 */
public final class LiveSupport {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final List<Object> opened = new ArrayList<>();

    private LiveSupport() {
    }

    /** Records a paid order of the course for the user (only test code pays). */
    public static void bought(StubServer server, int userId, int courseId) {
        JsonObject order = new JsonObject();
        order.addProperty("user_id", userId);
        order.addProperty("course_id", courseId);
        order.addProperty("status", 1);
        server.insert("orders", order);
    }

    /** Makes a lesson live now: it began ten minutes ago and runs for another hour. */
    public static void liveNow(StubServer server, int hourId) {
        JsonObject hour = server.find("course_item_hours", hourId);
        hour.addProperty("start_time", LocalDateTime.now().minusMinutes(10).format(TIME));
        hour.addProperty("end_time", LocalDateTime.now().plusHours(1).format(TIME));
    }

    /**
     * The user logs in and the chat service runs with the user's token, its socket open; the chat
     * screens opened next bind to it (each phone has its own).
     */
    public static JWebSocketClientService chatService(StubServer server, int userId) {
        logIn(server, userId);
        ServiceController<JWebSocketClientService> controller = Robolectric.buildService(JWebSocketClientService.class).create();
        opened.add(controller);
        JWebSocketClientService service = controller.get();
        waitFor(() -> service.client.isOpen());
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), JWebSocketClientService.class), service.onBind(null));
        return service;
    }

    /** Opens the live screen of a course as "my courses" does. */
    public static CourseLiveActivity openCourse(int courseId, int teacherId, String mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseLiveActivity.class)
                .putExtra("course_id", courseId).putExtra("teacher_id", teacherId).putExtra("mode", mode);
        return open(CourseLiveActivity.class, intent);
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        return controller.setup().get();
    }

    /**
     * A row of a list once the list has it, scrolled into view (the live screen leaves its lists
     * little room).
     */
    public static View row(RecyclerView list, int position) {
        waitFor(() -> {
            if (list.getAdapter() == null || list.getAdapter().getItemCount() <= position) {
                return false;
            }
            list.scrollToPosition(position);
            ShadowLooper.shadowMainLooper().idle();
            return list.getLayoutManager().findViewByPosition(position) != null;
        });
        return list.getLayoutManager().findViewByPosition(position);
    }

    public static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /**
     * Another user's phone in the class chat: a websocket with the user's token, as that phone's
     * chat service opens, sending what its chat screen sends.
     */
    public static final class Phone extends WebSocketClient {

        /** The params of each message relayed to this phone (code 20002) or acknowledged (20001). */
        public final List<JsonObject> received = new CopyOnWriteArrayList<>();

        Phone(String url) {
            super(URI.create(url));
        }

        /** Joins a room and waits until the server has it in. */
        public void join(int roomId) {
            int before = received.size();
            send(1, roomId, null, 0);
            waitFor(() -> received.size() > before);
        }

        /** Sends a text message to the room. */
        public void say(int roomId, String text) {
            send(4, roomId, text, 1);
        }

        /** Whether a message with this text has reached this phone. */
        public boolean got(String text) {
            for (JsonObject params : received) {
                if (params.has("message") && text.equals(params.getAsJsonObject("message").get("message").getAsString())) {
                    return true;
                }
            }
            return false;
        }

        private void send(int action, int roomId, String message, int msgType) {
            JsonObject params = new JsonObject();
            params.addProperty("room_id", roomId);
            params.addProperty("message", message);
            params.addProperty("msg_type", msgType);
            JsonObject command = new JsonObject();
            command.addProperty("action", action);
            command.add("params", params);
            send(command.toString());
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
        }

        @Override
        public void onMessage(String message) {
            JsonObject answer = JsonParser.parseString(message).getAsJsonObject();
            if (answer.get("err_code").getAsInt() == 0) {
                received.add(answer.getAsJsonObject("params"));
            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
            ex.printStackTrace();
        }
    }

    /** The phone of another user of the seed, logged in on it and connected to the chat. */
    public static Phone phone(StubServer server, int userId) {
        Phone phone = new Phone(System.getProperty("classroom.wsUrl") + server.issueToken(server.find("users", userId)));
        opened.add(phone);
        try {
            phone.connectBlocking(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return phone;
    }

    /** Closes the screens, services and phones opened, newest first. */
    public static void close() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            Object c = opened.get(i);
            if (c instanceof Phone) {
                ((Phone) c).close();
            } else if (c instanceof ActivityController) {
                ((ActivityController<?>) c).close();
            } else {
                ((ServiceController<?>) c).destroy();
            }
        }
        opened.clear();
    }
}
