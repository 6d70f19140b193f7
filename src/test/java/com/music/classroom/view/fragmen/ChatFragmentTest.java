/*
 * Runs the live course screen's chat against a StubServer seeded from seeds/live.json, with a
 * second client from LiveSupport.phone as the other side. enterLiveLesson buys course 2 for the
 * user, marks lesson 1 live, turns on the chat service, opens the course and enters the live
 * lesson from the popup, so the chat list shows room 1. Messages travel both ways through the
 * server, which stores each one in chat_messages. roomAnswers counts the chat service's broadcasts
 * carrying code 20001, so a test can tell when a join or a leave has been answered. The @After
 * hook calls LiveSupport.close after every test.
 */
package com.music.classroom.view.fragmen;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelectorActivity;
import com.music.classroom.LiveSupport;
import com.music.classroom.LiveSupport.Phone;
import com.music.classroom.R;
import com.music.classroom.im.imClient.JWebSocketClientService;
import com.music.classroom.view.activity.base.LookBigPicActivity;
import com.music.classroom.view.activity.main.CourseLiveActivity;
import com.music.classroom.view.activity.main.FullVideoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

import static com.music.classroom.LiveSupport.bought;
import static com.music.classroom.LiveSupport.chatService;
import static com.music.classroom.LiveSupport.liveNow;
import static com.music.classroom.LiveSupport.openCourse;
import static com.music.classroom.LiveSupport.phone;
import static com.music.classroom.LiveSupport.row;
import static com.music.classroom.LiveSupport.rowText;
import static com.music.classroom.TestSupport.popupView;
import static com.music.classroom.TestSupport.start;
import static com.music.classroom.TestSupport.tapAgain;
import static com.music.classroom.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {

    @After
    public void close() {
        // Runs after each test, including failed ones.
        LiveSupport.close();
    }

    @Test
    public void aMessageSentInClassShowsOnTheOtherClient() {
        // Each test starts its own server from the seed, so the stored message counts below start
        // at zero.
        StubServer server = start("seeds/live.json");
        // 王芳 is in lesson 1's chat on her phone.
        Phone wang = phone(server, 2);
        wang.join(1);
        // 李明 attends lesson 1 live and writes in its chat, with an emoji.
        CourseLiveActivity live = enterLiveLesson(server, 1);
        RecyclerView list = live.findViewById(R.id.rvChatList);
        // Opening the lesson joins its room: her messages come before he writes one.
        waitFor(() -> roomAnswers() > 0);
        wang.say(1, "上课了");
        // Row 0 is the phone's message; rowText reads the given child view of the row at that
        // position.
        assertEquals("上课了", rowText(list, 0, R.id.tvContent));
        EditText text = live.findViewById(R.id.et_content);
        text.setText("老师好");
        // Puts the cursor at the end, so the emoji is appended after the text and not inserted
        // before it.
        text.setSelection(text.length());
        live.findViewById(R.id.btn_face).performClick();
        assertEquals(View.VISIBLE, live.findViewById(R.id.llEmotion).getVisibility());
        tapEmoji(live, 0);
        // Emoji 0 of the panel is appended as one character, written here as a surrogate pair.
        assertEquals("老师好\uD83D\uDE00", text.getText().toString());
        live.findViewById(R.id.btn_send).performClick();

        // The own message appears at once as row 1, and the input is cleared.
        assertEquals("老师好\uD83D\uDE00", rowText(list, 1, R.id.tvContent));
        assertEquals("", text.getText().toString());
        waitFor(() -> wang.got("老师好\uD83D\uDE00"));
        // The phone's third received frame is this message; its user_info carries the sender's
        // nickname.
        assertEquals("李明", wang.received.get(2).getAsJsonObject("user_info").get("nickname").getAsString());

        wang.say(1, "欢迎");
        assertEquals("王芳", rowText(list, 2, R.id.tvName));
        assertEquals("欢迎", rowText(list, 2, R.id.tvContent));
        // The own message is a "me" row, the other's an "other" row.
        assertEquals(1001, list.getAdapter().getItemViewType(1));
        assertEquals(2001, list.getAdapter().getItemViewType(2));
        // Three messages are stored: two from the phone and one from the app; the third is the
        // phone's second, by user 2 in room 1.
        assertEquals(3, server.table("chat_messages").size());
        JsonObject stored = server.find("chat_messages", 3);
        assertEquals(1, stored.get("room_id").getAsInt());
        assertEquals(2, stored.get("user_id").getAsInt());
    }

    @Test
    public void sendsAPictureAVideoAndAVoiceThatOpenFromTheList() throws IOException {
        StubServer server = start("seeds/live.json");
        CourseLiveActivity live = enterLiveLesson(server, 1);
        RecyclerView list = live.findViewById(R.id.rvChatList);
        // The picture's bytes come from a base64 string; the video is 2048 zero bytes, enough for
        // a file to be listed.
        put(Environment.DIRECTORY_PICTURES, "score.png", Base64.decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", Base64.DEFAULT));
        put(Environment.DIRECTORY_MOVIES, "etude.mp4", new byte[2048]);

        // The multimedia button opens the panel that holds the image and video choices.
        live.findViewById(R.id.btn_multimedia).performClick();
        pick(live, live.findViewById(R.id.llImage));
        row(list, 0).findViewById(R.id.ivImage).performClick();
        Intent picture = shadowOf(live).getNextStartedActivity();
        assertEquals(LookBigPicActivity.class.getName(), picture.getComponent().getClassName());
        String pictureUrl = picture.getStringArrayListExtra("uri").get(0);
        // The sent picture was uploaded, and the viewer gets the server copy under /qiniu/im/,
        // starting at position 0.
        assertTrue(pictureUrl.startsWith(server.url() + "/qiniu/im/"));
        assertEquals(0, picture.getIntExtra("pos", -1));

        pick(live, live.findViewById(R.id.llVideo));
        row(list, 1).findViewById(R.id.ivPlay).performClick();
        Intent video = shadowOf(live).getNextStartedActivity();
        assertEquals(FullVideoActivity.class.getName(), video.getComponent().getClassName());
        // The player screen receives the video's address, which keeps the .mp4 ending.
        assertTrue(video.getStringExtra("label").endsWith(".mp4"));

        // A voice message: held for a second and a half.
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // From here on every media source reports 1500 ms and no preparation delay, so the voice
        // recording can be prepared and played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Switches input from text to the hold-to-record button.
        live.findViewById(R.id.btn_voice_or_text).performClick();
        View record = live.findViewById(R.id.btnAudio);
        assertEquals(View.VISIBLE, record.getVisibility());
        touch(record, MotionEvent.ACTION_DOWN);
        // 1.5 s of looper time between press and release is the held length.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(1500));
        touch(record, MotionEvent.ACTION_UP);
        View voice = row(list, 2);
        // 1500 ms is shown as 1", so the shown duration drops the fraction of a second.
        assertEquals("1\"", ((TextView) voice.findViewById(R.id.tvDuration)).getText().toString());
        voice.findViewById(R.id.rlAudio).performClick();
        // The most recently created player is the one that plays the tapped voice.
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());

        assertEquals(3, server.table("chat_messages").size());
        // The first stored message holds the uploaded picture URL that the viewer received.
        assertEquals(pictureUrl, server.find("chat_messages", 1).get("message").getAsString());
        // The third stored message is the voice, with msg_type 4.
        assertEquals(4, server.find("chat_messages", 3).get("msg_type").getAsInt());
    }

    @Test
    public void anEmptyMessageIsNotSentAndALessonLeftGetsNoMore() {
        StubServer server = start("seeds/live.json");
        Phone wang = phone(server, 2);
        wang.join(1);
        CourseLiveActivity live = enterLiveLesson(server, 1);
        RecyclerView list = live.findViewById(R.id.rvChatList);

        // Blanks are no message: the send button gives way to "more", and a tap only asks for text.
        EditText text = live.findViewById(R.id.et_content);
        // Spaces alone count as empty: send is hidden and the more button shows.
        text.setText("   ");
        assertEquals(View.GONE, live.findViewById(R.id.btn_send).getVisibility());
        assertEquals(View.VISIBLE, live.findViewById(R.id.btn_multimedia).getVisibility());
        // performClick runs the listener even on a view that is GONE; it only shows a toast and
        // stores nothing.
        live.findViewById(R.id.btn_send).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.table("chat_messages").size());

        text.setText("到了");
        tapAgain(live.findViewById(R.id.btn_send));
        assertEquals("到了", rowText(list, 0, R.id.tvContent));
        waitFor(() -> wang.got("到了"));

        // Picking the next lesson leaves this one's room: its messages go and no more come.
        RecyclerView outline = live.findViewById(R.id.recyclerView);
        live.findViewById(R.id.mRadio2).performClick();
        // The count is taken before the tap, so the wait below sees the answer to this leave.
        int answers = roomAnswers();
        row(outline, 1).performClick();
        // Picking another lesson empties the chat list at once, without waiting for the leave to
        // be answered.
        assertEquals(0, list.getAdapter().getItemCount());
        waitFor(() -> roomAnswers() > answers);
        assertEquals(View.VISIBLE, live.findViewById(R.id.tvDianBo).getVisibility());
        wang.say(1, "还在吗");
        // The phone receives its own frame, which shows the message went through the server;
        // idling then shows that none of it reached the list.
        waitFor(() -> wang.got("还在吗"));
        ShadowLooper.shadowMainLooper().idle();
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** The user's phone joins lesson 1 of the live course 2 from the popup and opens the chat tab. */
    private static CourseLiveActivity enterLiveLesson(StubServer server, int userId) {
        bought(server, userId, 2);
        liveNow(server, 1);
        chatService(server, userId);
        CourseLiveActivity live = openCourse(2, 2, "2");
        RecyclerView outline = live.findViewById(R.id.recyclerView);
        // A set adapter means the outline has loaded, and the lesson popup is available.
        waitFor(() -> outline.getAdapter() != null);
        // tvLive in the popup enters the lesson that is live.
        popupView().findViewById(R.id.tvLive).performClick();
        live.findViewById(R.id.mRadio1).performClick();
        ShadowLooper.shadowMainLooper().idle();
        // llZhiBo being visible confirms the screen is in its live layout before callers use the
        // chat.
        assertEquals(View.VISIBLE, live.findViewById(R.id.llZhiBo).getVisibility());
        return live;
    }

    /** How many answers to a join or a leave the chat service has passed to the screens. */
    private static int roomAnswers() {
        int n = 0;
        // Each call scans every broadcast the application has sent so far, so the count never
        // falls; callers compare it with an earlier value.
        for (Intent broadcast : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (JWebSocketClientService.ACTION.equals(broadcast.getAction())
                    && broadcast.getStringExtra("message").contains("\"code\":20001")) {
                n++;
            }
        }
        return n;
    }

    /** Taps the emoji at a position of the emoji panel's first page. */
    private static void tapEmoji(Activity activity, int position) {
        // Idles first so the pager has laid out its pages before positions are read.
        ShadowLooper.shadowMainLooper().idle();
        // The pager is llEmotion's first child, and its first page is the pager's first child.
        ViewPager pager = (ViewPager) ((ViewGroup) activity.findViewById(R.id.llEmotion)).getChildAt(0);
        RecyclerView page = (RecyclerView) pager.getChildAt(0);
        View cell = page.getLayoutManager().findViewByPosition(position);
        // The centre of the cell in the page's coordinates, where the page's touch handling
        // expects the tap.
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and up share the same down time, with the event time 50 ms later, so together
            // they form a single short tap.
            MotionEvent event = MotionEvent.obtain(time, time + 50, action, x, y, 0);
            page.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private static void touch(View view, int action) {
        long time = SystemClock.uptimeMillis();
        // Down time and event time are equal; the event goes straight to the view at its centre.
        MotionEvent event = MotionEvent.obtain(time, time, action, view.getWidth() / 2f, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A file in the phone's gallery folders. */
    private static void put(String folder, String name, byte[] content) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(folder);
        // The folder may not exist yet in the test file system.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(content);
        }
    }

    /** Opens the picker with a tap and picks its first file; the screen gets the picker's answer. */
    private static void pick(Activity screen, View control) {
        tapAgain(control);
        // The request is taken before the picker is built, because its intent configures the
        // picker and its result is sent back against it.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        // The picker lists the files placed in the gallery folders by put.
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, request.intent).setup().get();
        // In the picker's layout, child 0 of the root is the bar and child 1 is the grid of files.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((RecyclerView) root.getChildAt(1)).getLayoutManager().findViewByPosition(0).performClick();
        // A picker that finished on the tap has already set its result.
        if (!picker.isFinishing()) {
            // Several may be picked: "完成" in the bar returns the one marked.
            ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();
        }
        // Hands the picker's result code and intent to the screen, as the system would on return.
        shadowOf(screen).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }
}
