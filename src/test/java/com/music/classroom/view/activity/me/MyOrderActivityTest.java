/*
 * Robolectric tests of MyOrderActivity against the myorders seed, with user 1 logged in before
 * each test. The first test checks that three orders are listed newest first with state icons that
 * depend on each order. It reads the Intents for the detail, pay and review screens. It then
 * changes orders on the server and expects a pause and resume to reload the icons. The second test
 * adds ten orders and checks the first page of ten and the load of the remaining three.
 */
package com.music.classroom.view.activity.me;

import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.music.classroom.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StubServer;

import static com.music.classroom.TestSupport.logIn;
import static com.music.classroom.TestSupport.pull;
import static com.music.classroom.TestSupport.start;
import static com.music.classroom.TestSupport.waitFor;
import static com.music.classroom.view.activity.me.MeScreens.row;
import static com.music.classroom.view.activity.me.MeScreens.tap;
import static com.music.classroom.view.activity.me.MeScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {

    /**
     * Seeded and logged in before each test so that tests can edit or add orders before the screen
     * asks for them.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = start("seeds/myorders.json");
        logIn(server, 1);
    }

    /** The picture an icon of the row shows. */
    static int icon(RecyclerView list, int i, int id) {
        // Robolectric records which resource a drawable was created from, so comparing that id
        // tells which mipmap the row shows.
        return shadowOf(((ImageView) row(list, i).findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listsMyOrdersNewestFirstAndOpensTheirScreens() {
        ActivityController<MyOrderActivity> controller = Robolectric.buildActivity(MyOrderActivity.class).setup();
        MyOrderActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Waits for all three orders, not just for the adapter, since the rows come from the
        // server's answer.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals("钢琴考级冲刺", text(row(list, 0), R.id.tvTitle));
        assertEquals(R.mipmap.order_no_group_icon, icon(list, 0, R.id.ivState));
        assertEquals("声乐提高班", text(row(list, 1), R.id.tvTitle));
        assertEquals("陈航", text(row(list, 1), R.id.tvTeacher));
        assertEquals("￥449.00", text(row(list, 1), R.id.tvMoney));
        assertEquals("8课时", text(row(list, 1), R.id.tvCount));
        assertEquals(R.mipmap.go_pay_icon, icon(list, 1, R.id.ivState));
        assertEquals(R.mipmap.pay_icon, icon(list, 2, R.id.ivState));
        assertEquals(R.mipmap.go_evaluate_icon, icon(list, 2, R.id.ivEvaluate));

        Intent detail = tap(activity, row(list, 0));
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen takes the key orderId, while the pay and review screens below take
        // order_id.
        assertEquals(3, detail.getIntExtra("orderId", 0));
        // The pay screen opens from the row's state icon, not from a tap on the row.
        Intent pay = tap(activity, row(list, 1).findViewById(R.id.ivState));
        assertEquals(ConfirmOrderEditActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(2, pay.getIntExtra("order_id", 0));
        Intent review = tap(activity, row(list, 2).findViewById(R.id.ivEvaluate));
        assertEquals(PushCommentActivity.class.getName(), review.getComponent().getClassName());
        assertEquals(1, review.getIntExtra("order_id", 0));
        assertEquals("钢琴基础入门", review.getStringExtra("title"));
        assertEquals("张悦", review.getStringExtra("teacher"));
        assertEquals("2024-09-01 10:00:00", review.getStringExtra("order_time"));

        // Back from the review and from paying elsewhere: the list is asked again on resume.
        JsonObject order2 = server.find("orders", 2);
        order2.addProperty("status", 1);
        server.find("orders", 1).addProperty("is_evaluate", 1);
        // Pausing and resuming is what makes the screen ask for the list again; the wait below
        // then expects the two icons to change.
        controller.pause().resume();
        waitFor(() -> icon(list, 1, R.id.ivState) == R.mipmap.pay_icon
                && icon(list, 2, R.id.ivEvaluate) == R.mipmap.evaluate_end_icon);
    }

    @Test
    public void loadsMoreOrdersPageByPage() {
        for (int i = 0; i < 10; i++) {
            // Each copy of order 2 is a separate object, titled with its index so that order can
            // be checked.
            JsonObject order = server.find("orders", 2).deepCopy();
            order.addProperty("title", "第" + i + "单");
            server.insert("orders", order);
        }
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Thirteen orders exist, but the first page holds ten.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        // Copy 9, inserted last, is listed first.
        assertEquals("第9单", text(row(list, 0), R.id.tvTitle));

        list.scrollToPosition(9);
        // Scrolling to the last row and then the pull (false) loads the remaining three: 10 + 3 =
        // 13.
        pull(activity.findViewById(R.id.rl_refresh), false);
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        // Position 12 is the oldest order, 钢琴基础入门.
        assertEquals("钢琴基础入门", text(row(list, 12), R.id.tvTitle));
    }
}
