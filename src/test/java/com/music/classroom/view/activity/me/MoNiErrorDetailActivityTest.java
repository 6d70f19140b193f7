/*
 * One test logs in teacher user 2 and opens MoNiErrorDetailActivity with the extras a class row
 * would pass. It checks the title, the class's summary figures and its two sessions. Tapping the
 * session without mistakes shows a toast and starts nothing. Tapping the one with mistakes starts
 * StudentErrorActivity.
 */
package com.music.classroom.view.activity.me;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.music.classroom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

import static com.music.classroom.TestSupport.logIn;
import static com.music.classroom.TestSupport.start;
import static com.music.classroom.TestSupport.tapAgain;
import static com.music.classroom.TestSupport.waitFor;
import static com.music.classroom.view.activity.me.MeScreens.open;
import static com.music.classroom.view.activity.me.MeScreens.row;
import static com.music.classroom.view.activity.me.MeScreens.tap;
import static com.music.classroom.view.activity.me.MeScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A student's mock-training mistakes in one class (MoNiErrorDetailActivity, from a class row of
 * the statistics' 模拟训练 page): teacher user 2, student 1, class 乐理 of the seed.
 */
@RunWith(RobolectricTestRunner.class)
public class MoNiErrorDetailActivityTest {

    @Test
    public void showsTheClassFiguresAndSessionsAndOpensASessionsMistakes() {
        StubServer server = start("seeds/me.json");
        logIn(server, 2);
        // The extras are key/value pairs; MeScreens.open puts Integer values as int extras and all
        // others as String extras.
        MoNiErrorDetailActivity activity = open(MoNiErrorDetailActivity.class, "user_id", 1, "rank_id", 1,
                "class_id", 2, "title", "乐理", "student_avatar", "", "student_nickname", "李明");
        // The title is built from the title extra, 乐理, set between fixed text.
        assertEquals("模拟训练 -乐理  错题详情", text(activity, R.id.tvTitleName));
        RecyclerView sessions = activity.findViewById(R.id.recyclerView);
        View clean = row(sessions, 0);
        // A filled list does not mean the figures are set, so the test waits for the last of them,
        // tvFour, before reading all four.
        waitFor(() -> text(activity, R.id.tvFour).length() > 0);
        assertEquals("做题总数4题", text(activity, R.id.tvOne));
        // Five minutes is the sum of the two sessions' times shown below: 2 + 3.
        assertEquals("做题总时长5分钟", text(activity, R.id.tvTwo));
        // Two mistakes is the sum over the sessions: 0 + 2.
        assertEquals("错题总数2道", text(activity, R.id.tvThree));
        // 50% matches 4 questions with 2 wrong: (4 − 2) / 4.
        assertEquals("正确率50%", text(activity, R.id.tvFour));
        assertEquals(2, sessions.getAdapter().getItemCount());
        assertEquals("0道", text(clean, R.id.tvCuoTi));
        assertEquals("2分钟", text(clean, R.id.tvShiChang));
        View wrong = row(sessions, 1);
        assertEquals("2道", text(wrong, R.id.tvCuoTi));
        assertEquals("3分钟", text(wrong, R.id.tvShiChang));

        // A session without mistakes has none to replay.
        assertNull(tap(activity, clean));
        assertEquals("该学生无错题", ShadowToast.getTextOfLatestToast());
        tapAgain(wrong);
        Intent replay = shadowOf(activity).getNextStartedActivity();
        assertEquals(StudentErrorActivity.class.getName(), replay.getComponent().getClassName());
        // The replay Intent carries int extras id and flag, both 1.
        assertEquals(1, replay.getIntExtra("id", 0));
        assertEquals(1, replay.getIntExtra("flag", 0));
    }
}
