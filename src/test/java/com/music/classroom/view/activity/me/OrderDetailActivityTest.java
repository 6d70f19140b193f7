/*
 * Checks the course order detail of user 1 from seeds/myorders.json in three cases. Order 1 is
 * paid and has services, teacher contact, refund and class entry. Order 3 is a forming group
 * shared by link and WeChat. Order 2 is unpaid and paid through the stub WeChat, first cancelled
 * and then paid. setUp runs before each test: it starts a fresh server, logs user 1 in and grants
 * storage, camera and audio permissions up front.
 */
package com.music.classroom.view.activity.me;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.music.classroom.R;
import com.music.classroom.view.activity.main.CourseLiveActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;
import stubs.wechat.WeChat;

import static com.music.classroom.OrderSupport.showsQrCode;
import static com.music.classroom.TestSupport.answerFromWeChat;
import static com.music.classroom.TestSupport.logIn;
import static com.music.classroom.TestSupport.popupView;
import static com.music.classroom.TestSupport.start;
import static com.music.classroom.TestSupport.tapAgain;
import static com.music.classroom.TestSupport.waitFor;
import static com.music.classroom.view.activity.me.MeScreens.open;
import static com.music.classroom.view.activity.me.MeScreens.row;
import static com.music.classroom.view.activity.me.MeScreens.tap;
import static com.music.classroom.view.activity.me.MeScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

    /**
     * Set anew in setUp for each test, so a test can read the stub tables its screen changed.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = start("seeds/myorders.json");
        logIn(server, 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Reads the text of the first item of the primary clip. It fails if nothing has been copied
     * yet.
     */
    private static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void showsAPaidOrderAndItsServicesThenOpensTheClassTheTeacherAndARefund() {
        OrderDetailActivity activity = open(OrderDetailActivity.class, "orderId", 1);
        RecyclerView services = activity.findViewById(R.id.rvService);
        // Every header field below is read only after the services adapter exists, which means the
        // detail answer has arrived.
        waitFor(() -> services.getAdapter() != null);
        assertEquals("钢琴基础入门", text(activity, R.id.tvCourseTitle));
        assertEquals("讲师：张悦", text(activity, R.id.tvTeacherName));
        assertEquals("实付：￥329.00", text(activity, R.id.tvXianPrice));
        assertEquals("微信支付", text(activity, R.id.tvPayCode));
        assertEquals("C202409010000001", text(activity, R.id.tvOrderNumber));
        assertEquals("2024-09-01 10:00:00", text(activity, R.id.tvOrderTime));
        // The order has no coupon, so its coupon row is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.llCoupon).getVisibility());
        assertEquals(3, services.getAdapter().getItemCount());
        assertEquals("课后陪练", text(row(services, 0), R.id.tvTitle));
        assertEquals("退款", text(row(services, 0), R.id.tvState));
        assertEquals("加老师微信", text(row(services, 0), R.id.tvGo));
        // The book parcel cannot be refunded.
        assertEquals(View.GONE, row(services, 2).findViewById(R.id.tvState).getVisibility());

        // The learning service's teacher: copy my number for them, or save their QR code.
        row(services, 0).findViewById(R.id.tvGo).performClick();
        // popupView returns the popup the tvGo click opened. It shows the teacher's name and the
        // user's own number.
        View popup = popupView();
        assertEquals("陈航", text(popup, R.id.tvTeacherName));
        assertEquals("U000001", text(popup, R.id.tvUserNo));
        // The teacher's QR image loads asynchronously; showsQrCode is polled until it is
        // displayed.
        waitFor(() -> showsQrCode(popup.findViewById(R.id.ivImage)));
        popup.findViewById(R.id.tvCopy).performClick();
        // The copy button puts the user's number, not the teacher's name, on the clipboard.
        assertEquals("U000001", clipboard());

        // The refund button of a service row starts the refund screen with orderId 1.
        Intent refund = tap(activity, row(services, 0).findViewById(R.id.tvState));
        assertEquals(ServiceRefundActivity.class.getName(), refund.getComponent().getClassName());
        assertEquals(1, refund.getIntExtra("orderId", 0));

        // On a paid order, tvGoStudy opens the live course with course_id 1 and mode as the string
        // "1", not an int.
        Intent live = tap(activity, activity.findViewById(R.id.tvGoStudy));
        assertEquals(CourseLiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(1, live.getIntExtra("course_id", 0));
        assertEquals("1", live.getStringExtra("mode"));
    }

    @Test
    public void invitesFriendsToAFormingGroupByLinkAndWeChat() {
        OrderDetailActivity activity = open(OrderDetailActivity.class, "orderId", 3);
        // llPin becomes visible only once order 3 has loaded as a group still forming.
        waitFor(() -> activity.findViewById(R.id.llPin).getVisibility() == View.VISIBLE);
        assertEquals("正在拼团，还差1人成团！", text(activity, R.id.tvContent));
        assertEquals("等待拼团成功", text(activity, R.id.tvTimes));
        // One avatar is shown for the group so far.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rvImage)).getAdapter().getItemCount());

        // tvOne copies a share link that carries the course id 3 and the user id 1.
        activity.findViewById(R.id.tvOne).performClick();
        assertEquals("https://courses.example/wap.html#/pages/manage/CourseDetails?id=3&user_id=1", clipboard());

        // The poster of the invitation goes to a WeChat chat as a picture.
        activity.findViewById(R.id.tvShare).performClick();
        // The poster is built before the share, so the test waits until a start of an activity is
        // queued. peekNextStartedActivity leaves it in the queue.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The WeChat request is rebuilt from the extras of the queued intent. It must go to a chat
        // session as an image object.
        SendMessageToWX.Req sent = new SendMessageToWX.Req(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneSession, sent.scene);
        assertTrue(sent.message.mediaObject instanceof WXImageObject);
        // answerFromWeChat delivers WeChat's answer and returns the activity that received it.
        // That activity must finish.
        assertTrue(answerFromWeChat().isFinishing());
    }

    @Test
    public void paysAnUnpaidOrderInWeChat() {
        OrderDetailActivity activity = open(OrderDetailActivity.class, "orderId", 2);
        // On an unpaid order the same button reads "去支付" once the detail has loaded.
        waitFor(() -> "去支付".equals(text(activity, R.id.tvGoStudy)));
        assertEquals("应付：￥449.00", text(activity, R.id.tvXianPrice));
        assertEquals("未支付", text(activity, R.id.tvPayCode));

        activity.findViewById(R.id.tvGoStudy).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Without userPays, the answer is a cancel: a toast says so and the order's status stays
        // 0.
        answerFromWeChat();
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.find("orders", 2).get("status").getAsInt());

        // The second attempt goes through tapAgain, followed by the same wait for the WeChat
        // launch.
        tapAgain(activity.findViewById(R.id.tvGoStudy));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // userPays(true) makes the next answer a successful payment.
        WeChat.userPays(true);
        answerFromWeChat();
        // The success popup's button closes the screen with result code 100.
        popupView().findViewById(R.id.tvSuccess).performClick();
        assertEquals(100, shadowOf(activity).getResultCode());
        // After payment the stub shows order 2 paid, its service order 4 paid, and a user_courses
        // row with order_id "2" for course 2.
        assertEquals(1, server.find("orders", 2).get("status").getAsInt());
        assertEquals(1, server.find("service_orders", 4).get("status").getAsInt());
        assertEquals(2, server.find("user_courses", "order_id", "2").get("course_id").getAsInt());
    }
}
