/*
 * Checks reviews of course orders for user 1 from seeds/myorders.json. The first test goes from
 * the order list through the review screen, including a blank attempt, to the course's review
 * list. The second checks the server's refusals of a second review and of a review on an unpaid
 * order. setUp starts a fresh server and logs in before each test, so course_evaluates holds one
 * seeded review at the start.
 */
package com.music.classroom.view.activity.me;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.music.classroom.R;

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
import static com.music.classroom.view.activity.me.MeScreens.open;
import static com.music.classroom.view.activity.me.MeScreens.row;
import static com.music.classroom.view.activity.me.MeScreens.tap;
import static com.music.classroom.view.activity.me.MeScreens.text;
import static com.music.classroom.view.activity.me.MeScreens.type;
import static com.music.classroom.view.activity.me.MyOrderActivityTest.icon;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushCommentActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = start("seeds/myorders.json");
        logIn(server, 1);
    }

    @Test
    public void reviewsAPaidOrderAndTheReviewShowsAmongTheCoursesReviews() {
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        RecyclerView list = orders.findViewById(R.id.recyclerView);
        // The list must hold all three orders before row 2, the paid order with a review button,
        // is tapped.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        Intent review = tap(orders, row(list, 2).findViewById(R.id.ivEvaluate));
        // The review screen is built from the intent the tap returned. Its header comes from that
        // intent or its load.
        PushCommentActivity activity = Robolectric.buildActivity(PushCommentActivity.class, review).setup().get();
        assertEquals("钢琴基础入门", text(activity, R.id.tvCourseTitle));
        assertEquals("张悦", text(activity, R.id.tvTeacher));
        assertEquals("2024-09-01 10:00:00", text(activity, R.id.tvTime));

        // An empty review is not sent.
        type(activity, R.id.etComment, "  ");
        // Whitespace alone counts as empty: a toast asks for text, and no row is added to
        // course_evaluates.
        activity.findViewById(R.id.tvSubmit).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.table("course_evaluates").size());

        type(activity, R.id.etComment, "讲得清楚，进步很快");
        // The second submit uses tapAgain; the screen finishes with result code 1000 once the
        // server accepts.
        tapAgain(activity.findViewById(R.id.tvSubmit));
        waitFor(activity::isFinishing);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1000, shadowOf(activity).getResultCode());
        // The result is delivered to the order list by hand. Code 1000 switches row 2's icon to
        // evaluate_end_icon.
        shadowOf(orders).receiveResult(review, 1000, null);
        assertEquals(R.mipmap.evaluate_end_icon, icon(list, 2, R.id.ivEvaluate));

        // Newest first, after the list's head row.
        CourseEvaluateActivity reviews = open(CourseEvaluateActivity.class, "course_id", 1);
        RecyclerView rows = reviews.findViewById(R.id.recyclerView);
        // Three items: the head row, the seeded review and the new one. The new one is row 1
        // because it is newest.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
        assertEquals("讲得清楚，进步很快", text(row(rows, 1), R.id.tvContent));
        // The review carries the reviewer's nickname, 李明 for user 1.
        assertEquals("李明", text(row(rows, 1), R.id.tvName));
    }

    /** Reviews an order from a fresh screen and gives the toast the answer brings. */
    private static String review(int order) {
        // Opens a fresh review screen for the given order with a title extra and submits "很好". The
        // toast count is taken before the click, so the wait ends on the server's answer and not
        // on an earlier toast.
        PushCommentActivity activity = open(PushCommentActivity.class, "order_id", order, "title", "课程");
        type(activity, R.id.etComment, "很好");
        int toasts = ShadowToast.shownToastCount();
        activity.findViewById(R.id.tvSubmit).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void refusesASecondReviewAndOneOfAnUnpaidOrder() {
        // Marking order 1 reviewed in the stub makes the server refuse it. Order 2 is unpaid and
        // also refused, so the table keeps its single seeded row.
        server.find("orders", 1).addProperty("is_evaluate", 1);
        assertEquals("该订单已评价", review(1));
        assertEquals("订单未支付，不能评价", review(2));
        assertEquals(1, server.table("course_evaluates").size());
    }
}
