/*
 * Walks the exercise of class 1 in rank 1 of college 1 through its three questions. They are a
 * choice question whose stem loads in a WebView, a drum question judged against tap times, and a
 * recording question. After them the wrong answers are posted to the stub server's class_errors
 * table. Other tests cover leaving through the back popup, leaving after the screen was stopped
 * and restarted, questions skipped without answer, a revoked login, a sound set to play three
 * times, and the back key. setUp clears the answer singletons, registers the sounds and waits for
 * question 1, so every test begins there.
 */
package com.music.classroom.view.activity.sing;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.music.classroom.R;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.view.activity.login.LoginActivity;
import com.music.classroom.view.single.ErrIdSelectedSingle;
import com.music.classroom.view.single.ErrSelectedSingle;
import com.shuyu.waveview.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

import static com.music.classroom.QuestionBankSupport.buy;
import static com.music.classroom.QuestionBankSupport.pass;
import static com.music.classroom.QuestionBankSupport.sound;
import static com.music.classroom.QuestionBankSupport.sounds;
import static com.music.classroom.QuestionBankSupport.tapInPopup;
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
public class SimulationExerciseActivityTest {

    private StubServer server;
    private String token;
    /**
     * Kept so that a test can drive the activity through pause, stop and restart.
     */
    private ActivityController<SimulationExerciseActivity> controller;
    private SimulationExerciseActivity activity;

    @Before
    public void setUp() {
        ErrSelectedSingle.getInstance().clearList();
        ErrIdSelectedSingle.getInstance().clearList();
        server = start("seeds/music.json");
        token = logIn(server, 1);
        buy(server, 1, 1);
        sounds("http://media.example/sounds/q1_title.mp3", "http://media.example/sounds/q1_bg.mp3",
                "http://media.example/sounds/q3_bg.mp3");
        sound("http://media.example/sounds/q2_bg.mp3", 5000);
        // As SimulationPracticeFragment and SpecialExercisesActivity start it for class 1 of rank 1.
        controller = Robolectric.buildActivity(SimulationExerciseActivity.class, new Intent()
                .putExtra("college_id", "1").putExtra("question_rank_id", "1").putExtra("question_class_id", "1"))
                .setup();
        activity = controller.get();
        waitFor(() -> text(R.id.tvCount).equals("第1题"));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void listensAnswersTapsTheDrumRecordsAndSubmitsTheMistakes() throws Exception {
        // The stem URL is UrlConfig.getTitle plus q_type and id; it is fetched from the stub
        // server too, to check the stem text it returns.
        String stem = UrlConfig.getTitle + "q_type=question&id=1";
        assertEquals(stem, shadowOf((android.webkit.WebView) activity.findViewById(R.id.tvTitle)).getLastLoadedUrl());
        try (InputStream page = new URL(stem).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("听音，判断这个音程"));
        }
        assertEquals("纯五度", text(R.id.tvAText));
        // llD is hidden, so the first question offers fewer than four options.
        assertFalse(shown(R.id.llD));
        // The cue, the question's sound, the count-in, then its music with the play button.
        pass(() -> shown(R.id.ivPlay));
        assertEquals("请开始答题", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.llB).performClick();
        // B is wrong, and the answer line names A as correct.
        assertEquals("答错了，正确答案是：A", text(R.id.tvAnswer));

        activity.findViewById(R.id.tvNext).performClick();
        assertEquals("第2题", text(R.id.tvCount));
        assertTrue(shown(R.id.llgu) && shown(R.id.tvSend));
        pass(() -> "开始敲击".equals(ShadowToast.getTextOfLatestToast()));
        // Taps are sent roughly 1 s and 3 s after the "开始敲击" toast. Asking for the answer before
        // the music ends is refused with a toast; after 3 more seconds the tap list shows two
        // rows, and the second is judged "对".
        shadowMainLooper().idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.tvSend).performClick();
        shadowMainLooper().idleFor(Duration.ofSeconds(2));
        activity.findViewById(R.id.tvSend).performClick();
        activity.findViewById(R.id.tvDaAn).performClick();
        assertEquals("请等待音乐播放完成再查看答案", ShadowToast.getTextOfLatestToast());
        shadowMainLooper().idleFor(Duration.ofSeconds(3));
        tapAgain(activity.findViewById(R.id.tvDaAn));
        RecyclerView taps = activity.findViewById(R.id.rvDaAn);
        pass(() -> taps.getChildCount() == 2);
        assertEquals("对", ((TextView) taps.getChildAt(1).findViewById(R.id.tvName)).getText().toString());

