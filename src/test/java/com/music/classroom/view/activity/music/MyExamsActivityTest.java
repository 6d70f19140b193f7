/*
 * Checks the exam history reached from MyMusicErrActivity. Its rlTrain entry opens
 * MyExamsActivity, which shows the seeded user's two exams, a score of 50 and one row per exam.
 * Tapping a row opens ErrorExamActivity for that exam's id, and the test steps through its two
 * questions until the review closes.
 */
package com.music.classroom.view.activity.music;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.music.classroom.R;
import com.music.classroom.view.activity.me.MyMusicErrActivity;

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
public class MyExamsActivityTest {

    /**
     * Reads the current text of a TextView by id, so a waitFor condition built on it sees fresh
     * text on every check.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void reviewsTheExamsTakenAndTheirMistakes() {
        logIn(start("seeds/music.json"), 1);
        MyMusicErrActivity menu = Robolectric.buildActivity(MyMusicErrActivity.class).setup().get();
        menu.findViewById(R.id.rlTrain).performClick();
        Intent open = shadowOf(menu).getNextStartedActivity();
        assertEquals(MyExamsActivity.class.getName(), open.getComponent().getClassName());

        MyExamsActivity exams = Robolectric.buildActivity(MyExamsActivity.class, open).setup().get();
        // The condition joins the row count and the score, so the assertions below only run once
        // both list and header are filled.
        pass(() -> ((RecyclerView) shownPage(exams).findViewById(R.id.recyclerView)).getChildCount() == 2
                && "50".equals(((TextView) shownPage(exams).findViewById(R.id.tvScore)).getText().toString()));
        assertEquals("50", ((TextView) shownPage(exams).findViewById(R.id.tvScore)).getText().toString());
        assertEquals("累计考试：2次", ((TextView) shownPage(exams).findViewById(R.id.tvName)).getText().toString());
        RecyclerView rows = shownPage(exams).findViewById(R.id.recyclerView);
        // The first row has a count of "0", and tapping it passes its exam id 2 as an int extra
        // "id".
        assertEquals("2024-03-04 09:00", ((TextView) rows.getChildAt(0).findViewById(R.id.tvTime)).getText().toString());
        assertEquals("0", ((TextView) rows.getChildAt(0).findViewById(R.id.tvCount)).getText().toString());
        rows.getChildAt(0).performClick();
        open = shadowOf(exams).getNextStartedActivity();
        assertEquals(ErrorExamActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("id", 0));

        ErrorExamActivity review = Robolectric.buildActivity(ErrorExamActivity.class, open).setup().get();
        // The review opens on the first question, whose option A reads "G", and names A as the
        // right answer.
        waitFor(() -> text(review, R.id.tvAText).equals("G"));
        assertEquals("正确答案是: A", text(review, R.id.tvAnswer));
        review.findViewById(R.id.tvNext).performClick();
        // The second question brings the toast that it was left unanswered; as it is the last one,
        // Next reads "完成" and a further tap closes the review.
        waitFor(() -> text(review, R.id.tvAText).equals("一个"));
        assertEquals("这道题未作答", ShadowToast.getTextOfLatestToast());
        assertEquals("完成", text(review, R.id.tvNext));
        tapAgain(review.findViewById(R.id.tvNext));
        assertTrue(review.isFinishing());
    }
}
