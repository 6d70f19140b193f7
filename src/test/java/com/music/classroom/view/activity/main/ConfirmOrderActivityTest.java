package com.music.classroom.view.activity.main;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.music.classroom.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;
import stubs.wechat.WeChat;

import static com.music.classroom.TestSupport.answerFromWeChat;
import static com.music.classroom.TestSupport.logIn;
import static com.music.classroom.TestSupport.popupView;
import static com.music.classroom.TestSupport.rowText;
import static com.music.classroom.TestSupport.start;
import static com.music.classroom.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderActivityTest {

    private StubServer server;
    private ConfirmOrderActivity activity;

    @Before
    public void setUp() {
        server = start("seeds/orders.json");
    }

    /** Opens the order screen as the course detail's sign-up button does. */
    private void open(int skuId, String type, String price) {
        JsonObject sku = server.find("course_skus", skuId);
        activity = Robolectric.buildActivity(ConfirmOrderActivity.class, new Intent()
                .putExtra("courseId", sku.get("course_id").getAsInt()).putExtra("skuId", skuId)
                .putExtra("type", type).putExtra("price", price)).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A row of one of the screen's lists, as laid out now. */
    private View row(int list, int position) {
        shadowMainLooper().idle();
        return ((RecyclerView) activity.findViewById(list)).getLayoutManager().findViewByPosition(position);
    }

    /** The last order of the user, as the server keeps it. */
    private JsonObject lastOrder() {
        return server.table("orders").get(server.table("orders").size() - 1).getAsJsonObject();
    }

    @Test
    public void paysForACourseAndItsServicesInWeChat() {
        logIn(server, 1);
        open(1, "1", "199.00");
        RecyclerView services = activity.findViewById(R.id.rvService);
        waitFor(() -> services.getAdapter() != null && "￥50.00".equals(text(R.id.tvWalletMoney)));
        assertEquals("钢琴基础入门", text(R.id.tvTitleContent));
        assertEquals("任课老师：张悦", text(R.id.tvTeacherName));
        // Every service is chosen; the question bank comes free with the learning service.
        assertEquals("￥0.00", rowText(services, 1, R.id.tvMoney));
        assertEquals("￥329.00", text(R.id.tvAllMoney));
        row(R.id.rvService, 2).performClick();
        assertEquals("￥299.00", text(R.id.tvAllMoney));

        activity.findViewById(R.id.tvSubmit).performClick();
        waitFor(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        WeChat.userPays(true);
        answerFromWeChat();
        View result = popupView();
        assertEquals("恭喜您，支付成功！", ((TextView) result.findViewById(R.id.tvContent)).getText().toString());
        result.findViewById(R.id.tvSuccess).performClick();
        assertEquals(100, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());

        JsonObject order = lastOrder();
        assertEquals(1, order.get("status").getAsInt());
        assertEquals("299.00", order.get("amount").getAsString());
        assertEquals(1, server.find("user_courses", "order_id", order.get("id").getAsString()).get("course_id").getAsInt());
        assertEquals("learning", server.find("user_services", "goods_id", "1").get("type").getAsString());
        assertEquals("question", server.find("user_services", "goods_id", "2").get("type").getAsString());
        assertEquals(2, server.table("user_services").size());
    }
}
