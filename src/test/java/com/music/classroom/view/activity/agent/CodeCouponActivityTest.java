/*
 * A member logged in as user 1 opens the coupon screen with an agent number, as scanning that
 * agent's code would, and claims the campaign coupon from the agent seed on the stub server. One
 * test follows the claim through to the member's coupon list and on to the course list. The other
 * checks that claiming again from a fresh screen is refused and adds no row.
 */
package com.music.classroom.view.activity.agent;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.music.classroom.R;
import com.music.classroom.view.activity.main.CourseListActivity;
import com.music.classroom.view.activity.me.MyCouponActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

import static com.music.classroom.TestSupport.logIn;
import static com.music.classroom.TestSupport.start;
import static com.music.classroom.TestSupport.tapAgain;
import static com.music.classroom.TestSupport.waitFor;
import static com.music.classroom.view.activity.me.MeScreens.row;
import static com.music.classroom.view.activity.agent.AgentScreens.rows;
import static com.music.classroom.view.activity.agent.AgentScreens.tapTo;
import static com.music.classroom.view.activity.agent.AgentScreens.text;
import static com.music.classroom.view.activity.agent.AgentScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** A member (user 1, bound to agent FX10001) claims the coupon of the agent's campaign. */
@RunWith(RobolectricTestRunner.class)
public class CodeCouponActivityTest {

    private StubServer server;
    private CodeCouponActivity coupon;

    @Before
    public void setUp() {
        // The agent seed holds one user_coupons row before each test, which the counts below rely
        // on.
        server = start("seeds/agent.json");
        logIn(server, 1);
        // as the scan of the agent's QR code starts it (through AgentCouponPopup)
        Intent intent = new Intent().putExtra("fenxiao_no", "FX10001");
        // The coupon is looked up from the fenxiao_no extra alone; no other extra is passed.
        coupon = Robolectric.buildActivity(CodeCouponActivity.class, intent).setup().get();
        // The title appears only once the server has answered, so setUp waits for it before any
        // test reads the screen.
        waitForText(coupon.getWindow().getDecorView(), R.id.tvMan, "新人立减券");
    }

    @Test
    public void claimsTheCouponAndSeesItAmongMyCoupons() {
        View root = coupon.getWindow().getDecorView();
        assertEquals("20.00", text(root, R.id.tvMoney));
        assertEquals("2024-01-01-2099-12-31", text(root, R.id.tvTime));
        assertEquals("满100元可用", text(root, R.id.tvText));
        // The usage text loads on its own, so it is waited for separately.
        waitForText(root, R.id.tvContent, "每张优惠券仅限使用一次，过期作废。");

        // Claiming both shows the success toast and opens the member's coupon list.
        MyCouponActivity mine = tapTo(coupon, coupon.findViewById(R.id.tvReceive), MyCouponActivity.class);
        assertEquals("优惠卷领取成功", ShadowToast.getTextOfLatestToast());
        // The claim is the second user_coupons row, linking user 1 to coupon 1.
        JsonObject received = server.find("user_coupons", 2);
        assertEquals(1, received.get("user_id").getAsInt());
        assertEquals(1, received.get("coupon_id").getAsInt());

        RecyclerView list = mine.findViewById(R.id.recyclerView);
        // Two rows: the new coupon plus the one the seed already held.
        assertEquals(2, rows(list));
        View newest = row(list, 0);
        assertEquals("新人立减券", text(newest, R.id.tvMan));
        assertEquals("2099-12-31到期", text(newest, R.id.tvTime));
        // The seeded coupon shows a different validity text from the dated one.
        assertEquals("永久有效", text(row(list, 1), R.id.tvTime));
        // the description below the list (the rows have a tvContent of their own)
        ViewGroup page = (ViewGroup) list.getParent();
        // The description is taken as the page's last child, because looking up tvContent by id on
        // the page would find a row's field first.
        TextView description = (TextView) page.getChildAt(page.getChildCount() - 1);
        assertEquals(R.id.tvContent, description.getId());
        waitFor(() -> "每张优惠券仅限使用一次，过期作废。".contentEquals(description.getText()));

        newest.findViewById(R.id.tvGo).performClick();
        // Using the coupon starts the course list straight away, so the Intent can be read without
        // waiting.
        Intent use = shadowOf(mine).getNextStartedActivity();
        assertEquals(CourseListActivity.class.getName(), use.getComponent().getClassName());
        // class_id 0 is passed, so the course list is opened without a chosen class.
        assertEquals(0, use.getIntExtra("class_id", -1));
    }

    @Test
    public void aCouponIsReceivedOnce() {
        coupon.findViewById(R.id.tvReceive).performClick();
        // A successful claim closes the screen.
        waitFor(coupon::isFinishing);

        CodeCouponActivity again = Robolectric.buildActivity(CodeCouponActivity.class,
                new Intent().putExtra("fenxiao_no", "FX10001")).setup().get();
        waitForText(again.getWindow().getDecorView(), R.id.tvMan, "新人立减券");
        tapAgain(again.findViewById(R.id.tvReceive));
        waitFor(() -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        // Still two rows: the seeded one and the first claim; the refused claim added none.
        assertEquals(2, server.table("user_coupons").size());
    }
}
