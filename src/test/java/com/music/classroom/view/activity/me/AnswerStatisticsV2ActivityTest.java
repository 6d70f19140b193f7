/*
 * Checks the student statistics screen against seeds/me.json. setUp logs in user 2 and dates every
 * practice and exam row now, so the figures fall in the current month. Tests open the screen with
 * the student's extras and read each rank's training page (MoNiV2Fragment) and exam page
 * (ZhenTiV2Fragment) through page. They check monthly and total figures, per-class rates and the
 * screens rows start. They also cover a student with no data, a rate shown to a tenth, and
 * recreation of the screen.
 */
package com.music.classroom.view.activity.me;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.music.classroom.R;
import com.music.classroom.utils.DateUtils;
import com.music.classroom.view.fragmen.MoNiV2Fragment;
import com.music.classroom.view.fragmen.ZhenTiV2Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import stubs.server.StubServer;

import static com.music.classroom.TestSupport.logIn;
import static com.music.classroom.TestSupport.start;
import static com.music.classroom.TestSupport.waitFor;
import static com.music.classroom.TestSupport.waitForAnswers;
import static com.music.classroom.view.activity.me.MeScreens.open;
import static com.music.classroom.view.activity.me.MeScreens.row;
import static com.music.classroom.view.activity.me.MeScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A student's statistics (AnswerStatisticsV2Activity, from a row of MyStudentActivity): per rank,
 * the month's mock training and real exams; teacher user 2, student 1 of the seed.
 */
@RunWith(RobolectricTestRunner.class)
public class AnswerStatisticsV2ActivityTest {

