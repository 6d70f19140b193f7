/*
 * Tests the special exercise list of rank 1 for user 1 after a purchase. A class row opens
 * SimulationExerciseActivity with flag 2. After the server revokes the login, a tap leads to
 * LoginActivity and leaves an empty token stored. setUp builds the activity and waits for two
 * rows, so both tests start from a filled list.
 */
package com.music.classroom.view.activity.music;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.music.classroom.R;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.view.activity.login.LoginActivity;
import com.music.classroom.view.activity.sing.SimulationExerciseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

import static com.music.classroom.QuestionBankSupport.buy;
import static com.music.classroom.QuestionBankSupport.grantAudio;
import static com.music.classroom.QuestionBankSupport.pass;
import static com.music.classroom.TestSupport.logIn;
import static com.music.classroom.TestSupport.start;
import static com.music.classroom.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpecialExercisesActivityTest {

    private StubServer server;
    private String token;
    /**
     * The activity and its class list are built in setUp and shared by both tests.
     */
    private SpecialExercisesActivity activity;
    private RecyclerView classes;

    @Before
    public void setUp() {
        server = start("seeds/music.json");
        token = logIn(server, 1);
        buy(server, 1, 1);
        grantAudio();
        activity = Robolectric.buildActivity(SpecialExercisesActivity.class,
                new Intent().putExtra("rank_id", "1").putExtra("name", "中央音乐学院")).setup().get();
        classes = activity.findViewById(R.id.recyclerView);
        pass(() -> classes.getChildCount() == 2);
    }

    @Test
    public void opensTheExerciseOfTheClassTapped() {
        assertEquals("专项练习", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        // The second row is class "乐理"; the exercise gets rank "1" and class "2" as strings and
        // flag as the int 2.
        assertEquals("乐理", ((TextView) classes.getChildAt(1).findViewById(R.id.tvName)).getText().toString());
        classes.getChildAt(1).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent exercise = shadowOf(activity).getNextStartedActivity();
        assertEquals(SimulationExerciseActivity.class.getName(), exercise.getComponent().getClassName());
        assertEquals("1", exercise.getStringExtra("question_rank_id"));
        assertEquals("2", exercise.getStringExtra("question_class_id"));
        assertEquals(2, exercise.getIntExtra("flag", 0));
    }

    @Test
    public void aLoginThatEndedLeadsToLogin() {
        // Only the server forgets the token here; the app still sends it with the tap.
        server.revoke(token);
        classes.getChildAt(0).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Reading "" rather than the default "x" shows that the token key was set to empty, not
        // removed.
        assertEquals("", SpUtil.getInstance(activity).getString("token", "x"));
    }
}
