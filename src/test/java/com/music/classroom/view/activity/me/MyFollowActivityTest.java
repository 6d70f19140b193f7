/*
 * One test logs in user 1 of the "me" seed and opens MyFollowActivity, which should list two
 * followed teachers. Tapping 张悦 should give the Intent for FollowDetailActivity. Unfollowing 陈航
 * should remove him from the list and from the server's teacher_subscribes table.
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
import static com.music.classroom.TestSupport.waitFor;
import static com.music.classroom.view.activity.me.MeScreens.open;
import static com.music.classroom.view.activity.me.MeScreens.row;
import static com.music.classroom.view.activity.me.MeScreens.tap;
import static com.music.classroom.view.activity.me.MeScreens.text;
import static org.junit.Assert.assertEquals;

/** My followed teachers (MyFollowActivity, from the "Me" tab's llFollow): user 1 of the seed. */
@RunWith(RobolectricTestRunner.class)
public class MyFollowActivityTest {

    @Test
    public void listsFollowedTeachersOpensOneAndUnfollowsOne() {
        StubServer server = start("seeds/me.json");
        logIn(server, 1);
        MyFollowActivity activity = open(MyFollowActivity.class);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        View chen = row(list, 0);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("陈航", text(chen, R.id.tvName));
        // 陈航 has no description here, so the description view is hidden rather than left empty.
        assertEquals(View.GONE, chen.findViewById(R.id.tvContent).getVisibility());
        View zhang = row(list, 1);
        assertEquals("张悦", text(zhang, R.id.tvName));
        assertEquals("钢琴演奏与教学", text(zhang, R.id.tvContent));

        Intent teacher = tap(activity, zhang);
        assertEquals(FollowDetailActivity.class.getName(), teacher.getComponent().getClassName());
        // teacher_id 1 is 张悦's id, passed on by the row tap.
        assertEquals(1, teacher.getIntExtra("teacher_id", 0));

        // Unfollowing goes through the row's tvCancel, not a click on the row.
        chen.findViewById(R.id.tvCancel).performClick();
        // The list is refilled only after the server answers, so this waits for both the count of
        // 1 and 张悦 being the remaining row.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && "张悦".equals(text(row(list, 0), R.id.tvName)));
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
        // One subscription is left, for teacher 1, so 陈航's record was deleted on the server.
        assertEquals(1, server.table("teacher_subscribes").size());
        assertEquals(1, server.table("teacher_subscribes").get(0).getAsJsonObject().get("teacher_id").getAsInt());
    }
}
