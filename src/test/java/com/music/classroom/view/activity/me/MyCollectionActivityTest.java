/*
 * One test logs in user 1 of the "me" seed and opens MyCollectionActivity, which should list two
 * collected courses. Tapping the piano row should give the Intent for CourseDetailActivity. The
 * cancel control on the vocal row should remove that course, both from the list and from the
 * server's course_collects table.
 */
package com.music.classroom.view.activity.me;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.music.classroom.R;
import com.music.classroom.view.activity.main.CourseDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

import static com.music.classroom.TestSupport.logIn;
import static com.music.classroom.TestSupport.start;
import static com.music.classroom.TestSupport.waitFor;
import static com.music.classroom.view.activity.me.MeScreens.open;
import static com.music.classroom.view.activity.me.MeScreens.row;
import static com.music.classroom.view.activity.me.MeScreens.tap;
import static com.music.classroom.view.activity.me.MeScreens.text;
import static org.junit.Assert.assertEquals;

/** My collected courses (MyCollectionActivity, from the "Me" tab's llMyCollection): user 1 of the seed. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionActivityTest {

    @Test
    public void listsCollectedCoursesOpensOneAndCancelsOne() {
        StubServer server = start("seeds/me.json");
        logIn(server, 1);
        MyCollectionActivity activity = open(MyCollectionActivity.class);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        View vocal = row(list, 0);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("声乐提高班", text(vocal, R.id.tvTitle));
        assertEquals("陈航", text(vocal, R.id.tvTeacher));
        assertEquals("8课时", text(vocal, R.id.tvCount));
        assertEquals("￥399.00", text(vocal, R.id.tvMoney));
        // The llState area is hidden on this row.
        assertEquals(View.GONE, vocal.findViewById(R.id.llState).getVisibility());
        View piano = row(list, 1);
        assertEquals("钢琴基础入门", text(piano, R.id.tvTitle));
        assertEquals("2024-09-01 19:00", text(piano, R.id.tvTime));

        Intent course = tap(activity, piano);
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
        // skuId 1 is the piano course's id, passed on by the row tap.
        assertEquals(1, course.getIntExtra("skuId", 0));

        // Cancelling goes through the row's own tvCancel, not a click on the whole row.
        vocal.findViewById(R.id.tvCancel).performClick();
        // The list is refilled only after the server answers, so this waits for both the count of
        // 1 and the remaining row being the piano course.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && "钢琴基础入门".equals(text(row(list, 0), R.id.tvTitle)));
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        // On the server one collect is left, with sku_id 1, so the cancel deleted the vocal
        // course's record and did not just hide its row.
        assertEquals(1, server.table("course_collects").size());
        assertEquals(1, server.table("course_collects").get(0).getAsJsonObject().get("sku_id").getAsInt());
    }
}
