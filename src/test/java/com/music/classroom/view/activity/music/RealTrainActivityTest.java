/*
 * Covers the paid mock exam. RealTrainActivity shows the ranks of a college, and its exam button
 * leads through EquipmentActivity into RealAnswerActivity. The finished exam is scored, stored in
 * the stub server's exam_results table and shown by AnswerResultActivity, from which
 * MyExamsActivity and a retake can be opened. Other tests cover an unbought exam, a revoked login,
 * leaving midway, a wrong last answer and a tap question left without taps. The three answer
 * singletons are cleared before every test so that nothing an earlier test put in them reaches the
 * next.
 */
package com.music.classroom.view.activity.music;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.music.classroom.R;
import com.music.classroom.view.activity.login.LoginActivity;
import com.music.classroom.view.activity.main.AccompanyDetailActivity;
import com.music.classroom.view.single.ErrIdSelectedSingle;
import com.music.classroom.view.single.ErrSelectedSingle;
import com.music.classroom.view.single.RealQuestionSingle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.server.StubServer;

import static com.music.classroom.QuestionBankSupport.buy;
import static com.music.classroom.QuestionBankSupport.grantAudio;
import static com.music.classroom.QuestionBankSupport.pass;
import static com.music.classroom.QuestionBankSupport.shownPage;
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
public class RealTrainActivityTest {

    /**
     * The stub server and the token it issued to user 1, kept so that tests can buy, revoke the
     * login, read tables and edit seeded rows.
     */
    private StubServer server;
    private String token;

    @Before
    public void setUp() {
        RealQuestionSingle.getInstance().clearList();
        ErrSelectedSingle.getInstance().clearList();
        ErrIdSelectedSingle.getInstance().clearList();
        server = start("seeds/music.json");
        token = logIn(server, 1);
        grantAudio();
        sounds();
    }

