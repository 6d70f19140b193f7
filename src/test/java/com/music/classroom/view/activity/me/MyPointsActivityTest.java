/*
 * Checks the points screen against a stub server seeded from seeds/me.json. The first test logs
 * user 1 in before opening the screen, then reads the total, the three history rows and the link
 * to the explanation page. The second test opens the screen logged out and logs in only
 * afterwards, then loads more. Each test starts its own server with start, so seeded rows and
 * inserts never carry over between tests.
 */
package com.music.classroom.view.activity.me;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.music.classroom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

import static com.music.classroom.TestSupport.logIn;
import static com.music.classroom.TestSupport.pull;
import static com.music.classroom.TestSupport.start;
import static com.music.classroom.TestSupport.waitFor;
import static com.music.classroom.TestSupport.waitForAnswers;
import static com.music.classroom.view.activity.me.MeScreens.open;
import static com.music.classroom.view.activity.me.MeScreens.row;
import static com.music.classroom.view.activity.me.MeScreens.tap;
import static com.music.classroom.view.activity.me.MeScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** My points (MyPointsActivity, from the "Me" tab's llPoints) and their explanation: user 1 of the seed. */
@RunWith(RobolectricTestRunner.class)
public class MyPointsActivityTest {

    @Test
    public void showsMyPointsAndWhatChangedThemThenTheExplanation() {
        StubServer server = start("seeds/me.json");
        logIn(server, 1);
        MyPointsActivity activity = open(MyPointsActivity.class);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The points arrive asynchronously, so the test polls until the total reads "120" and only
        // then reads the rows.
        waitFor(() -> text(activity, R.id.tvJiFenCount).equals("120"));
        assertEquals("兑换礼品", text(row(list, 0), R.id.tvName));
        assertEquals(3, list.getAdapter().getItemCount());
        // Deductions carry a leading minus and gains a plus, as rows 0 to 2 show ("-20", "+5",
        // "+100").
        assertEquals("-20", text(row(list, 0), R.id.tvState));
        assertEquals("每日打卡", text(row(list, 1), R.id.tvName));
        assertEquals("+5", text(row(list, 1), R.id.tvState));
        assertEquals("报名课程", text(row(list, 2), R.id.tvName));
        assertEquals("+100", text(row(list, 2), R.id.tvState));
        assertEquals("2024-05-01 10:00:00", text(row(list, 2), R.id.tvTime));

        // tap returns the Intent that the click on the title bar's right text started. Robolectric
        // does not launch it, so the test builds the explanation page from that intent itself.
        Intent explain = tap(activity, activity.findViewById(R.id.right_icon_text));
        assertEquals(PointsExplainActivity.class.getName(), explain.getComponent().getClassName());
        PointsExplainActivity page = Robolectric.buildActivity(PointsExplainActivity.class, explain).setup().get();
        assertEquals("积分说明", text(page, R.id.tvTitle));
    }

    @Test
    public void loadingMoreAfterLoggingInOnTheScreenShowsNoPartOfTheList() {
        StubServer server = start("seeds/me.json");
        // Thirteen entries: a second page of three.
        for (int i = 0; i < 10; i++) {
            // deepCopy gives each insert its own JsonObject. Three seeded logs plus ten copies
            // make the thirteen entries.
            server.insert("point_logs", server.find("point_logs", 1).deepCopy());
        }
        // Opened logged out: the first page is refused (401).
        MyPointsActivity activity = open(MyPointsActivity.class);
        waitForAnswers();
        logIn(server, 1);
        // pull with false is the load-more gesture this test exercises. It runs only after logIn,
        // so the second page is asked for as user 1.
        pull(activity.findViewById(R.id.rl_refresh), false);
        waitForAnswers();
        // With the first page refused, the later page never builds the list, and the adapter stays
        // null.
        assertNull(((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter());
    }
}
