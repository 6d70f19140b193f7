/*
 * Checks the practice screen of college 1. The screen fills one tab per rank (two here, the second
 * reading "二级") and a class list for the rank shown. For a bought college, a class tap opens
 * SimulationExerciseActivity with college, rank and class ids, and tvShizhan opens
 * RealTrainActivity. Without a purchase the tap goes to the purchase screen, and with an empty
 * token it goes to login.
 */
package com.music.classroom.view.activity.music;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.music.classroom.R;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.view.activity.login.LoginActivity;
import com.music.classroom.view.activity.main.AccompanyDetailActivity;
import com.music.classroom.view.activity.sing.SimulationExerciseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

import static com.music.classroom.QuestionBankSupport.buy;
import static com.music.classroom.QuestionBankSupport.grantAudio;
import static com.music.classroom.QuestionBankSupport.pass;
import static com.music.classroom.QuestionBankSupport.shownPage;
import static com.music.classroom.TestSupport.logIn;
import static com.music.classroom.TestSupport.start;
import static com.music.classroom.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SimulationPracticeActivityTest {

    /** Opens the practice of college 1 and waits for the classes of the rank shown. */
    private RecyclerView open(SimulationPracticeActivity[] out) {
        // Hands the activity back through out[0], because the return value is already the class
        // list; each call builds a new activity and overwrites out[0].
        SimulationPracticeActivity activity = Robolectric.buildActivity(SimulationPracticeActivity.class,
                new Intent().putExtra("id", 1).putExtra("name", "中央音乐学院")).setup().get();
        out[0] = activity;
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // The list is only checked once both tabs exist and the page shows two rows.
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("二级", ((TextView) tabs.getTabAt(1).getCustomView()).getText().toString());
        pass(() -> ((RecyclerView) shownPage(activity).findViewById(R.id.recyclerView)).getChildCount() == 2);
        return shownPage(activity).findViewById(R.id.recyclerView);
    }

    @Test
    public void aBoughtCollegeOpensTheExerciseOfTheClassTapped() {
        StubServer server = start("seeds/music.json");
        logIn(server, 1);
        buy(server, 1, 1);
        grantAudio();
        SimulationPracticeActivity[] activity = new SimulationPracticeActivity[1];
        RecyclerView classes = open(activity);
        assertEquals("中央音乐学院", ((TextView) activity[0].findViewById(R.id.tvName)).getText().toString());
        assertEquals("音程", ((TextView) classes.getChildAt(0).findViewById(R.id.tvName)).getText().toString());

        classes.getChildAt(0).performClick();
        waitFor(() -> shadowOf(activity[0]).peekNextStartedActivity() != null);
        Intent exercise = shadowOf(activity[0]).getNextStartedActivity();
        assertEquals(SimulationExerciseActivity.class.getName(), exercise.getComponent().getClassName());
        // The exercise gets all three ids as strings, while RealTrainActivity below gets
        // college_id as the int 1.
        assertEquals("1", exercise.getStringExtra("college_id"));
        assertEquals("1", exercise.getStringExtra("question_rank_id"));
        assertEquals("1", exercise.getStringExtra("question_class_id"));

        shownPage(activity[0]).findViewById(R.id.tvShizhan).performClick();
        Intent exam = shadowOf(activity[0]).getNextStartedActivity();
        assertEquals(RealTrainActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals(1, exam.getIntExtra("college_id", 0));
    }

    @Test
    public void unboughtGoesToThePurchaseScreenAndLoggedOutToLogin() {
        StubServer server = start("seeds/music.json");
        logIn(server, 1);
        grantAudio();
        SimulationPracticeActivity[] activity = new SimulationPracticeActivity[1];
        // Without buy, tapping the second class opens the purchase screen, and assertNull shows
        // that it was the only start requested.
        open(activity).getChildAt(1).performClick();
        Intent pay = shadowOf(activity[0]).getNextStartedActivity();
        assertEquals(AccompanyDetailActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("question", pay.getStringExtra("type"));
        assertNull(shadowOf(activity[0]).getNextStartedActivity());

        // An empty token is stored, and the practice is reopened; the new activity replaces
        // activity[0], and tapping its first class now leads to LoginActivity.
        SpUtil.getInstance(activity[0]).putString("token", "");
        open(activity).getChildAt(0).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity[0]).getNextStartedActivity().getComponent().getClassName());
    }
}
