/*
 * Edits and pays the unpaid order 2 of seeds/myorders.json as user 1. openOrder opens the screen
 * with "order_id" 2 and waits for the time list, the service list and the wallet balance. Tests
 * check the price with a coupon and no add-ons, and changing day and services before cancelling in
 * WeChat. They also check paying partly from the wallet with WeChat paying the rest. Each test
 * ends by reading the order rows on the stub server. The WeChat reply is set through
 * stubs.wechat.WeChat and delivered by answerFromWeChat once the payment screen has started.
 */
package com.music.classroom.view.activity.me;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.music.classroom.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;
import stubs.wechat.WeChat;

import static com.music.classroom.TestSupport.answerFromWeChat;
import static com.music.classroom.TestSupport.logIn;
import static com.music.classroom.TestSupport.popupView;
import static com.music.classroom.TestSupport.start;
import static com.music.classroom.TestSupport.waitFor;
import static com.music.classroom.view.activity.me.MeScreens.open;
import static com.music.classroom.view.activity.me.MeScreens.row;
import static com.music.classroom.view.activity.me.MeScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderEditActivityTest {

    private StubServer server;
    private ConfirmOrderEditActivity activity;
    /**
     * Set by openOrder so tests can wait on its count after picking a day.
     */
    private RecyclerView times;

    @Before
    public void setUp() {
        server = start("seeds/myorders.json");
        logIn(server, 1);
    }

    /** Opens the screen as my orders' pay button does for the unpaid order, with its times and services. */
    private void openOrder() {
        activity = open(ConfirmOrderEditActivity.class, "order_id", 2);
        times = activity.findViewById(R.id.rvTime);
        RecyclerView services = activity.findViewById(R.id.rvService);
        // The wallet text is awaited too, so the balance is in before the wallet row is tapped.
        waitFor(() -> times.getAdapter() != null && services.getAdapter() != null
                && "￥50.00".equals(text(activity, R.id.tvWalletMoney)));
    }

    @Test
    public void showsTheCoursePriceLessTheCouponWhenTheCourseHasNoAddOns() {
        // With no service ids and no service order left, only the course price remains; order 2
        // then gets a new 50.00 coupon through a user_coupons row for user 1.
        server.find("courses", 2).add("service_goods_ids", new JsonArray());
        server.table("service_orders").remove(server.find("service_orders", 4));
        JsonObject coupon = new JsonObject();
        coupon.addProperty("title", "声乐课专享券");
        coupon.addProperty("money", "50.00");
        JsonObject mine = new JsonObject();
        mine.addProperty("coupon_id", server.insert("coupons", coupon).get("id").getAsInt());
        mine.addProperty("user_id", 1);
        JsonObject order = server.find("orders", 2);
        order.addProperty("coupon_id", server.insert("user_coupons", mine).get("id").getAsInt());
        order.addProperty("total_amount", "399.00");
        activity = open(ConfirmOrderEditActivity.class, "order_id", 2);
        waitFor(() -> "声乐提高班".equals(text(activity, R.id.tvTitleContent)));
        assertEquals("已减￥50.00", text(activity, R.id.tvCoupon));
        // 399.00 - 50.00 = 349.00.
        assertEquals("￥349.00", text(activity, R.id.tvAllMoney));
    }

    @Test
    public void changesTheOrdersTimeAndServicesThenLeavesWeChatWithoutPaying() {
        openOrder();
        // The order as it was made: Tuesday 19:00, with the question bank.
        assertEquals("声乐提高班", text(activity, R.id.tvTitleContent));
        assertEquals("任课老师：陈航", text(activity, R.id.tvTeacherName));
        assertEquals("19:00-20:30", text(row(times, 0), R.id.tvName));
        // The question bank adds to the course price; unticking service row 0 takes ￥449.00 down
        // to ￥399.00.
        assertEquals("￥449.00", text(activity, R.id.tvAllMoney));

        row(activity.findViewById(R.id.rvWeek), 1).performClick();
        waitFor(() -> times.getAdapter().getItemCount() == 1);
        row(activity.findViewById(R.id.rvService), 0).performClick();
        assertEquals("￥399.00", text(activity, R.id.tvAllMoney));

        activity.findViewById(R.id.tvSubmit).performClick();
        // Submitting saves the edit before paying: by the time WeChat shows on the application's
        // queue, order 2 has time 3, amount 399.00 and no service order.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        JsonObject order = server.find("orders", 2);
        assertEquals(3, order.get("time_id").getAsInt());
        assertEquals("399.00", order.get("amount").getAsString());
        assertNull(server.find("service_orders", "order_id", "2"));

        answerFromWeChat();
        // A cancelled payment toasts, sets result 100 and finishes, and the order stays at status
        // 0.
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertEquals(100, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // order is the server's own row object, so reading status after the answer sees any change
        // made since it was fetched.
        assertEquals(0, order.get("status").getAsInt());
    }

    @Test
    public void paysFromTheWalletAndInWeChat() {
        openOrder();
        // Using the ￥50.00 balance takes the shown total from ￥449.00 to ￥399.00.
        activity.findViewById(R.id.rlYuE).performClick();
        assertEquals("￥399.00", text(activity, R.id.tvAllMoney));
        // The wallet falls short: WeChat pays the rest once the user agrees.
        activity.findViewById(R.id.tvSubmit).performClick();
        popupView().findViewById(R.id.tvWeChat).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // This sets how the stub answers, so it must come before answerFromWeChat delivers the
        // reply.
        WeChat.userPays(true);
        answerFromWeChat();
        popupView().findViewById(R.id.tvSuccess).performClick();
        assertEquals(100, shadowOf(activity).getResultCode());

        JsonObject order = server.find("orders", 2);
        assertEquals(1, order.get("status").getAsInt());
        // The order records 50.00 from the balance next to its 399.00 amount, the user's balance
        // falls to 0.00, and the order's service order is marked paid as well.
        assertEquals("50.00", order.get("balance_amount").getAsString());
        assertEquals("399.00", order.get("amount").getAsString());
        assertEquals("0.00", server.find("users", 1).get("balance").getAsString());
        assertEquals(1, server.find("service_orders", "order_id", "2").get("status").getAsInt());
    }
}
