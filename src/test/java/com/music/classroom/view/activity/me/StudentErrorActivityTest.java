/*
 * Tests replaying a student's wrong answers as teacher user 2, against the "me" seed. The screen
 * gets an "id" and a "flag". Flag 1 pages through a training session's mistakes one at a time with
 * tvNext, and flag 2 shows an exam's mistakes. For each mistake the screen loads the title into a
 * WebView from the server, fills the option texts, marks one option and prints the right answer.
 * It also offers to replay the question's music. The last test drives the activity's lifecycle
 * directly to check the music can still be played after a pause and resume.
 */
package com.music.classroom.view.activity.me;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.music.classroom.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StubServer;

import static com.music.classroom.QuestionBankSupport.pass;
import static com.music.classroom.QuestionBankSupport.sounds;
import static com.music.classroom.TestSupport.logIn;
import static com.music.classroom.TestSupport.start;
import static com.music.classroom.TestSupport.tapAgain;
import static com.music.classroom.TestSupport.waitFor;
import static com.music.classroom.view.activity.me.MeScreens.open;
import static com.music.classroom.view.activity.me.MeScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Replaying a student's wrong questions (StudentErrorActivity {id, flag}, from a session of
 * MoNiErrorDetailActivity or an exam of ZhenTiStudentErrorActivity): teacher user 2, student 1.
 */
@RunWith(RobolectricTestRunner.class)
public class StudentErrorActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = start("seeds/me.json");
        logIn(server, 2);
        // Gives QuestionBankSupport the sound URL for question 3, the question whose title the
        // first test checks.
        sounds("http://media.lesson-files.example/sounds/q3_bg.mp3");
    }

    @Test
    public void showsEachMistakeOfATrainingSessionWithTheStudentsAndTheRightAnswer() {
        StudentErrorActivity activity = open(StudentErrorActivity.class, "id", 1, "flag", 1);
        // Option A's text is filled only after the mistakes arrive, so it doubles as a readiness
        // signal.
        waitFor(() -> text(activity, R.id.tvAText).equals("G"));
        // The title is a server page for q_type question and the question id, loaded into the
        // WebView named tvTitle.
        assertEquals(server.url() + "/web/training/question_title?q_type=question&id=3",
                shadowOf((WebView) activity.findViewById(R.id.tvTitle)).getLastLoadedUrl());
        assertEquals("F", text(activity, R.id.tvBText));
        // The mark sits on B while the answer line names A, so the mark shows the student's
        // choice, not the key.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv1B).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv1A).getVisibility());
        assertEquals("正确答案是: A", text(activity, R.id.tvAnswer));
        // Its music can be played again.
        pass(() -> activity.findViewById(R.id.ivPlay).getVisibility() == View.VISIBLE);

        // The second mistake has only three options, so llD is hidden. Being the last mistake, its
        // button reads 完成.
        activity.findViewById(R.id.tvNext).performClick();
        assertEquals("冼星海", text(activity, R.id.tvAText));
        assertEquals(View.GONE, activity.findViewById(R.id.llD).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv1C).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv1B).getVisibility());
        assertEquals("完成", text(activity, R.id.tvNext));
        // On the last mistake the same button finishes the screen instead of moving on.
        tapAgain(activity.findViewById(R.id.tvNext));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsTheMistakesOfAnExam() {
        // The exam with id 1 has a single mistake, so the first one shown is already the last.
        StudentErrorActivity activity = open(StudentErrorActivity.class, "id", 1, "flag", 2);
        waitFor(() -> text(activity, R.id.tvAText).equals("纯五度"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv1B).getVisibility());
        assertEquals("完成", text(activity, R.id.tvNext));
    }

    @Test
    public void theMusicCanBePlayedAgainAfterTheScreenWasLeftWhilePlaying() {
        // Built directly rather than with open so the test keeps the controller and can pause and
        // resume the activity.
        ActivityController<StudentErrorActivity> controller = Robolectric.buildActivity(StudentErrorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StudentErrorActivity.class).putExtra("id", 1).putExtra("flag", 1)).setup();
        ImageView play = controller.get().findViewById(R.id.ivPlay);
        pass(() -> play.getVisibility() == View.VISIBLE);
        // Leaves and returns while the music is in its playing state.
        controller.pause().resume();
        play.performClick();
        // After the tap, the button's drawable must come from R.mipmap.bofang.
        pass(() -> shadowOf(play.getDrawable()).getCreatedFromResId() == R.mipmap.bofang);
    }
}
