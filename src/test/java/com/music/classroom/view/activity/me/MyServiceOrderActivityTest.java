/*
 * Checks the service order list of user 1 from seeds/myorders.json: its two rows and their paid or
 * unpaid icons. It then checks the teacher popup that saves a QR code into the camera album, the
 * practice screen a row opens, and the payment screen behind the unpaid icon. Last, it checks that
 * the list is fetched again once the payment screen returns its result.
 */
package com.music.classroom.view.activity.me;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.music.classroom.R;
import com.music.classroom.view.activity.main.MusicQuestionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubs.server.StubServer;

import static com.music.classroom.TestSupport.logIn;
import static com.music.classroom.TestSupport.popupView;
import static com.music.classroom.TestSupport.start;
import static com.music.classroom.TestSupport.waitFor;
import static com.music.classroom.view.activity.me.MeScreens.row;
import static com.music.classroom.view.activity.me.MeScreens.tap;
import static com.music.classroom.view.activity.me.MeScreens.text;
import static com.music.classroom.view.activity.me.MyOrderActivityTest.icon;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyServiceOrderActivityTest {

    @Test
    public void listsMyServiceOrdersAndOpensTheTeacherThePracticeAndThePayment() {
        StubServer server = start("seeds/myorders.json");
        logIn(server, 1);
        MyServiceOrderActivity activity = Robolectric.buildActivity(MyServiceOrderActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Not the services bought with a course order: those show in its detail.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("星河陪学", text(row(list, 0), R.id.tvTitle));
        assertEquals("中央音乐学院(一级)", text(row(list, 0), R.id.tvCollegeRank));
        // icon, shared from MyOrderActivityTest, gives the drawable resource shown in that row.
        // pay_icon marks the paid row, and go_pay_icon the unpaid one.
        assertEquals(R.mipmap.pay_icon, icon(list, 0, R.id.ivState));
        assertEquals("考级题库", text(row(list, 1), R.id.tvTitle));
        assertEquals("中国音乐学院(初级)", text(row(list, 1), R.id.tvCollegeRank));
        assertEquals("299.00", text(row(list, 1), R.id.tvMoney));
        assertEquals(R.mipmap.go_pay_icon, icon(list, 1, R.id.ivState));
        // The unpaid order's row hides its teacher button.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.tvGo).getVisibility());

        // The learning service's teacher: their QR code saved to the camera's album.
        File album = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // mkdirs returns true only when it creates the folder. That proves the album was empty, so
        // the later count of 1 is exactly the saved picture.
        assertTrue(album.mkdirs());
        row(list, 0).findViewById(R.id.tvGo).performClick();
        View popup = popupView();
        assertEquals("张悦", text(popup, R.id.tvTeacherName));
        assertEquals("U000001", text(popup, R.id.tvUserNo));
        popup.findViewById(R.id.tvSave).performClick();
        // Saving is asynchronous; the toast is the signal that the file has been written.
        waitFor(() -> "图片保存成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, album.list().length);

        Intent practice = tap(activity, row(list, 1));
        assertEquals(MusicQuestionActivity.class.getName(), practice.getComponent().getClassName());
        assertEquals(2, practice.getIntExtra("college_id", 0));

        // The status icon of the unpaid row opens the order's detail with orderId 5, the row's
        // service order.
        Intent pay = tap(activity, row(list, 1).findViewById(R.id.ivState));
        assertEquals(ServiceOrderDetailActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(5, pay.getIntExtra("orderId", 0));
        // Paid there: the list is asked again.
        server.find("service_orders", 5).addProperty("status", 1);
        // Result code 10000 makes the screen ask for the list again. Row 1's icon turns to
        // pay_icon only once that answer is applied.
        shadowOf(activity).receiveResult(pay, 10000, null);
        waitFor(() -> icon(list, 1, R.id.ivState) == R.mipmap.pay_icon);
    }
}
