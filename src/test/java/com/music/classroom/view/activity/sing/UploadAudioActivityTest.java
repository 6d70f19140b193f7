/*
 * Exercises the recording and scoring screen under Robolectric against a StubServer seeded from
 * seeds/sing.json, with user 1 logged in. setUp collects every media player the app creates into
 * players and gives the song sounds fixed lengths, so plays can tell which source is currently
 * STARTED. A test buys uses with SingListActivityTest.buy and opens the screen for a question id.
 * It records a take with two taps on the record button, letting looper time pass in between, then
 * watches the server's sing_rates table and the latest popup while the screen asks for the score.
 * One test follows a finished score to the result screen; the other shows that the screen keeps
 * waiting while no score exists.
 */
package com.music.classroom.view.activity.sing;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.music.classroom.R;
import com.shuyu.waveview.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

import static com.music.classroom.TestSupport.logIn;
import static com.music.classroom.TestSupport.start;
import static com.music.classroom.TestSupport.tapAgain;
import static com.music.classroom.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

@RunWith(RobolectricTestRunner.class)
public class UploadAudioActivityTest {

    /** The media host the app puts before the song's image and sound keys. */
    private static final String MEDIA = "http://image.media-host.example/";
    /**
     * The popup's state text while a score is pending; both tests compare tvState against it.
     */
    private static final String WAITING = "正在评分中，请稍候...";

