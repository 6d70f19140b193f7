/*
 * Robolectric tests of the mistake-review path, using the music seed. The first test logs in user
 * 1 and goes from MyMusicErrActivity's idImitate entry to MyErrorTopicActivity, then to
 * ErrorActivity. It checks the shown mistakes, retries the first one correctly, skips to a second
 * unanswered one, and expects the last tap on "next" to finish the screen. The second test clears
 * the token and expects the same entry to start LoginActivity instead.
 */
package com.music.classroom.view.activity.me;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.music.classroom.R;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.view.activity.login.LoginActivity;
import com.music.classroom.view.activity.music.ErrorActivity;
import com.music.classroom.view.activity.music.MyErrorTopicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.music.classroom.QuestionBankSupport.pass;
import static com.music.classroom.QuestionBankSupport.shownPage;
import static com.music.classroom.TestSupport.logIn;
import static com.music.classroom.TestSupport.start;
import static com.music.classroom.TestSupport.tapAgain;
import static com.music.classroom.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyMusicErrActivityTest {

    /**
     * Reads a TextView's text by id from the activity's view tree.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void reviewsTheMistakesOfATrainingAndAnswersThemAgain() {
        logIn(start("seeds/music.json"), 1);
        MyMusicErrActivity menu = Robolectric.buildActivity(MyMusicErrActivity.class).setup().get();
        menu.findViewById(R.id.idImitate).performClick();
        Intent open = shadowOf(menu).getNextStartedActivity();
        assertEquals(MyErrorTopicActivity.class.getName(), open.getComponent().getClassName());

        MyErrorTopicActivity topics = Robolectric.buildActivity(MyErrorTopicActivity.class, open).setup().get();
        // The condition passes only once the page currently shown has exactly one set row and the
        // student's name filled in.
        pass(() -> ((RecyclerView) shownPage(topics).findViewById(R.id.recyclerView)).getChildCount() == 1
                && "李明".equals(((TextView) shownPage(topics).findViewById(R.id.tvName)).getText().toString()));
        assertEquals("李明", ((TextView) shownPage(topics).findViewById(R.id.tvName)).getText().toString());
        assertEquals("全部错题：2道", ((TextView) shownPage(topics).findViewById(R.id.tvCount)).getText().toString());
        RecyclerView sets = shownPage(topics).findViewById(R.id.recyclerView);
        // getChildAt(0) is the first laid-out row, which is the only one after the wait above.
        assertEquals("乐理", ((TextView) sets.getChildAt(0).findViewById(R.id.tvErrorName)).getText().toString());
        assertEquals("2", ((TextView) sets.getChildAt(0).findViewById(R.id.tvErrorCount)).getText().toString());
        sets.getChildAt(0).performClick();
        open = shadowOf(topics).getNextStartedActivity();
        assertEquals(ErrorActivity.class.getName(), open.getComponent().getClassName());

        ErrorActivity review = Robolectric.buildActivity(ErrorActivity.class, open).setup().get();
        // Option A reading "G" marks the first question as loaded; the test waits for that before
        // reading the answer line.
        waitFor(() -> text(review, R.id.tvAText).equals("G"));
        // Before a retry the screen shows the stored correct answer.
        assertEquals("正确答案是: A", text(review, R.id.tvAnswer));
        assertEquals("下一题", text(review, R.id.tvNext));
        // tvAgain starts a retry, and choosing A, the correct option, gives the success text.
        review.findViewById(R.id.tvAgain).performClick();
        review.findViewById(R.id.llA).performClick();
        assertEquals("恭喜您,答对了！！", text(review, R.id.tvAnswer));

        review.findViewById(R.id.tvNext).performClick();
        // The second question's option A reads "一个", so this waits for that question to load.
        waitFor(() -> text(review, R.id.tvAText).equals("一个"));
        // This question was never answered, hence the toast, and its answer line shows the correct
        // option, B.
        assertEquals("这道题未作答", ShadowToast.getTextOfLatestToast());
        assertEquals("正确答案是: B", text(review, R.id.tvAnswer));
        tapAgain(review.findViewById(R.id.tvNext));
        // The tap on "next" at the last question closes the screen.
        assertTrue(review.isFinishing());
    }

    @Test
    public void aLoggedOutUserIsSentToLogin() {
        start("seeds/music.json");
        MyMusicErrActivity menu = Robolectric.buildActivity(MyMusicErrActivity.class).setup().get();
        // The token is cleared after setup and before the tap, so the login check is made at tap
        // time.
        SpUtil.getInstance(menu).putString("token", "");
        menu.findViewById(R.id.idImitate).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }
}
