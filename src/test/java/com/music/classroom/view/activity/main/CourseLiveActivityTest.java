/*
 * Exercises CourseLiveActivity against seeds/live.json: playing a recorded lesson, waiting for a
 * live stream and retrying, and refusing lessons without login or purchase. Each test starts its
 * own server and sets up the chat service for user 1. Tests that need a purchase call bought, and
 * one also sets a lesson live with liveNow. Each then opens the screen through openCourse, and
 * LiveSupport.close runs after every test to undo that shared setup.
 */
package com.music.classroom.view.activity.main;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.music.classroom.LiveSupport;
import com.music.classroom.R;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.view.activity.login.LoginActivity;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.server.StubServer;

import static com.music.classroom.LiveSupport.bought;
import static com.music.classroom.LiveSupport.chatService;
import static com.music.classroom.LiveSupport.liveNow;
import static com.music.classroom.LiveSupport.openCourse;
import static com.music.classroom.LiveSupport.row;
import static com.music.classroom.LiveSupport.rowText;
import static com.music.classroom.TestSupport.popupView;
import static com.music.classroom.TestSupport.start;
import static com.music.classroom.TestSupport.tapAgain;
import static com.music.classroom.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseLiveActivityTest {

    @After
    public void close() {
        // Runs after each test, including failing ones, so the next test starts without leftover
        // LiveSupport state.
        LiveSupport.close();
    }

    @Test
    public void picksALessonOfARecordedCourseAndPlaysIt() {
        StubServer server = start("seeds/live.json");
        chatService(server, 1);
        bought(server, 1, 1);
        CourseLiveActivity live = openCourse(1, 1, "1");
        RecyclerView outline = live.findViewById(R.id.recyclerView);
        TextView teacher = live.findViewById(R.id.tvTeacherName);
        // The outline and the teacher name come from separate answers, so the test waits for both.
        waitFor(() -> outline.getAdapter() != null && teacher.getText().length() > 0);
        assertEquals("张悦", teacher.getText().toString());
        assertEquals(3, outline.getAdapter().getItemCount());
        assertEquals("1.1 键盘与音名", rowText(outline, 0, R.id.tvTitle));
        assertEquals("1.2 正确的手型", rowText(outline, 1, R.id.tvTitle));
        // The second lesson is recorded, marked "点播".
        assertEquals("点播", rowText(outline, 1, R.id.tvPlayState));

        row(outline, 1).performClick();
        StandardGSYVideoPlayer player = live.findViewById(R.id.vpVideo);
        // waitFor polls isPlaying until the chosen lesson has started.
        waitFor(player::isPlaying);
        assertEquals(server.url() + "/media/course1/1-2.mp4", player.getUrl());
        assertEquals(View.GONE, live.findViewById(R.id.rlNo).getVisibility());
        // A recorded lesson has no chat.
        assertEquals(View.VISIBLE, live.findViewById(R.id.tvDianBo).getVisibility());
        assertEquals(View.GONE, live.findViewById(R.id.llZhiBo).getVisibility());
    }

    @Test
    public void aLiveLessonWaitsForItsStreamAndRetries() {
        StubServer server = start("seeds/live.json");
        chatService(server, 1);
        bought(server, 1, 2);
        liveNow(server, 1);
        CourseLiveActivity live = openCourse(2, 2, "2");
        RecyclerView outline = live.findViewById(R.id.recyclerView);
        waitFor(() -> outline.getAdapter() != null);
        // After liveNow, the first lesson shows as on air and the second as not yet started.
        assertEquals("正在直播", rowText(outline, 0, R.id.tvLiveState));
        assertEquals("直播未开始", rowText(outline, 1, R.id.tvLiveState));

        // The lesson live now is offered; the teacher has not started the stream yet.
        View popup = popupView();
        assertEquals("第1讲 腹式呼吸", ((TextView) popup.findViewById(R.id.tvTitle)).getText().toString());
        popup.findViewById(R.id.tvLive).performClick();
        View noStream = live.findViewById(R.id.rlNo);
        // The lesson has no stream path yet, so the screen shows rlNo instead of playing.
        waitFor(() -> noStream.getVisibility() == View.VISIBLE);
        StandardGSYVideoPlayer player = live.findViewById(R.id.vpVideo);
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, live.findViewById(R.id.llZhiBo).getVisibility());

        // The stream starts; the screen asks again 15 s later and plays it.
        server.find("course_item_hours", 1).addProperty("path", "/live/hour1.flv");
        // Advancing the main looper's clock by 15 s runs the screen's scheduled retry without real
        // waiting.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(15));
        waitFor(player::isPlaying);
        assertEquals(server.url() + "/live/hour1.flv", player.getUrl());
        // Once the stream plays, the no-stream view is hidden again.
        assertEquals(View.GONE, noStream.getVisibility());
    }

    @Test
    public void lessonsNeedALoginAndAPurchase() {
        StubServer server = start("seeds/live.json");
        chatService(server, 1);
        // No bought call here, so the course is not purchased.
        CourseLiveActivity live = openCourse(1, 1, "1");
        RecyclerView outline = live.findViewById(R.id.recyclerView);
        waitFor(() -> outline.getAdapter() != null);
        StandardGSYVideoPlayer player = live.findViewById(R.id.vpVideo);

        row(outline, 2).performClick();
        // Row 2 is a paid lesson: the screen shows a toast and does not play it.
        waitFor(() -> "请先购买该课程".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(player.isPlaying());
        // The free lesson plays all the same.
        tapAgain(row(outline, 0));
        waitFor(player::isPlaying);
        assertEquals(server.url() + "/media/course1/1-1.mp4", player.getUrl());

        // Clearing the saved token logs the user out as far as the screen is concerned, so the
        // next lesson tap starts LoginActivity.
        SpUtil.getInstance(RuntimeEnvironment.getApplication()).putString("token", "");
        tapAgain(row(outline, 1));
        assertEquals(LoginActivity.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());
    }
}
