/*
 * Tests the order confirmation screen against the orders seed, opening it with the courseId,
 * skuId, type and price extras that the course detail passes. Each test waits for the server
 * answers that fill the services, time slots, schedules and wallet. It then checks how each pick
 * changes the total and pays through the stubbed WeChat flow or the wallet. The test reads server
 * tables directly afterwards: lastOrder() takes the last orders row, and user_courses,
 * user_services, user_coupons and users show what the payment changed. Other cases cover a
 * cancelled or failed WeChat payment, coupons, a course already bought, and a logged-out or
 * revoked token leading to LoginActivity.
 */
package com.music.classroom.view.activity.main;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.music.classroom.R;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.view.activity.login.LoginActivity;
import com.music.classroom.view.activity.me.MyCourseActivity;
import com.music.classroom.view.activity.me.MyOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;
import stubs.wechat.WeChat;

import static com.music.classroom.OrderSupport.bought;
import static com.music.classroom.TestSupport.answerFromWeChat;
import static com.music.classroom.TestSupport.logIn;
import static com.music.classroom.TestSupport.popupView;
import static com.music.classroom.TestSupport.rowText;
import static com.music.classroom.TestSupport.start;
import static com.music.classroom.TestSupport.tapAgain;
import static com.music.classroom.TestSupport.waitFor;
import static com.music.classroom.TestSupport.waitForAnswers;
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
        // The course id comes from the seeded SKU row, so the extras always agree with the
        // server's data for that SKU.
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
        // Runs pending main-looper work first so a click's relayout has finished before the row is
        // looked up.
        shadowMainLooper().idle();
        return ((RecyclerView) activity.findViewById(list)).getLayoutManager().findViewByPosition(position);
    }

    /** The last order of the user, as the server keeps it. */
    private JsonObject lastOrder() {
        // Takes the row at size - 1, so it assumes at least one order exists, and an empty table
        // makes the index -1.
        return server.table("orders").get(server.table("orders").size() - 1).getAsJsonObject();
    }

    @Test
    public void paysForACourseAndItsServicesInWeChat() {
        logIn(server, 1);
        open(1, "1", "199.00");
        RecyclerView services = activity.findViewById(R.id.rvService);
        // Waits for both the services list and the wallet amount, which come from separate
        // answers.
        waitFor(() -> services.getAdapter() != null && "￥50.00".equals(text(R.id.tvWalletMoney)));
        assertEquals("钢琴基础入门", text(R.id.tvTitleContent));
        assertEquals("任课老师：张悦", text(R.id.tvTeacherName));
        // Every service is chosen; the question bank comes free with the learning service.
        assertEquals("￥0.00", rowText(services, 1, R.id.tvMoney));
        assertEquals("￥329.00", text(R.id.tvAllMoney));
        // Deselecting the third service gives 329 − 30 = 299, so that row costs 30. The learning
        // service is then 100, since 199 + 100 + 0 + 30 = 329.
        row(R.id.rvService, 2).performClick();
        assertEquals("￥299.00", text(R.id.tvAllMoney));

        activity.findViewById(R.id.tvSubmit).performClick();
        // WeChat is started only after the server has created the order, so the stub user pays
        // only once that start is queued.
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
        // user_courses links course 1 to the paid order. The two service rows show that learning
        // and the question bank were granted and the deselected third service was not.
        assertEquals(1, server.find("user_courses", "order_id", order.get("id").getAsString()).get("course_id").getAsInt());
        assertEquals("learning", server.find("user_services", "goods_id", "1").get("type").getAsString());
        assertEquals("question", server.find("user_services", "goods_id", "2").get("type").getAsString());
        assertEquals(2, server.table("user_services").size());
    }
    @Test
    public void picksAWeekDayAndTimeThenLeavesWeChatWithoutPaying() {
        logIn(server, 1);
        open(2, "1", "399.00");
        RecyclerView times = activity.findViewById(R.id.rvTime);
        // The first weekday offers two time slots, and picking the second weekday reloads the list
        // to one slot.
        waitFor(() -> times.getAdapter() != null && times.getAdapter().getItemCount() == 2);
        assertEquals("周二", rowText(activity.findViewById(R.id.rvWeek), 0, R.id.tvName));
        assertEquals("20:30-22:00", rowText(times, 1, R.id.tvName));
        row(R.id.rvWeek, 1).performClick();
        waitFor(() -> times.getAdapter().getItemCount() == 1);
        assertEquals("19:00-20:30", rowText(times, 0, R.id.tvName));
        assertEquals("￥399.00", text(R.id.tvAllMoney));

        activity.findViewById(R.id.tvSubmit).performClick();
        waitFor(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        // WeChat.userPays is not called, and the app shows a cancelled-payment toast. The order
        // stays at status 0 and no course is granted.
        answerFromWeChat();
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        JsonObject order = lastOrder();
        // time_id 3 is the slot shown after switching weekdays.
        assertEquals(3, order.get("time_id").getAsInt());
        assertEquals(0, order.get("status").getAsInt());
        assertTrue(server.table("user_courses").isEmpty());

        // The unpaid order waits in my orders (208).
        tapAgain(activity.findViewById(R.id.tvSubmit));
        // Submitting again ends with the screen finishing and MyOrderActivity opening, and the
        // orders table still holds one row, so no second order was made.
        waitFor(activity::isFinishing);
        assertEquals(MyOrderActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, server.table("orders").size());
    }

    @Test
    public void paysPartlyFromAShortWalletAfterConfirmingAndWeChatPayFails() {
        logIn(server, 1);
        open(4, "1", "99.00");
        RecyclerView times = activity.findViewById(R.id.rvTime);
        waitFor(() -> times.getAdapter() != null && "￥50.00".equals(text(R.id.tvWalletMoney)));
        assertEquals("18:00-19:00", rowText(times, 0, R.id.tvName));
        // Picks the second slot and turns the wallet on: 99 − 50 = 49 remains for WeChat.
        row(R.id.rvTime, 1).performClick();
        activity.findViewById(R.id.rlYuE).performClick();
        assertEquals("￥49.00", text(R.id.tvAllMoney));

        // The wallet falls short: WeChat pays the rest once the user agrees.
        activity.findViewById(R.id.tvSubmit).performClick();
        // The wallet cannot cover the total, so submitting first shows a confirmation popup whose
        // tvWeChat button goes on to pay.
        View confirm = popupView();
        confirm.findViewById(R.id.tvWeChat).performClick();
        waitFor(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        JsonObject order = lastOrder();
        assertEquals(5, order.get("time_id").getAsInt());
        // The order splits the price: 50.00 from the wallet and 49.00 by WeChat.
        assertEquals("50.00", order.get("balance_amount").getAsString());
        assertEquals("49.00", order.get("amount").getAsString());

        // The prepay ran out before the user paid: WeChat Pay fails.
        server.table("wechat_prepays").get(0).getAsJsonObject().addProperty("expire_at", 0);
        // With expire_at set to 0 on the only prepay row, the server rejects the payment even
        // though the stub user pays.
        WeChat.userPays(true);
        answerFromWeChat();
        assertEquals("支付失败,请重新支付！", ((TextView) popupView().findViewById(R.id.tvContent)).getText().toString());
        assertEquals(0, order.get("status").getAsInt());
        // The balance is still 50.00, so the failed payment took nothing from the wallet.
        assertEquals("50.00", server.find("users", 1).get("balance").getAsString());
    }

    @Test
    public void signsUpForAGroupBuyScheduleAfterSeeingItsLessons() {
        logIn(server, 1);
        open(3, "3", "199.00");
        RecyclerView schedules = activity.findViewById(R.id.rvBiao);
        RecyclerView services = activity.findViewById(R.id.rvService);
        // The total already includes the course's required services: 199 + 30 = 229.
        waitFor(() -> schedules.getAdapter() != null && services.getAdapter() != null && "￥229.00".equals(text(R.id.tvAllMoney)));
        // Picking the schedule asks for the services again.
        waitForAnswers();
        assertEquals(1, schedules.getAdapter().getItemCount());
        assertEquals("2024秋季班", rowText(schedules, 0, R.id.tvName));
        assertEquals("￥199.00", text(R.id.tvPrice));
        // The course's services must be bought with it.
        row(R.id.rvService, 0).performClick();
        // Tapping a required service leaves the total unchanged at 229.
        assertEquals("￥229.00", text(R.id.tvAllMoney));

        // Tapping the schedule row opens a popup listing its lesson days, and each day row holds
        // its own list of lessons.
        row(R.id.rvBiao, 0).performClick();
        View popup = popupView();
        RecyclerView days = popup.findViewById(R.id.rvSchedule);
        waitFor(() -> days.getAdapter() != null && days.getAdapter().getItemCount() == 2);
        // The spinner's schedules too (it selects the one picked, which asks for its lessons again).
        waitForAnswers();
        assertEquals("2024-11-08", rowText(days, 1, R.id.tvDate));
        // The lessons list is looked up inside the second day's row, because every day row has its
        // own rvHours.
        RecyclerView lessons = days.getLayoutManager().findViewByPosition(1).findViewById(R.id.rvHours);
        assertEquals("乐曲精讲", rowText(lessons, 1, R.id.tvContent));
        assertEquals("21:10-22:00", rowText(lessons, 1, R.id.tvTime));
        ((Spinner) popup.findViewById(R.id.spinner)).setSelection(1);
        // Selecting the spinner's second schedule reloads the days down to a single one.
        waitFor(() -> days.getAdapter().getItemCount() == 1);
        assertEquals("2025-03-01", rowText(days, 0, R.id.tvDate));

        activity.findViewById(R.id.tvSubmit).performClick();
        waitFor(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        WeChat.userPays(true);
        answerFromWeChat();
        JsonObject order = lastOrder();
        // A type 3 order carries the schedule id and a group id, and the amount includes the
        // required services.
        assertEquals("3", order.get("type").getAsString());
        assertEquals(1, order.get("schedule_id").getAsInt());
        assertEquals("229.00", order.get("amount").getAsString());
        assertEquals(1, order.get("status").getAsInt());
        // The first of two in a new group.
        assertEquals(0, server.find("course_groups", order.get("group_id").getAsInt()).get("status").getAsInt());
    }

    @Test
    public void takesAPickedCouponsMoneyOff() {
        logIn(server, 1);
        open(1, "1", "199.00");
        waitFor(() -> "￥329.00".equals(text(R.id.tvAllMoney)));
        activity.findViewById(R.id.llCoupon).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // The coupon picker receives the course id so it can filter coupons by course.
        assertEquals(1, pick.getIntExtra("course_id", 0));

        // Only the coupon not tied to another course can be used here.
        SelectCouponActivity coupons = Robolectric.buildActivity(SelectCouponActivity.class, pick).setup().get();
        RecyclerView list = coupons.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null);
        // Of the seeded coupons, only one is offered for course 1.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("新人立减券", rowText(list, 0, R.id.tvMan));
        assertEquals("20.00", rowText(list, 0, R.id.tvMoney));
        coupons.findViewById(R.id.right_icon_text).performClick();
        // Confirming with nothing picked only shows a toast, and the picker stays open until a row
        // is picked.
        assertEquals("请选择优惠卷", ShadowToast.getTextOfLatestToast());
        list.getLayoutManager().findViewByPosition(0).performClick();
        tapAgain(coupons.findViewById(R.id.right_icon_text));
        assertTrue(coupons.isFinishing());
        // The picker's result code and intent are handed to the order screen through
        // receiveResult, which is how the chosen coupon reaches it here.
        shadowOf(activity).receiveResult(pick, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        assertEquals("已减￥20.00", text(R.id.tvCoupon));
        // 329 − 20 = 309.
        assertEquals("￥309.00", text(R.id.tvAllMoney));

        activity.findViewById(R.id.tvSubmit).performClick();
        waitFor(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        WeChat.userPays(true);
        answerFromWeChat();
        JsonObject order = lastOrder();
        assertEquals("20.00", order.get("coupon_amount").getAsString());
        assertEquals("309.00", order.get("amount").getAsString());
        // The used coupon row now points at the new order, and its status is 1.
        assertEquals(order.get("id").getAsInt(), server.find("user_coupons", 1).get("order_id").getAsInt());
        assertEquals(1, server.find("user_coupons", 1).get("status").getAsInt());
    }

    @Test
    public void sendsTheLoggedOutToLogInAndTheBuyerToTheirCourses() {
        open(1, "1", "199.00");
        waitFor(() -> "钢琴基础入门".equals(text(R.id.tvTitleContent)));
        activity.findViewById(R.id.tvSubmit).performClick();
        // Submitting while logged out opens LoginActivity, and lastStarted() drains every queued
        // start so earlier ones do not hide it.
        assertEquals(LoginActivity.class.getName(), lastStarted());
        // The logged-out screen's wallet request answers 401, which clears the token: let it land
        // before logging in.
        waitForAnswers();

        // Bought before: the order is refused (209) and my courses open.
        logIn(server, 1);
        // bought() records course 1 as already owned by user 1. The next submit is refused,
        // MyCourseActivity opens, and no new order row appears.
        bought(server, 1, 1, "1");
        open(1, "1", "199.00");
        waitFor(() -> "￥329.00".equals(text(R.id.tvAllMoney)));
        activity.findViewById(R.id.tvSubmit).performClick();
        waitFor(activity::isFinishing);
        assertEquals(MyCourseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, server.table("orders").size());

        // A token the server no longer knows: cleared, and the log-in opens.
        server.revoke(SpUtil.getInstance(activity).getString("token", ""));
        // With the token revoked, the screen's requests are rejected. Once the answers land, the
        // stored token is empty and the log-in screen is the last screen started.
        open(2, "1", "399.00");
        waitForAnswers();
        assertEquals("", SpUtil.getInstance(activity).getString("token", ""));
        assertEquals(LoginActivity.class.getName(), lastStarted());
    }

    @Test
    public void paysFromTheWalletAloneAndOffersTheDroppedLearningService() {
        logIn(server, 1);
        // A balance of 500 lets the wallet cover the whole total.
        server.find("users", 1).addProperty("balance", "500.00");
        open(1, "1", "199.00");
        waitFor(() -> "￥329.00".equals(text(R.id.tvAllMoney)) && "￥500.00".equals(text(R.id.tvWalletMoney)));
        // Without the learning service the question bank costs its price again, and is dropped too.
        row(R.id.rvService, 0).performClick();
        // With learning off, the question bank shows its full 50 but is dropped as well, so the
        // total is 199 + 30 = 229.
        assertEquals("￥50.00", rowText(activity.findViewById(R.id.rvService), 1, R.id.tvMoney));
        assertEquals("￥229.00", text(R.id.tvAllMoney));
        activity.findViewById(R.id.rlYuE).performClick();
        // The wallet covers the whole 229, so the total shown drops to zero.
        assertEquals("￥0.00", text(R.id.tvAllMoney));

        // The wallet covers it all: paid without WeChat (206), then the learning service is offered.
        activity.findViewById(R.id.tvSubmit).performClick();
        // WeChat is never started here: the balance pays, and a success toast is awaited instead.
        waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        popupView().findViewById(R.id.tvServiceDetail).performClick();
        Intent services = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayServiceActivity.class.getName(), services.getComponent().getClassName());
        assertEquals(1, services.getIntExtra("courseId", 0));
        JsonObject order = lastOrder();
        assertEquals("balance", order.get("payment_method").getAsString());
        assertEquals("229.00", order.get("balance_amount").getAsString());
        // 500 − 229 = 271 is left in the wallet.
        assertEquals("271.00", server.find("users", 1).get("balance").getAsString());
        assertEquals(1, server.table("user_courses").size());
    }

    @Test
    public void paysFromTheWalletWhenItCoversTheTotalLessTheCoupon() {
        logIn(server, 1);
        // 320 is below 329 but at least 329 − 20 = 309, so the wallet covers the total only once
        // the coupon is applied.
        server.find("users", 1).addProperty("balance", "320.00");
        open(1, "1", "199.00");
        waitFor(() -> "￥329.00".equals(text(R.id.tvAllMoney)) && "￥320.00".equals(text(R.id.tvWalletMoney)));
        // Lets every pending answer land before the coupon result is delivered.
        waitForAnswers();
        activity.findViewById(R.id.llCoupon).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // The result is given directly instead of running the picker: code 1000 with the amount
        // 20.00 and coupon id 1.
        shadowOf(activity).receiveResult(pick, 1000, new Intent().putExtra("data", "20.00").putExtra("couponId", 1));
        activity.findViewById(R.id.rlYuE).performClick();
        assertEquals("￥0.00", text(R.id.tvAllMoney));

        activity.findViewById(R.id.tvSubmit).performClick();
        waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject order = lastOrder();
        assertEquals("balance", order.get("payment_method").getAsString());
        assertEquals("309.00", order.get("balance_amount").getAsString());
        // 320 − 309 = 11 is left.
        assertEquals("11.00", server.find("users", 1).get("balance").getAsString());
    }

    /** The class of the last screen the app started. */
    private String lastStarted() {
        // Drains the queue of started intents and keeps the last one. It returns null when nothing
        // was started.
        Intent last = null;
        for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null; next = shadowOf(activity).getNextStartedActivity()) {
            last = next;
        }
        return last == null ? null : last.getComponent().getClassName();
    }
}
