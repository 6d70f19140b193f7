/*
 * Drives the push receiver with the broadcasts the push service would send, then checks the
 * launcher badge kept in MyReceiver.count and the activity an opened notification starts. push
 * wraps an extras JSON string in a NotificationMessage, broadcasts it to the app's own package and
 * idles the main looper, so the receiver has run before the next assertion. badge reads the number
 * back from the shadow NotificationManager. The single test depends on its order: two
 * notifications received, two opened, then the course detail screen loading and clearing the
 * count.
 */
package com.music.classroom.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.music.classroom.R;
import com.music.classroom.view.activity.main.CourseDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.NotificationMessage;

import static com.music.classroom.TestSupport.start;
import static com.music.classroom.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

    /** What the push service broadcasts for a notification shown or tapped. */
    private static void push(String action, String extras) {
        NotificationMessage message = new NotificationMessage();
        // The extras are the JSON the receiver reads "type" and "id" from; the test sends a
        // "course" with id 2 and a "notice" with no id.
        message.notificationExtras = extras;
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("cn.jpush.android.MESSAGE", message));
        // Broadcasts are delivered on the main looper, so without this idle the receiver would not
        // yet have run when the caller asserts.
        shadowMainLooper().idle();
    }

    /** The launcher badge: the number on the app's notification, or null when there is none. */
    private static Integer badge() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The loop returns on its first pass, so only the first posted notification's number
        // counts; with none posted it falls through to null.
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            return n.number;
        }
        return null;
    }

    @Test
    public void countsNotificationsOnTheBadgeAndOpensTheCourseOfOne() {
        start("seeds/orders.json");
        Application app = RuntimeEnvironment.getApplication();
        // count is static and outlives a single test in the same JVM, so it is reset here; the two
        // receipts below must then give exactly 2.
        MyReceiver.count = 0;
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "{\"type\":\"course\",\"id\":2}");
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "{\"type\":\"notice\"}");
        assertEquals(Integer.valueOf(2), badge());

        // Another kind of notice opens nothing; a course's opens its detail.
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"type\":\"notice\"}");
        // Opening a "notice" starts nothing, so the queue of started activities is empty and this
        // is null.
        assertNull(shadowOf(app).getNextStartedActivity());
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"type\":\"course\",\"id\":2}");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("skuId", 0));
        // A receiver is not an activity, and Android needs FLAG_ACTIVITY_NEW_TASK to start an
        // activity from such a context.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Seeing the course clears the badge.
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class, opened).setup().get();
        // The title appears only once the detail screen's request for course 2 has been answered;
        // only then is the badge checked as cleared.
        waitFor(() -> "声乐提高班".equals(((TextView) detail.findViewById(R.id.tvCourseTitle)).getText().toString()));
        assertEquals(0, MyReceiver.count);
        assertNull(badge());
    }
}