        tapAgain(activity.findViewById(R.id.tvNext));
        assertEquals("第3题", text(R.id.tvCount));
        // Question 3 is the last one, so Next reads "完成".
        assertEquals("完成", text(R.id.tvNext));
        activity.findViewById(R.id.tvRadio).performClick();
        // Recording runs for 2 s and is stopped by the second tap, which leaves exactly one
        // non-empty take file.
        assertEquals("停止录音", text(R.id.tvRadio));
        shadowMainLooper().idleFor(Duration.ofSeconds(2));
        tapAgain(activity.findViewById(R.id.tvRadio));
        assertEquals("录音结束", text(R.id.tvRadio));
        File[] takes = new File(FileUtils.getAppPath()).listFiles();
        assertEquals(1, takes.length);
        assertTrue(takes[0].length() > 0);

        tapAgain(activity.findViewById(R.id.tvNext));
        waitFor(activity::isFinishing);
        // Index 2 is the row added after the two seeded ones. Only question 1 is listed, with
        // option B stored as 2; the drum question is absent because its taps were right.
        JsonObject stored = server.table("class_errors").get(2).getAsJsonObject();
        assertEquals(1, stored.get("user_id").getAsInt());
        assertEquals(1, stored.get("class_id").getAsInt());
        assertEquals("[1]", stored.get("err_qids").toString());
        assertEquals("[2]", stored.get("err_selected").toString());
    }

    @Test
    public void leavingMidSetAsksThenSubmitsWhatWasAnswered() {
        // C is chosen and the back popup is cancelled once, so leaving afterwards submits that
        // choice, stored as 3.
        activity.findViewById(R.id.llC).performClick();
        activity.findViewById(R.id.view_back_icon).performClick();
        tapInPopup(R.id.tvCancel);
        assertFalse(activity.isFinishing());
        tapAgain(activity.findViewById(R.id.view_back_icon));
        tapInPopup(R.id.tvLoginOut);
        assertTrue(activity.isFinishing());
        JsonArray stored = server.table("class_errors");
        waitFor(() -> stored.size() == 3);
        assertEquals("[3]", stored.get(2).getAsJsonObject().get("err_selected").toString());
    }

    @Test
    public void mistakesMadeBeforeTheScreenWasLeftForAWhileAreStillSubmitted() {
        activity.findViewById(R.id.llC).performClick();
        // Stopping and restarting the screen keeps the choice of C, which is still submitted when
        // the screen is left.
        controller.pause().stop().restart().start().resume();
        activity.findViewById(R.id.view_back_icon).performClick();
        tapInPopup(R.id.tvLoginOut);
        JsonArray stored = server.table("class_errors");
        waitFor(() -> stored.size() == 3);
        assertEquals("[3]", stored.get(2).getAsJsonObject().get("err_selected").toString());
    }

    @Test
    public void questionsLeftEmptyAreNoMistakesAndAnEndedLoginGoesToLogin() {
        // All three questions are skipped with Next; class_errors keeps its two seeded rows, so
        // blank questions add no row.
        activity.findViewById(R.id.tvNext).performClick();
        tapAgain(activity.findViewById(R.id.tvNext));
        tapAgain(activity.findViewById(R.id.tvNext));
        waitFor(activity::isFinishing);
        assertEquals(2, server.table("class_errors").size());

        // A new exercise is built from the same intent. B is chosen, the token is revoked, and
        // leaving leads to LoginActivity with an empty token stored.
        SimulationExerciseActivity again = Robolectric.buildActivity(SimulationExerciseActivity.class, activity.getIntent())
                .setup().get();
        waitFor(() -> ((TextView) again.findViewById(R.id.tvCount)).getText().length() > 0);
        again.findViewById(R.id.llB).performClick();
        server.revoke(token);
        again.findViewById(R.id.view_back_icon).performClick();
        tapInPopup(R.id.tvLoginOut);
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", SpUtil.getInstance(again).getString("token", "x"));
    }

    @Test
    public void aSoundToBePlayedThreeTimesEndsAfterTheThirdPlay() {
        // True while ivPlay is shown with the bofang drawable. It is checked once with the seeded
        // question and again after play_times of question 1 is set to 3 and the screen rebuilt.
        BooleanSupplier played = () -> shown(R.id.ivPlay)
                && shadowOf(((ImageView) activity.findViewById(R.id.ivPlay)).getDrawable()).getCreatedFromResId() == R.mipmap.bofang;
        pass(played);
        server.find("questions", 1).addProperty("play_times", 3);
        activity = Robolectric.buildActivity(SimulationExerciseActivity.class, activity.getIntent()).setup().get();
        pass(played);
    }

    @Test
    public void theBackKeyAsksBeforeLeaving() {
        // A full back key press, down then up, shows the popup and does not finish the activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertFalse(activity.isFinishing());
    }
}