    private StubServer server;
    /**
     * Filled by the create listener in setUp with one shadow per MediaPlayer the app builds, in
     * creation order; it is never cleared within a test.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        server = start("seeds/sing.json");
        logIn(server, 1);
        // Registered before any screen opens, so the players built during onCreate are captured
        // too.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Lengths in ms. After the 1 s title sound ends, song 1's 4 s accompaniment starts. Song
        // 2's accompaniment lasts 6 s, which the 6 s take in the second test matches.
        sound(MEDIA + "sing/1/title.mp3", 1000);
        sound(MEDIA + "sing/1/bg.mp3", 4000);
        sound(MEDIA + "sing/2/bg.mp3", 6000);
    }

    private static void sound(String url, int ms) {
        // Without registered media info, a player given this source cannot prepare. The second
        // MediaInfo argument is the preparation delay, here 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(ms, 0));
    }

    private boolean plays(String url) {
        for (ShadowMediaPlayer p : players) {
            // A source counts only while its player is STARTED, so a paused, stopped or completed
            // player gives false.
            if (p.getState() == ShadowMediaPlayer.State.STARTED && p.getDataSource().equals(DataSource.toDataSource(url))) {
                return true;
            }
        }
        return false;
    }

    private UploadAudioActivity open(int questionId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadAudioActivity.class)
                .putExtra("question_id", questionId);
        return Robolectric.buildActivity(UploadAudioActivity.class, intent).setup().get();
    }

    /** Sings for some seconds and stops: the take is uploaded and handed in; returns its rating. */
    private JsonObject sing(UploadAudioActivity activity, int seconds) {
        TextView record = activity.findViewById(R.id.tvRadio);
        // The first tap starts recording and switches the label to the stop text.
        record.performClick();
        assertEquals("停止录音", record.getText().toString());
        // Looper time stands in for the length sung. A 6 s take of song 2's 6 s accompaniment is
        // what gives the score of 100 in the second test.
        shadowMainLooper().idleFor(Duration.ofSeconds(seconds));
        tapAgain(record);
        assertEquals("录音结束", record.getText().toString());
        // rates is fetched once and checked repeatedly, so the wait relies on this table object
        // growing in place as the server stores the rating.
        JsonArray rates = server.table("sing_rates");
        // The take's rating is the fourth row, index 3, of the table.
        waitFor(() -> rates.size() == 4);
        return rates.get(3).getAsJsonObject();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String popupState() {
        // Assumes a popup exists; the callers first wait for it to show.
        return ((TextView) popup().getContentView().findViewById(R.id.tvState)).getText().toString();
    }

    @Test
    public void recordsATakeAndGetsItScored() throws InterruptedException {
        // The purchase row is kept so the test can watch its times fall once the take is scored.
        JsonObject service = SingListActivityTest.buy(server, 1, 1, 3);
        UploadAudioActivity activity = open(1);
        // The song: its title page, then its title sound and the accompaniment after it.
        waitFor(() -> plays(MEDIA + "sing/1/title.mp3"));
        // The title page is loaded into the WebView from the server's page for question 1.
        assertEquals(server.url() + "/music/api/sing_question/sing_title/1",
                shadowOf((WebView) activity.findViewById(R.id.tvTitle)).getLastLoadedUrl());
        // Once the 1 s title sound has run, the accompaniment player is the one started.
        shadowMainLooper().idleFor(Duration.ofSeconds(1));
        assertTrue(plays(MEDIA + "sing/1/bg.mp3"));

        // No playing back while recording; 3 s sung of a 4 s song.
        activity.findViewById(R.id.tvRadio).performClick();
        // Pressing play while recording only shows a toast and plays nothing.
        activity.findViewById(R.id.tvPlayRadio).performClick();
        assertEquals("请先点击停止录音", ShadowToast.getTextOfLatestToast());
        shadowMainLooper().idleFor(Duration.ofSeconds(3));
        tapAgain(activity.findViewById(R.id.tvRadio));
        // The app's recording folder holds exactly one file, the take just stopped.
        File[] takes = new File(FileUtils.getAppPath()).listFiles();
        assertEquals(1, takes.length);
        File take = takes[0];
        // Registering the take's path with a length of 3000 ms lets the playback player prepare
        // it.
        sound(take.getPath(), 3000);
        tapAgain(activity.findViewById(R.id.tvPlayRadio));
        waitFor(() -> plays(take.getPath()));

        // Uploaded and handed in: the stand-in scores the take it fetched, 3 s against 4 s.
        waitFor(() -> server.table("sing_rates").size() == 4);
        JsonObject rate = server.table("sing_rates").get(3).getAsJsonObject();
        // The take was uploaded under the server's /qiniu/audio/1/ path, and the rating points to
        // that copy.
        assertTrue(rate.get("in_std_tone").getAsString().startsWith(server.url() + "/qiniu/audio/1/"));
        // The take and the song give 3000 / 4000 × 100 = 75.
        assertEquals(75.0, rate.get("score").getAsDouble(), 0);
        waitFor(() -> popup() != null && popup().isShowing());
        assertEquals(WAITING, popupState());

        // The app asks 5 s later; scoring takes the stand-in 2 s.
        Thread.sleep(2000);
        shadowMainLooper().idleFor(Duration.ofSeconds(5));
        waitFor(() -> popupState().equals("评分完成，快去看看你的成绩吧"));
        // times falls from 3 to 2 only once a finished score has been reported.
        waitFor(() -> service.get("times").getAsInt() == 2);

        popup().getContentView().findViewById(R.id.tvSee).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MusicSingResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("id", 0));
        assertEquals(75.0, next.getDoubleExtra("fraction", 0), 0.001);
        // The image and standard sound come back as bare keys, without the media host prefix.
        assertEquals("sing/1.png", next.getStringExtra("image"));
        assertEquals("sing/1/std.mp3", next.getStringExtra("successSing"));
        assertEquals(rate.get("in_std_tone").getAsString(), next.getStringExtra("mySing"));
        assertEquals(rate.get("comment").getAsString(), next.getStringExtra("comment"));
        // The screen finishes itself after starting the result screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void keepsWaitingWhileTheTakeIsNotScoredYet() {
        JsonObject service = SingListActivityTest.buy(server, 1, 1, 3);
        UploadAudioActivity activity = open(2);
        waitFor(() -> plays(MEDIA + "sing/2/bg.mp3"));
        // 6 s sung against a 6 s accompaniment gives 6000 / 6000 × 100 = 100.
        JsonObject rate = sing(activity, 6);
        assertEquals(100.0, rate.get("score").getAsDouble(), 0);
        waitFor(() -> popup() != null && popup().isShowing());

        // Asked at once, the stand-in answers 202: the popup keeps waiting and no use is taken.
        shadowMainLooper().idleFor(Duration.ofSeconds(5));
        // About one second of real time, idling the looper repeatedly, so an answer that arrives
        // asynchronously is handled before the checks.
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            shadowMainLooper().idle();
        }
        assertEquals(WAITING, popupState());
        // No use is taken while the score is pending; times stays at 3.
        assertEquals(3, service.get("times").getAsInt());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // A full back press, down and up, does not close the screen while it is waiting.
        assertFalse(activity.isFinishing());
    }
}