    /**
     * Kept so tests can add rows to the seed before the screen opens.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = start("seeds/me.json");
        logIn(server, 2);
        // The student practised and sat the exams today: the statistics open on this month.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        // Every row of both tables gets the same timestamp, so all figures count toward the month
        // that DateUtils.getYearAndMonth(0) shows.
        for (String table : new String[]{"class_errors", "exam_results"}) {
            for (JsonElement e : server.table(table)) {
                e.getAsJsonObject().addProperty("created_at", now);
            }
        }
    }

    @Test
    public void showsTheMonthsTrainingAndExamsAndOpensTheirMistakes() {
        // open takes extras as name and value pairs; the empty avatar is passed on unchanged, as
        // the mistakes intent later shows.
        AnswerStatisticsV2Activity activity = open(AnswerStatisticsV2Activity.class,
                "student_id", 1, "student_avatar", "", "student_nickname", "李明");
        assertEquals("李明", text(activity, R.id.tvName));
        RecyclerView ranks = activity.findViewById(R.id.rv);
        View rank = row(ranks, 0);
        // Only one rank has answers for student 1.
        assertEquals(1, ranks.getAdapter().getItemCount());
        assertEquals("一级", text(rank, R.id.tvTitle));

        View training = page(activity, MoNiV2Fragment.class);
        assertEquals(DateUtils.getYearAndMonth(0), text(training, R.id.tvMonth));
        // Four questions with two wrong: (4 - 2) / 4 = 0.5, shown as 50%.
        assertEquals("50%", text(training, R.id.tvMonthRate));
        assertEquals("4道", text(training, R.id.tvMonthQuestions));
        assertEquals("5分钟", text(training, R.id.tvMonthTime));
        assertEquals("2道", text(training, R.id.tvMonthErr));
        assertEquals("累计：做题4道  用时5分钟  错题2道  正确率50%", text(training, R.id.tvTotal));
        RecyclerView classes = training.findViewById(R.id.rvWork);
        // Row 0 is a class the student has not practised, shown as a placeholder, so the theory
        // class sits in row 1.
        assertEquals("学生还未练习", text(row(classes, 0), R.id.tvNo));
        View theory = row(classes, 1);
        assertEquals("乐理", text(theory, R.id.tvName));
        assertEquals("正确率50.0%", text(theory, R.id.tvZhengQueLv));
        assertEquals("错题2道", text(theory, R.id.tvShuLiang));
        // No answers last month: the month stays.
        training.findViewById(R.id.tvLastMonth).performClick();
        waitFor(() -> "暂无答题数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(DateUtils.getYearAndMonth(0), text(training, R.id.tvMonth));

        // The theory row opens its mistakes with the student's id, rank 1, class 2 and the row's
        // title, and passes on the nickname and avatar the screen was opened with.
        theory.performClick();
        Intent mistakes = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoNiErrorDetailActivity.class.getName(), mistakes.getComponent().getClassName());
        assertEquals(1, mistakes.getIntExtra("user_id", 0));
        assertEquals(1, mistakes.getIntExtra("rank_id", 0));
        assertEquals(2, mistakes.getIntExtra("class_id", 0));
        assertEquals("乐理", mistakes.getStringExtra("title"));
        assertEquals("李明", mistakes.getStringExtra("student_nickname"));
        assertEquals("", mistakes.getStringExtra("student_avatar"));

        ((TabLayout) rank.findViewById(R.id.tabLayout)).getTabAt(1).select();
        View exams = page(activity, ZhenTiV2Fragment.class);
        RecyclerView list = exams.findViewById(R.id.rvWork);
        View best = row(list, 0);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("100", text(best, R.id.tvCount));
        assertEquals("0道", text(best, R.id.tvCuoTi));
        assertEquals("4分钟", text(best, R.id.tvShiChang));
        assertEquals("67", text(row(list, 1), R.id.tvCount));
        assertEquals("2次", text(exams, R.id.tvMonthCount));
        // Two exams scoring 100 and 67 average 83.5, shown as 84分.
        assertEquals("84分", text(exams, R.id.tvMonthScore));
        assertEquals("4.5分钟", text(exams, R.id.tvMonthTime));
        assertEquals("1道", text(exams, R.id.tvMonthErr));

        best.performClick();
        Intent exam = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZhenTiStudentErrorActivity.class.getName(), exam.getComponent().getClassName());
        // Exam rows pass rank and user as strings, unlike the int extras of the training rows.
        assertEquals("1", exam.getStringExtra("rank_id"));
        assertEquals("1", exam.getStringExtra("user_id"));
    }

    @Test
    public void aStudentWhoNeverPractisedHasNoRanks() {
        AnswerStatisticsV2Activity activity = open(AnswerStatisticsV2Activity.class,
                "student_id", 3, "student_avatar", "", "student_nickname", "赵强");
        // waitForAnswers lets every pending answer arrive; with no data the rank list is never
        // given an adapter.
        waitForAnswers();
        assertNull(((RecyclerView) activity.findViewById(R.id.rv)).getAdapter());
    }

    @Test
    public void showsAClassRateToATenth() {
        // A third theory question and a third session with two mistakes: 5 of 9 right, "0.56".
        server.insert("questions", server.find("questions", 3).deepCopy());
        server.insert("class_errors", server.find("class_errors", 1).deepCopy());
        AnswerStatisticsV2Activity activity = open(AnswerStatisticsV2Activity.class,
                "student_id", 1, "student_avatar", "", "student_nickname", "李明");
        RecyclerView classes = page(activity, MoNiV2Fragment.class).findViewById(R.id.rvWork);
        assertEquals("正确率56.0%", text(row(classes, 1), R.id.tvZhengQueLv));
    }

    /** The view of a rank's page of the given kind, once its figures have come. */
    @Test
    public void theTrainingPageComesBackWhenTheScreenIsRecreated() {
        ActivityController<AnswerStatisticsV2Activity> screen = Robolectric.buildActivity(AnswerStatisticsV2Activity.class,
                new Intent().putExtra("student_id", 1).putExtra("student_avatar", "").putExtra("student_nickname", "李明")).setup();
        // The first page call makes sure the training figures loaded once; after recreate, page
        // finds the new fragment and waits for its figures again.
        page(screen.get(), MoNiV2Fragment.class);
        screen.recreate();
        assertEquals("50%", text(page(screen.get(), MoNiV2Fragment.class), R.id.tvMonthRate));
    }

    /**
     * Polls the fragment manager until a fragment of the given kind has a view whose rvWork list
     * has an adapter, meaning its figures have come; the one-element array carries the view out of
     * the lambda, which can only capture effectively final locals.
     */
    private static View page(AnswerStatisticsV2Activity activity, Class<? extends Fragment> kind) {
        View[] page = new View[1];
        waitFor(() -> {
            // A page not yet attached, or with no view yet, makes this pass return false, and
            // waitFor polls again.
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (kind.isInstance(f) && f.getView() != null
                        && ((RecyclerView) f.getView().findViewById(R.id.rvWork)).getAdapter() != null) {
                    page[0] = f.getView();
                    return true;
                }
            }
            return false;
        });
        return page[0];
    }
}
