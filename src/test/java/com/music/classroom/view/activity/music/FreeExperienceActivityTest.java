/*
 * Drives the free trial end to end against a stub server seeded from seeds/music.json. The class
 * list of college 1 opens FreeAnswerActivity for the tapped class, and that screen is walked
 * through three questions: a choice question, one with the tap control tvSend, and a recording
 * question. The last Next finishes the trial. Sound lengths and audio permission are set up before
 * any activity is built, because the answer screen only accepts taps once playback has reached the
 * right point. A second test stores an empty token, and the same kind of class tap then leads to
 * LoginActivity.
 */
package com.music.classroom.view.activity.music;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.music.classroom.R;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.view.activity.login.LoginActivity;
import com.shuyu.waveview.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static com.music.classroom.QuestionBankSupport.grantAudio;
import static com.music.classroom.QuestionBankSupport.pass;
import static com.music.classroom.QuestionBankSupport.shownPage;
import static com.music.classroom.QuestionBankSupport.sound;
import static com.music.classroom.QuestionBankSupport.sounds;
import static com.music.classroom.TestSupport.logIn;
import static com.music.classroom.TestSupport.start;
import static com.music.classroom.TestSupport.tapAgain;
import static com.music.classroom.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

@RunWith(RobolectricTestRunner.class)
public class FreeExperienceActivityTest {

    @Test
    public void triesTheQuestionsOfAClassWithoutBuying() {
        // User 1 is logged in on the freshly started server, and audio is granted before the
        // activities start so that the recording step can run.
        logIn(start("seeds/music.json"), 1);
        grantAudio();
        sounds("http://media.example/sounds/q1_title.mp3", "http://media.example/sounds/q1_bg.mp3",
                "http://media.example/sounds/q3_bg.mp3");
        // Only the second question's background sound gets an explicit length of 5000 ms; the
        // other three are registered through sounds without one.
        sound("http://media.example/sounds/q2_bg.mp3", 5000);
        FreeExperienceActivity trial = Robolectric.buildActivity(FreeExperienceActivity.class,
                new Intent().putExtra("id", 1).putExtra("name", "中央音乐学院")).setup().get();
        // The list must reach two rows before the first row is tapped, and the class id is passed
        // on as the string "1", not as an int.
        pass(() -> ((RecyclerView) shownPage(trial).findViewById(R.id.recyclerView)).getChildCount() == 2);
        RecyclerView classes = shownPage(trial).findViewById(R.id.recyclerView);
        classes.getChildAt(0).performClick();
        Intent open = shadowOf(trial).getNextStartedActivity();
        assertEquals(FreeAnswerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("class_id"));

        FreeAnswerActivity answer = Robolectric.buildActivity(FreeAnswerActivity.class, open).setup().get();
        TextView count = answer.findViewById(R.id.tvCount);
        // The answer screen is built from the very intent the list requested, so the extras it
        // reads are exactly those asserted above.
        waitFor(() -> count.getText().toString().equals("第1题"));
        answer.findViewById(R.id.llA).performClick();
        // A tap on A while the stem is still playing is refused with this toast and nothing is
        // judged; only after the "请开始答题" toast does the second tap on A get judged, and it is
        // judged right.
        assertEquals("请听完题干再作答", ShadowToast.getTextOfLatestToast());
        pass(() -> "请开始答题".equals(ShadowToast.getTextOfLatestToast()));
        tapAgain(answer.findViewById(R.id.llA));
        assertEquals("恭喜您,答对了！！", ((TextView) answer.findViewById(R.id.tvAnswer)).getText().toString());

        // The first Next leads to question 2, which shows tvSend; Next is then tapped again
        // without any taps, and that reaches question 3.
        answer.findViewById(R.id.tvNext).performClick();
        assertEquals(View.VISIBLE, answer.findViewById(R.id.tvSend).getVisibility());
        tapAgain(answer.findViewById(R.id.tvNext));
        assertEquals("第3题", count.getText().toString());
        // Recording opens after the music has played twice, and stops itself after 60 s.
        TextView record = answer.findViewById(R.id.tvRadio);
        record.performClick();
        // A tap during playback only brings the wait toast; the 3 s idle after ivPlay appears lets
        // playback run out before the record button is tapped again.
        assertEquals("请等待音频播放完成", ShadowToast.getTextOfLatestToast());
        pass(() -> answer.findViewById(R.id.ivPlay).getVisibility() == View.VISIBLE);
        shadowMainLooper().idleFor(Duration.ofSeconds(3));
        tapAgain(record);
        assertEquals("停止录音", record.getText().toString());
        assertEquals(View.VISIBLE, answer.findViewById(R.id.llTime).getVisibility());
        // 61 s is one second past the 60 s limit, so llTime being gone shows that the recording
        // stopped by itself.
        shadowMainLooper().idleFor(Duration.ofSeconds(61));
        assertEquals(View.GONE, answer.findViewById(R.id.llTime).getVisibility());
        // The take is the first file in the app path; it is measured now and again 5 s later.
        File take = new File(FileUtils.getAppPath()).listFiles()[0];
        long length = take.length();
        shadowMainLooper().idleFor(Duration.ofSeconds(5));
        // A nonzero length that no longer changes shows the recorder has stopped writing.
        assertTrue(length > 0 && take.length() == length);

        // Next on the last question ends the trial with the "体验完成" toast and finishes the
        // activity.
        tapAgain(answer.findViewById(R.id.tvNext));
        assertEquals("体验完成", ShadowToast.getTextOfLatestToast());
        assertTrue(answer.isFinishing());
    }

    @Test
    public void aLoggedOutUserIsSentToLogin() {
        start("seeds/music.json");
        // An empty token is stored in place of logIn, so tapping the second class is checked
        // against the login screen.
        SpUtil.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).putString("token", "");
        FreeExperienceActivity trial = Robolectric.buildActivity(FreeExperienceActivity.class,
                new Intent().putExtra("id", 1).putExtra("name", "中央音乐学院")).setup().get();
        pass(() -> ((RecyclerView) shownPage(trial).findViewById(R.id.recyclerView)).getChildCount() == 2);
        ((RecyclerView) shownPage(trial).findViewById(R.id.recyclerView)).getChildAt(1).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(trial).getNextStartedActivity().getComponent().getClassName());
    }
}
