/*
 * Exercises redeeming activation codes against seeds/myorders.json as logged-in user 1. setUp
 * opens ActivationCodeActivity and waits for its rules text. send types a code, taps send, waits
 * for either a new toast or a started screen, and returns the intent or null. A course code leads
 * to CodeExchangeCourseActivity, where a day and a time are picked. A service code leads to
 * CodeExchangeServiceActivity, where a college and a rank are picked. Tests check both the screens
 * and the rows the stub server holds afterwards, refusals of empty, unknown, expired and used
 * codes, and closing the course screen before it loads.
 */
package com.music.classroom.view.activity.me;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.music.classroom.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

import static com.music.classroom.TestSupport.logIn;
import static com.music.classroom.TestSupport.start;
import static com.music.classroom.TestSupport.tapAgain;
import static com.music.classroom.TestSupport.waitFor;
import static com.music.classroom.TestSupport.waitForAnswers;
import static com.music.classroom.view.activity.me.MeScreens.row;
import static com.music.classroom.view.activity.me.MeScreens.text;
import static com.music.classroom.view.activity.me.MeScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivationCodeActivityTest {

    /**
     * Kept so tests can read the tables redemption writes to.
     */
    private StubServer server;
    private ActivationCodeActivity activity;

    @Before
    public void setUp() {
        server = start("seeds/myorders.json");
        logIn(server, 1);
        activity = Robolectric.buildActivity(ActivationCodeActivity.class).setup().get();
        // The rules text is loaded, so its being non-empty marks the screen as ready for send.
        waitFor(() -> !text(activity, R.id.tv_content).isEmpty());
    }

    /** Enters a code and sends it; gives the screen it opens, or null after the toast of a refusal. */
    private Intent send(String code) {
        // The count is taken before the tap so the wait tells a new toast from an old one, which
        // matters when the same refusal text repeats.
        int toasts = ShadowToast.shownToastCount();
        type(activity, R.id.etCode, code);
        tapAgain(activity.findViewById(R.id.tvSend));
        // peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity below
        // still returns it, or null when only a toast came.
        waitFor(() -> ShadowToast.shownToastCount() > toasts || shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The toast a tap on the control brings (after the answer). */
    private static String toastOf(android.view.View control) {
        // The same before-and-after count as send, but only a new toast ends the wait.
        int toasts = ShadowToast.shownToastCount();
        tapAgain(control);
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void redeemsACourseCodeOnceAtAChosenTime() {
        assertEquals("1. 每个激活码只能使用一次；2. 激活后在我的课程或我的服务中查看。", text(activity, R.id.tv_content));
        Intent exchange = send("KC2024A");
        assertEquals(CodeExchangeCourseActivity.class.getName(), exchange.getComponent().getClassName());
        assertEquals(2, exchange.getIntExtra("relate_id", 0));

        CodeExchangeCourseActivity course = Robolectric.buildActivity(CodeExchangeCourseActivity.class, exchange).setup().get();
        RecyclerView days = course.findViewById(R.id.rvWeek);
        RecyclerView times = course.findViewById(R.id.rvDay);
        // The first day offers two times; picking day 1 narrows the list to one, 19:00-20:30.
        waitFor(() -> times.getAdapter() != null && times.getAdapter().getItemCount() == 2);
        assertEquals("声乐提高班·周二周四班", text(course, R.id.tvTitle));
        assertEquals("8课时", text(course, R.id.tvCount));
        row(days, 1).performClick();
        waitFor(() -> times.getAdapter().getItemCount() == 1);
        assertEquals("19:00-20:30", text(row(times, 0), R.id.tvName));

        course.findViewById(R.id.tvSubmit).performClick();
        waitFor(course::isFinishing);
        assertEquals("激活成功", ShadowToast.getTextOfLatestToast());
        // The redemption order is found by its payment_method; time_id 3 is the time picked above,
        // and the new user_courses row for sku 2 points back to it through order_id.
        JsonObject order = server.find("orders", "payment_method", "exchange_code");
        assertEquals(3, order.get("time_id").getAsInt());
        assertEquals(1, order.get("status").getAsInt());
        assertEquals(order.get("id").getAsInt(), server.find("user_courses", "sku_id", "2").get("order_id").getAsInt());

        // Used: the code's error, where it is looked up and where it is redeemed.
        assertNull(send("KC2024A"));
        assertEquals("该激活码已被使用", ShadowToast.getTextOfLatestToast());
        // The course screen is built again from the same intent to show that submitting checks use
        // as well, not only the lookup in send.
        CodeExchangeCourseActivity again = Robolectric.buildActivity(CodeExchangeCourseActivity.class, exchange).setup().get();
        waitFor(() -> ((RecyclerView) again.findViewById(R.id.rvDay)).getAdapter() != null);
        assertEquals("该激活码已被使用", toastOf(again.findViewById(R.id.tvSubmit)));
        // The two courses of the seed and the one redeemed.
        assertEquals(3, server.table("user_courses").size());
        // Delivering result code 100 for the exchange intent makes the code screen finish.
        shadowOf(activity).receiveResult(exchange, 100, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closingTheCourseScreenBeforeItsInfoAnswersCrashesNothing() {
        // The screen is started but finished and destroyed before its course info answers;
        // waitForAnswers then lets those answers arrive, and the test passes as long as nothing
        // throws.
        ActivityController<CodeExchangeCourseActivity> course = Robolectric.buildActivity(CodeExchangeCourseActivity.class, send("KC2024A")).create().start().resume();
        course.get().finish();
        course.pause().stop().destroy();
        waitForAnswers();
    }

    @Test
    public void redeemsAServiceCodeForAChosenCollegeAndRank() {
        Intent exchange = send("FW2024B");
        assertEquals(CodeExchangeServiceActivity.class.getName(), exchange.getComponent().getClassName());
        CodeExchangeServiceActivity service = Robolectric.buildActivity(CodeExchangeServiceActivity.class, exchange).setup().get();
        RecyclerView colleges = service.findViewById(R.id.rvCollege);
        RecyclerView ranks = service.findViewById(R.id.rvRank);
        // Both the rank adapter and the duration text come from loads; waiting on both means the
        // service info is in before rows are read.
        waitFor(() -> ranks.getAdapter() != null && "时长：365天".equals(text(service, R.id.tvDay)));
        assertEquals("考级题库", text(service, R.id.tvTitle));
        assertEquals("中国音乐学院", text(row(colleges, 1), R.id.tvName));
        row(colleges, 1).performClick();
        waitFor(() -> ranks.getAdapter().getItemCount() == 2);
        row(ranks, 1).performClick();

        service.findViewById(R.id.tvSubmit).performClick();
        waitFor(service::isFinishing);
        assertEquals("激活成功", ShadowToast.getTextOfLatestToast());
        // The service screen sets result code 100, the code the code screen finishes on in the
        // course test.
        assertEquals(100, shadowOf(service).getResultCode());
        // The new user_services row for goods 6 records the picked college 2 and rank 4, from row
        // 1 of each list.
        JsonObject mine = server.find("user_services", "goods_id", "6");
        assertEquals("question", mine.get("type").getAsString());
        assertEquals(2, mine.get("college_id").getAsInt());
        assertEquals(4, mine.get("rank_id").getAsInt());
    }

    @Test
    public void refusesACodeLeftEmptyUnknownOrExpired() {
        // A code of only spaces counts as empty.
        assertNull(send("  "));
        assertEquals("请输入激活码", ShadowToast.getTextOfLatestToast());
        assertNull(send("NOPE2024"));
        assertEquals("激活码不存在", ShadowToast.getTextOfLatestToast());
        assertNull(send("OLD2023"));
        assertEquals("该激活码已过期", ShadowToast.getTextOfLatestToast());
    }
}
