/*
 * Tests paying for a service order from its detail screen against a stub server seeded with
 * orders, logged in as user 1. Each test opens the screen through openOrder and waits for the
 * title to load before touching anything. WeChat is simulated: the app starts the WeChat activity,
 * the test chooses whether the user pays, and answerFromWeChat delivers the reply. Assertions read
 * both the toasts or popups and the stub server's tables, so a paid order shows as status 1 plus a
 * new user_services row.
 */
package com.music.classroom.view.activity.me;

import android.widget.TextView;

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
import static com.music.classroom.TestSupport.tapAgain;
import static com.music.classroom.TestSupport.waitFor;
import static com.music.classroom.view.activity.me.MeScreens.open;
import static com.music.classroom.view.activity.me.MeScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceOrderDetailActivityTest {

    /**
     * Recreated for each test by setUp; its tables are checked after each payment attempt.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = start("seeds/myorders.json");
        // Every call to the server runs as seed user 1, who owns orders 5 and 6.
        logIn(server, 1);
    }

    /** Opens the payment of a service order as my service orders' pay button does. */
    private static ServiceOrderDetailActivity openOrder(int id) {
        ServiceOrderDetailActivity activity = open(ServiceOrderDetailActivity.class, "orderId", id);
        // The title is filled only after the order arrives from the server, so an empty title
        // means the screen is not ready yet.
        waitFor(() -> !text(activity, R.id.tvTitleContent).isEmpty());
        return activity;
    }

    private static void waitForWeChat() {
        // Robolectric's peek leaves the intent queued, so waiting here does not use up the launch
        // that the test checks for elsewhere.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    @Test
    public void paysAnUnpaidServiceOrderInWeChat() {
        ServiceOrderDetailActivity activity = openOrder(5);
        assertEquals("考级题库", text(activity, R.id.tvTitleContent));
        assertEquals("已选择：中国音乐学院(初级)", text(activity, R.id.tvSelect));
        assertEquals("￥299.00", text(activity, R.id.tvAllMoney));
        assertEquals("有效时间：365天每天仅1.0", text(activity, R.id.tvTime));

        // Alipay is only acknowledged with a toast and starts no payment, so the test then
        // switches to WeChat on the same screen.
        activity.findViewById(R.id.rlAliPay).performClick();
        activity.findViewById(R.id.tvSubmit).performClick();
        assertEquals("支付宝支付", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.rlWeChat).performClick();
        tapAgain(activity.findViewById(R.id.tvSubmit));
        waitForWeChat();
        answerFromWeChat();
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        // A cancelled WeChat reply leaves the order at status 0, so the same order can be paid
        // again below.
        assertEquals(0, server.find("service_orders", 5).get("status").getAsInt());

        tapAgain(activity.findViewById(R.id.tvSubmit));
        waitForWeChat();
        WeChat.userPays(true);
        answerFromWeChat();
        popupView().findViewById(R.id.tvSuccess).performClick();
        // After a successful payment, confirming the success popup sets this result code on the
        // screen.
        assertEquals(10000, shadowOf(activity).getResultCode());
        assertEquals(1, server.find("service_orders", 5).get("status").getAsInt());
        // Paying grants the service. The row is found by service_order_id as a string and carries
        // the order's college 2 and rank 3.
        JsonObject service = server.find("user_services", "service_order_id", "5");
        assertEquals("question", service.get("type").getAsString());
        assertEquals(2, service.get("college_id").getAsInt());
        assertEquals(3, service.get("rank_id").getAsInt());
    }

    @Test
    public void refusesToPayAPaidOrderAndFailsWhenThePrepayRanOut() {
        ServiceOrderDetailActivity paid = openOrder(6);
        // Order 6 is already paid, so the screen refuses with a toast and never launches WeChat,
        // as the null peek below shows.
        paid.findViewById(R.id.tvSubmit).performClick();
        waitFor(() -> "订单已支付".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        ServiceOrderDetailActivity activity = openOrder(5);
        activity.findViewById(R.id.tvSubmit).performClick();
        waitForWeChat();
        // Setting the only prepay's expire_at to 0 makes the server treat it as expired, so even a
        // paying user gets the failure popup and no service.
        server.table("wechat_prepays").get(0).getAsJsonObject().addProperty("expire_at", 0);
        WeChat.userPays(true);
        answerFromWeChat();
        assertEquals("支付失败,请重新支付！", ((TextView) popupView().findViewById(R.id.tvContent)).getText().toString());
        assertEquals(0, server.find("service_orders", 5).get("status").getAsInt());
        assertNull(server.find("user_services", "service_order_id", "5"));
    }
}
