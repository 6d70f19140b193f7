/*
 * Robolectric tests of MyCourseActivity against a stub server seeded with orders, with user 1
 * logged in before each test. The first test checks the placeholder row, then records purchases on
 * the server and refreshes. It checks the rows, the add-on service button, and the detail and
 * live-class Intents. The second follows the service button into PayServiceActivity, picks
 * services, pays through the stub WeChat and checks the saved records, and that the button hides
 * once the result comes back. The third submits before the services have loaded.
 */
package com.music.classroom.view.activity.me;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.music.classroom.R;
import com.music.classroom.view.activity.main.CourseDetailActivity;
import com.music.classroom.view.activity.main.CourseLiveActivity;
import com.music.classroom.view.activity.main.PayServiceActivity;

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
import static com.music.classroom.TestSupport.pull;
import static com.music.classroom.TestSupport.rowText;
import static com.music.classroom.TestSupport.start;
import static com.music.classroom.TestSupport.tapAgain;
import static com.music.classroom.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

@RunWith(RobolectricTestRunner.class)
public class MyCourseActivityTest {

    /**
     * Set up in setUp before each test; tests may add purchases to it before open() so that the
     * first load already sees them.
     */
    private StubServer server;
    private MyCourseActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        server = start("seeds/orders.json");
        logIn(server, 1);
    }

    /**
     * Only waits for an adapter; callers that read rows wait again or go through row.
     */
    private void open() {
        activity = Robolectric.buildActivity(MyCourseActivity.class).setup().get();
        list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null);
    }

    /**
     * Idles the main looper first so that pending layout work runs; the position must already be
     * laid out, or findViewByPosition returns null.
     */
    private View row(RecyclerView rows, int position, int id) {
        shadowMainLooper().idle();
        return rows.getLayoutManager().findViewByPosition(position).findViewById(id);
    }

    @Test
    public void listsNothingUntilACourseIsPaidThenOpensItsDetailOrClass() {
        open();
        // An empty list is shown as one placeholder row, not as zero items.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("什么都没有哦？!", rowText(list, 0, R.id.tvTitle));

        // The purchases are written straight to the server, so the screen shows them only after
        // the refresh below.
        bought(server, 1, 1, "1");
        bought(server, 1, 2, "1");
        // A pull with true reloads the list from the start.
        pull(activity.findViewById(R.id.rl_refresh), true);
        // Course 2, recorded last, comes first, so the wait checks both the count and the top row.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && "声乐提高班".equals(rowText(list, 0, R.id.tvTitle)));
        assertEquals("钢琴基础入门", rowText(list, 1, R.id.tvTitle));
        assertEquals("陈航", rowText(list, 0, R.id.tvTeacher));
        // Only the piano course has services to add.
        assertEquals(View.GONE, row(list, 0, R.id.tvService).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1, R.id.tvService).getVisibility());

        list.getLayoutManager().findViewByPosition(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("skuId", 0));

        // The storage, camera and audio permissions are granted before the tvState tap whose
        // started Intent is read next.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        row(list, 0, R.id.tvState).performClick();
        Intent live = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseLiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(2, live.getIntExtra("course_id", 0));
        assertEquals(2, live.getIntExtra("teacher_id", 0));
        // mode arrives as a String extra, unlike the int ids.
        assertEquals("2", live.getStringExtra("mode"));
    }

    @Test
    public void buysTheCoursesAddOnServices() {
        bought(server, 1, 1, "1");
        open();
        row(list, 0, R.id.tvService).performClick();
        Intent upgrade = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayServiceActivity.class.getName(), upgrade.getComponent().getClassName());

        PayServiceActivity pay = Robolectric.buildActivity(PayServiceActivity.class, upgrade).setup().get();
        RecyclerView services = pay.findViewById(R.id.recyclerView);
        TextView total = pay.findViewById(R.id.tvAllMoney);
        waitFor(() -> services.getAdapter() != null);
        assertEquals(3, services.getAdapter().getItemCount());
        pay.findViewById(R.id.tvSubmit).performClick();
        // Submitting with nothing selected gives this toast.
        assertEquals("请选择服务", ShadowToast.getTextOfLatestToast());
        // The learning service brings the question bank with it, free.
        services.getLayoutManager().findViewByPosition(0).performClick();
        // Picking row 0 costs 100, and row 1 then shows 0.00 because it comes with row 0.
        assertEquals("￥100.00", total.getText().toString());
        assertEquals("￥0.00", rowText(services, 1, R.id.tvMoney));
        services.getLayoutManager().findViewByPosition(2).performClick();
        // Picking row 2 adds 30: 100 + 0 + 30 = 130.
        assertEquals("￥130.00", total.getText().toString());

        tapAgain(pay.findViewById(R.id.tvSubmit));
        // Waits until the pay screen has started its payment activity before the stub user pays.
        waitFor(() -> shadowOf(pay.getApplication()).peekNextStartedActivity() != null);
        WeChat.userPays(true);
        // The stub is set to succeed first; then its answer is delivered to the app.
        answerFromWeChat();
        popupView().findViewById(R.id.tvSuccess).performClick();
        // Tapping the success popup ends the screen with result code 100.
        assertEquals(100, shadowOf(pay).getResultCode());
        // All three picked services are saved, the free one included.
        assertEquals(3, server.table("user_services").size());
        for (JsonElement order : server.table("service_orders")) {
            assertEquals(1, order.getAsJsonObject().get("status").getAsInt());
        }

        // Back in my courses, nothing is left to add.
        shadowOf(activity).receiveResult(upgrade, 100, null);
        waitFor(() -> row(list, 0, R.id.tvService).getVisibility() == View.GONE);
        // The service order found by goods_id "2" is stored at 0.00.
        assertEquals("0.00", server.find("service_orders", "goods_id", "2").get("amount").getAsString());
    }

    @Test
    public void submittingBeforeTheServicesCameAsksToChooseOne() {
        bought(server, 1, 1, "1");
        open();
        row(list, 0, R.id.tvService).performClick();
        Intent upgrade = shadowOf(activity).getNextStartedActivity();
        // Only created: the services' answer is not handled yet.
        PayServiceActivity pay = Robolectric.buildActivity(PayServiceActivity.class, upgrade).create().get();
        assertNull(((RecyclerView) pay.findViewById(R.id.recyclerView)).getAdapter());
        // With no adapter at all, submitting gives the same toast as with nothing selected.
        pay.findViewById(R.id.tvSubmit).performClick();
        assertEquals("请选择服务", ShadowToast.getTextOfLatestToast());
    }
}