    /** Opens the mock exams of college 1, taps 开始考试 on rank 1 and gives the activity. */
    private RealTrainActivity startExam() {
        // Builds the exam list, checks its title, taps the exam button on the shown page and waits
        // until an activity start has been requested. The request is only peeked, not taken, so
        // the caller can read which screen was chosen: equipment check when bought, purchase
        // screen when not, login when the token was revoked.
        RealTrainActivity exams = Robolectric.buildActivity(RealTrainActivity.class,
                new Intent().putExtra("college_id", 1).putExtra("name", "中央音乐学院")).setup().get();
        pass(() -> shownPage(exams) != null);
        assertEquals("实战训练", ((TextView) exams.findViewById(R.id.tvTitle)).getText().toString());
        shownPage(exams).findViewById(R.id.tvExamination).performClick();
        waitFor(() -> shadowOf(exams).peekNextStartedActivity() != null);
        return exams;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void takesTheExamAndSeesTheScore() {
        // Buying rank 1 of college 1 first is what routes the exam button to EquipmentActivity.
        buy(server, 1, 1);
        Intent equipment = shadowOf(startExam()).getNextStartedActivity();
        assertEquals(EquipmentActivity.class.getName(), equipment.getComponent().getClassName());
        EquipmentActivity check = Robolectric.buildActivity(EquipmentActivity.class, equipment).setup().get();
        check.findViewById(R.id.tvGO).performClick();
        Intent exam = shadowOf(check).getNextStartedActivity();
        // The equipment check passes college and rank ids on as strings, although
        // RealTrainActivity received college_id as the int 1.
        assertEquals("1", exam.getStringExtra("college_id"));
        assertEquals("1", exam.getStringExtra("rank_id"));

        ActivityController<RealAnswerActivity> first = Robolectric.buildActivity(RealAnswerActivity.class, exam).setup();
        RealAnswerActivity answer = first.get();
        waitFor(() -> text(answer, R.id.tvCount).equals("第1题"));
        assertEquals("G", text(answer, R.id.tvAText));
        // tvNext is hidden in the exam, so questions move on only by answering or by timing out,
        // as the next steps show.
        assertEquals(View.GONE, answer.findViewById(R.id.tvNext).getVisibility());
        pass(() -> "请开始答题".equals(ShadowToast.getTextOfLatestToast()));
        answer.findViewById(R.id.llA).performClick();
        assertEquals("第2题", text(answer, R.id.tvCount));
        // The second is left unanswered until its 20 s run out.
        ShadowToast.reset();
        pass(() -> "请开始答题".equals(ShadowToast.getTextOfLatestToast()));
        shadowMainLooper().idleFor(Duration.ofSeconds(21));
        waitFor(() -> shadowOf(answer).peekNextStartedActivity() != null);

        // Index 2 is the third row, after the two seeded exams. With one right answer and question
        // 5 missed, the score is 50, err_qids is [5] and err_selected is [0], since no option was
        // chosen.
        JsonObject stored = server.table("exam_results").get(2).getAsJsonObject();
        assertEquals(50, stored.get("score").getAsInt());
        assertEquals("[5]", stored.get("err_qids").toString());
        assertEquals("[0]", stored.get("err_selected").toString());
        AnswerResultActivity result = Robolectric.buildActivity(AnswerResultActivity.class,
                shadowOf(answer).getNextStartedActivity()).setup().get();
        assertEquals("50", text(result, R.id.tvScore));
        // 50 shows "不及格" and, in the retake below, 100 shows "优秀"; only the prefix of the time is
        // checked because the elapsed time varies.
        assertEquals("不及格", text(result, R.id.tvState));
        assertTrue(text(result, R.id.tvTime).startsWith("答题时间：00:"));

        result.findViewById(R.id.tvMyExamination).performClick();
        MyExamsActivity mine = Robolectric.buildActivity(MyExamsActivity.class,
                shadowOf(result).getNextStartedActivity()).setup().get();
        pass(() -> ((RecyclerView) shownPage(mine).findViewById(R.id.recyclerView)).getChildCount() > 0
                && "累计考试：3次".equals(text(mine, R.id.tvName)));
        RecyclerView rows = shownPage(mine).findViewById(R.id.recyclerView);
        // Three rows now, the two seeded ones and the one just stored; the first row shows the new
        // score of 50.
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("50", ((TextView) rows.getChildAt(0).findViewById(R.id.tvCount)).getText().toString());
        assertEquals("累计考试：3次", text(mine, R.id.tvName));

        // Again from the result, with the finished exam gone: both answered right this time.
        first.pause().stop().destroy();
        result.findViewById(R.id.tvAgain).performClick();
        RealAnswerActivity again = Robolectric.buildActivity(RealAnswerActivity.class,
                shadowOf(result).getNextStartedActivity()).setup().get();
        waitFor(() -> text(again, R.id.tvCount).equals("第1题"));
        for (int option : new int[]{R.id.llA, R.id.llB}) {
            // Each option tap waits for a fresh start toast, since taps before it are not judged.
            ShadowToast.reset();
            pass(() -> "请开始答题".equals(ShadowToast.getTextOfLatestToast()));
            again.findViewById(option).performClick();
        }
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        result = Robolectric.buildActivity(AnswerResultActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        assertEquals("100", text(result, R.id.tvScore));
        assertEquals("优秀", text(result, R.id.tvState));
    }

    @Test
    public void unboughtGoesToPurchaseAnEndedLoginToLoginAndLeavingAsksFirst() {
        // Without a purchase the exam button opens the purchase screen with type "question".
        Intent pay = shadowOf(startExam()).getNextStartedActivity();
        assertEquals(AccompanyDetailActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("question", pay.getStringExtra("type"));

        // Once the server revokes the token, the same button leads to LoginActivity.
        server.revoke(token);
        assertEquals(LoginActivity.class.getName(), shadowOf(startExam()).getNextStartedActivity().getComponent().getClassName());

        buy(server, 1, 1);
        // A new login is needed because the earlier token was revoked.
        logIn(server, 1);
        RealAnswerActivity answer = Robolectric.buildActivity(RealAnswerActivity.class,
                new Intent().putExtra("college_id", "1").putExtra("rank_id", "1")).setup().get();
        waitFor(() -> text(answer, R.id.tvCount).equals("第1题"));
        pass(() -> "请开始答题".equals(ShadowToast.getTextOfLatestToast()));
        // The back icon opens a popup: tvCancel keeps the exam open and tvLoginOut leaves it.
        answer.findViewById(R.id.view_back_icon).performClick();
        tapInPopup(R.id.tvCancel);
        assertFalse(answer.isFinishing());
        answer.findViewById(R.id.view_back_icon).performClick();
        tapInPopup(R.id.tvLoginOut);
        assertTrue(answer.isFinishing());
        // exam_results still holds its two seeded rows, so leaving midway stores no result.
        assertEquals(2, server.table("exam_results").size());
    }

    /** Opens the exam of college 1, rank 1 for a buyer and waits for its first question. */
    private RealAnswerActivity openExam() {
        // Buys, then opens the exam directly with the string extras that EquipmentActivity passes,
        // and waits for the first question.
        buy(server, 1, 1);
        RealAnswerActivity answer = Robolectric.buildActivity(RealAnswerActivity.class,
                new Intent().putExtra("college_id", "1").putExtra("rank_id", "1")).setup().get();
        waitFor(() -> text(answer, R.id.tvCount).equals("第1题"));
        return answer;
    }

    @Test
    public void aWrongAnswerToTheLastQuestionCountsInTheScore() {
        RealAnswerActivity answer = openExam();
        // A is tapped for both questions; the second one, question 5, is wrong, and it still
        // counts, giving [5] and a score of 50.
        for (int i = 0; i < 2; i++) {
            ShadowToast.reset();
            pass(() -> "请开始答题".equals(ShadowToast.getTextOfLatestToast()));
            answer.findViewById(R.id.llA).performClick();
        }
        waitFor(() -> shadowOf(answer).peekNextStartedActivity() != null);
        JsonObject stored = server.table("exam_results").get(2).getAsJsonObject();
        assertEquals("[5]", stored.get("err_qids").toString());
        assertEquals(50, stored.get("score").getAsInt());
    }

    @Test
    public void judgesTheDrumTapsAndCountsAQuestionWithoutAnswerOnce() {
        // Question 6 is added as a copy of question 4 with answer_type 4, and paper 1 is set to
        // [6, 2], so the exam opens on it and shows tvNo.
        JsonObject listen = server.find("questions", 4).deepCopy();
        listen.addProperty("id", 6);
        listen.addProperty("answer_type", 4);
        server.insert("questions", listen);
        JsonArray ids = new JsonArray();
        ids.add(6);
        ids.add(2);
        server.find("exam_papers", 1).add("question_ids", ids);
        RealAnswerActivity answer = openExam();
        assertEquals(View.VISIBLE, answer.findViewById(R.id.tvNo).getVisibility());
        answer.findViewById(R.id.tvNext).performClick();
        assertEquals("第2题", text(answer, R.id.tvCount));
        assertEquals(View.VISIBLE, answer.findViewById(R.id.tvSend).getVisibility());
        // No tap on the drum, where the right taps are at 1 s and 3 s.
        tapAgain(answer.findViewById(R.id.tvNext));
        waitFor(() -> shadowOf(answer).peekNextStartedActivity() != null);
        JsonObject stored = server.table("exam_results").get(2).getAsJsonObject();
        // Only question 2 is listed as wrong and the score is 50.
        assertEquals("[2]", stored.get("err_qids").toString());
        assertEquals(50, stored.get("score").getAsInt());
    }
}
