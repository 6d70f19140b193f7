/*
 * Tests the list of a student's real exams as teacher user 2, for rank 1 and student 1 of the "me"
 * seed. Each row shows the score, time taken, wrong count and date. Tapping a row starts
 * StudentErrorActivity with that exam's id and flag 2, the exam mode covered by that screen's own
 * test.
 */
package com.music.classroom.view.activity.me;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.music.classroom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

import static com.music.classroom.TestSupport.logIn;
import static com.music.classroom.TestSupport.start;
import static com.music.classroom.view.activity.me.MeScreens.open;
import static com.music.classroom.view.activity.me.MeScreens.row;
import static com.music.classroom.view.activity.me.MeScreens.tap;
import static com.music.classroom.view.activity.me.MeScreens.text;
import static org.junit.Assert.assertEquals;

/**
 * A student's real exams (ZhenTiStudentErrorActivity, from an exam row of the statistics' 实战真题
 * page): teacher user 2, student 1, rank 一级 of the seed.
 */
@RunWith(RobolectricTestRunner.class)
public class ZhenTiStudentErrorActivityTest {

    @Test
    public void listsTheStudentsExamsAndOpensOnesMistakes() {
        StubServer server = start("seeds/me.json");
        logIn(server, 2);
        // Rank and user ids are passed as strings, not ints.
        ZhenTiStudentErrorActivity activity = open(ZhenTiStudentErrorActivity.class, "rank_id", "1", "user_id", "1");
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Row 0 holds the 100-point exam and row 1 the 67-point one with its single mistake.
        View best = row(list, 0);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("100", text(best, R.id.tvCount));
        assertEquals("2024-05-04 09:00:00", text(best, R.id.tvTime));
        View first = row(list, 1);
        assertEquals("67", text(first, R.id.tvCount));
        assertEquals("1道", text(first, R.id.tvCuoTi));
        assertEquals("5分钟", text(first, R.id.tvShiChang));

        // tap returns the intent that tapping the row started.
        Intent replay = tap(activity, first);
        assertEquals(StudentErrorActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals(1, replay.getIntExtra("id", 0));
        // Flag 2 makes the replay screen show the exam's mistakes rather than a session's.
        assertEquals(2, replay.getIntExtra("flag", 0));
    }
}
