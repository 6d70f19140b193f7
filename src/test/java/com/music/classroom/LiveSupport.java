package com.music.classroom;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.music.classroom.im.imClient.JWebSocketClientService;
import com.music.classroom.view.activity.main.CourseLiveActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ComponentController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

import static com.music.classroom.TestSupport.logIn;
import static com.music.classroom.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the live-class tests share: a bought course, a lesson live now, a user's phone with the chat
 * service running, the live screen. What it opens is closed by close() (the screens stay on the
 * app's EventBus and the chat sockets stay open otherwise).
 */
public final class LiveSupport {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final List<ComponentController<?, ?>> opened = new ArrayList<>();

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

    /** A row of a list, scrolled into view (the live screen leaves its lists little room). */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        ShadowLooper.shadowMainLooper().idle();
        return list.getLayoutManager().findViewByPosition(position);
    }

    public static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** Closes the screens and stops the services opened, newest first. */
    public static void close() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            ComponentController<?, ?> c = opened.get(i);
            if (c instanceof ActivityController) {
                ((ActivityController<?>) c).close();
            } else {
                ((ServiceController<?>) c).destroy();
            }
        }
        opened.clear();
    }
}
