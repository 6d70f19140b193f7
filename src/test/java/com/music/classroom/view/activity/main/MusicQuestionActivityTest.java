/*
 * Opens the question-bank screen for logged-in user 1 with "college_id" 2. It checks that the
 * screen builds one tab per college and selects the tab of that college. On the first tab's page
 * it checks the description and the rank rows, and that each training entry starts its screen with
 * the right extras. Pages are read through QuestionBankSupport.shownPage, loaded rows are awaited
 * with pass, and taps after an earlier tap on the same page go through tapAgain.
 */
package com.music.classroom.view.activity.main;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.music.classroom.R;
import com.music.classroom.view.activity.music.FreeExperienceActivity;
import com.music.classroom.view.activity.music.RealTrainActivity;
import com.music.classroom.view.activity.music.SimulationPracticeActivity;
import com.music.classroom.view.activity.music.SpecialExercisesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static com.music.classroom.QuestionBankSupport.pass;
import static com.music.classroom.QuestionBankSupport.shownPage;
import static com.music.classroom.TestSupport.logIn;
import static com.music.classroom.TestSupport.start;
import static com.music.classroom.TestSupport.tapAgain;
import static com.music.classroom.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MusicQuestionActivityTest {

    @Test
    public void showsTheCollegeOfTheExtraWithItsRanksAndOpensEachTraining() {
        logIn(start("seeds/music.json"), 1);
        MusicQuestionActivity activity = Robolectric.buildActivity(MusicQuestionActivity.class,
                new Intent().putExtra("college_id", 2)).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // The seed gives two colleges; the college of the extra is at position 1, and tab 0 is the
        // other one, whose id 1 shows up in the intents below.
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals("中央音乐学院", ((TextView) tabs.getTabAt(0).getCustomView()).getText().toString());

        tabs.getTabAt(0).select();
        // Selecting tab 0 loads that page asynchronously; pass waits until its rank list has two
        // children before anything on the page is read.
        pass(() -> ((RecyclerView) shownPage(activity).findViewById(R.id.recyclerView)).getChildCount() == 2);
        View page = shownPage(activity);
        assertEquals("说明：按级别训练乐理与视唱练耳", ((TextView) page.findViewById(R.id.tvDesc)).getText().toString());
        RecyclerView ranks = page.findViewById(R.id.recyclerView);
        assertEquals("二级", ((TextView) ranks.getChildAt(1).findViewById(R.id.tvName)).getText().toString());

        ShadowActivity shadow = shadowOf(activity);
        ranks.getChildAt(1).findViewById(R.id.tvGoPractice).performClick();
        Intent next = shadow.getNextStartedActivity();
        assertEquals(SpecialExercisesActivity.class.getName(), next.getComponent().getClassName());
        // The rank goes as the string "2", while the three entries below receive int extras, so
        // each target needs its matching getter.
        assertEquals("2", next.getStringExtra("rank_id"));
        assertEquals("中央音乐学院", next.getStringExtra("name"));

        // The three entries all carry the selected college's id 1, under "id" for simulation and
        // trial and under "college_id" for real training.
        page.findViewById(R.id.llSimulationPractice).performClick();
        next = shadow.getNextStartedActivity();
        assertEquals(SimulationPracticeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("id", 0));
        // tapAgain is used because a tap on this page came just before.
        tapAgain(page.findViewById(R.id.llRealTrain));
        next = shadow.getNextStartedActivity();
        assertEquals(RealTrainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("college_id", 0));
        tapAgain(page.findViewById(R.id.llOnTrial));
        next = shadow.getNextStartedActivity();
        assertEquals(FreeExperienceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("id", 0));
    }
}
