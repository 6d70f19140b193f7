/*
 * Tests asking for a refund of a service order on the refund screen, logged in as user 1 against
 * the order seed. askRefund opens the screen for an order id, types a reason and submits it. After
 * that, a test either confirms the success popup or counts toasts. The stub server's
 * service_orders table shows the effect: status 2 with the stored reason, or an unchanged status
 * when the refund is refused.
 */
package com.music.classroom.view.activity.me;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.music.classroom.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

import static com.music.classroom.TestSupport.logIn;
import static com.music.classroom.TestSupport.popupView;
import static com.music.classroom.TestSupport.start;
import static com.music.classroom.TestSupport.waitFor;
import static com.music.classroom.view.activity.me.MeScreens.open;
import static com.music.classroom.view.activity.me.MeScreens.row;
import static com.music.classroom.view.activity.me.MeScreens.text;
import static com.music.classroom.view.activity.me.MeScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceRefundActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = start("seeds/myorders.json");
        logIn(server, 1);
    }

    /** Asks for a refund of a service order, as the order detail's refund button opens the screen. */
    private static ServiceRefundActivity askRefund(int serviceOrder, String reason) {
        // The order id goes in the "orderId" extra, the same key the order detail screen receives.
        ServiceRefundActivity activity = open(ServiceRefundActivity.class, "orderId", serviceOrder);
        type(activity, R.id.etRefund, reason);
        activity.findViewById(R.id.tvSubmit).performClick();
        return activity;
    }

    @Test
    public void asksForARefundOfAServiceThatTheOrderThenShowsAsRefunding() {
        ServiceRefundActivity activity = askRefund(1, "时间安排不开");
        // The submit answer arrives asynchronously, so the test waits for the confirmation popup
        // before tapping its OK button, which closes the screen.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        popupView().findViewById(R.id.tvOk).performClick();
        assertTrue(activity.isFinishing());
        JsonObject order = server.find("service_orders", 1);
        // Status 2 marks the order as refunding, and the typed reason is stored verbatim in
        // refund_reason.
        assertEquals(2, order.get("status").getAsInt());
        assertEquals("时间安排不开", order.get("refund_reason").getAsString());

        // Order detail for order 1 now shows its service as refunding, with the tvGo action
        // hidden.
        OrderDetailActivity detail = open(OrderDetailActivity.class, "orderId", 1);
        RecyclerView services = detail.findViewById(R.id.rvService);
        waitFor(() -> services.getAdapter() != null);
        assertEquals("退款中", text(row(services, 0), R.id.tvState));
        assertEquals(View.GONE, row(services, 0).findViewById(R.id.tvGo).getVisibility());
    }

    @Test
    public void refusesARefundNotAllowedOrOfAnUnpaidService() {
        // The book parcel (can_refund false), the unpaid question bank, a refund asked for already.
        server.find("service_orders", 6).addProperty("status", 2);
        // Orders 3, 5 and 6 are each refused for a different reason, as the comment above lists,
        // yet all give the same toast.
        for (int order : new int[]{3, 5, 6}) {
            // The count is taken before each submit so the wait ends on this order's new toast,
            // not on the previous order's identical text.
            int toasts = ShadowToast.shownToastCount();
            askRefund(order, "不想要了");
            waitFor(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals("该服务不可退款", ShadowToast.getTextOfLatestToast());
        }
        // Refusals leave statuses untouched: order 3 stays paid at 1 and order 5 stays unpaid at
        // 0.
        assertEquals(1, server.find("service_orders", 3).get("status").getAsInt());
        assertEquals(0, server.find("service_orders", 5).get("status").getAsInt());
    }
}
