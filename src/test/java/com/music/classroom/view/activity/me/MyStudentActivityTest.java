/*
 * Checks the student list of teacher user 2 from seeds/me.json. The invite popup's QR image is
 * decoded with ZXing and compared with the invite URL on the stub server. Tapping a student opens
 * the answer statistics screen with that student's id, nickname and avatar as extras.
 */
package com.music.classroom.view.activity.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.music.classroom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

import static com.music.classroom.TestSupport.logIn;
import static com.music.classroom.TestSupport.popupView;
import static com.music.classroom.TestSupport.start;
import static com.music.classroom.TestSupport.waitFor;
import static com.music.classroom.view.activity.me.MeScreens.open;
import static com.music.classroom.view.activity.me.MeScreens.row;
import static com.music.classroom.view.activity.me.MeScreens.tap;
import static com.music.classroom.view.activity.me.MeScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The teacher's students and invite code (MyStudentActivity, from the "Me" tab's rlMyQianLiYan): teacher user 2. */
@RunWith(RobolectricTestRunner.class)
public class MyStudentActivityTest {

    @Test
    public void listsMyStudentsShowsTheInviteCodeAndOpensAStudent() throws Exception {
        StubServer server = start("seeds/me.json");
        logIn(server, 2);
        MyStudentActivity activity = open(MyStudentActivity.class);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        View liMing = row(list, 0);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("李明", text(liMing, R.id.tvName));
        assertEquals("赵强", text(row(list, 1), R.id.tvName));

        activity.findViewById(R.id.ivInviteStudents).performClick();
        // The popup appears asynchronously, so the test polls the application's shadow for it
        // before reading its image.
        waitFor(() -> shadowOf(activity.getApplication()).getLatestPopupWindow() != null);
        ImageView code = popupView().findViewById(R.id.ivQRcode);
        // The QR image must be a BitmapDrawable. Its pixels are copied into an ARGB array with the
        // bitmap's width as stride, one row after another.
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // QRCodeReader throws a checked exception when no code is found, which is why the test
        // declares throws Exception.
        String scanned = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        // The decoded text is the stub server's address plus the invite page, carrying the
        // teacher's user id 2.
        assertEquals(server.url() + "/h5/pages/invite_student?teacher_user_id=2", scanned);
        popupView().findViewById(R.id.tvClose).performClick();

        Intent statistics = tap(activity, liMing);
        assertEquals(AnswerStatisticsV2Activity.class.getName(), statistics.getComponent().getClassName());
        assertEquals(1, statistics.getIntExtra("student_id", 0));
        assertEquals("李明", statistics.getStringExtra("student_nickname"));
        // The avatar extra is an empty string, not null, for this seeded student.
        assertEquals("", statistics.getStringExtra("student_avatar"));
    }
}
