/*
 * Tests the daily clock-in screen with native graphics, so the result card renders to a real
 * bitmap. Each test seeds the courses data, logs in user 1 and inserts a sign row for user 2 dated
 * yesterday, so the rank already has another user before user 1 clocks in. open() builds the
 * screen and waits for both the day calendar and the rank list, and todayMark() finds today's
 * calendar cell. Clocking in adds 5 points and updates the counts, the calendar and the rank. It
 * also shows a card popup that can be saved to the gallery. A second clock-in on the same day is
 * refused and leaves the server unchanged.
 */
package com.music.classroom.view.activity.main;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.music.classroom.R;
import com.music.classroom.utils.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.LocalDate;

import stubs.server.StubServer;

import static com.music.classroom.TestSupport.logIn;
import static com.music.classroom.TestSupport.popupView;
import static com.music.classroom.TestSupport.rowText;
import static com.music.classroom.TestSupport.start;
import static com.music.classroom.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClockInActivityTest {

    private StubServer server;
    private ClockInActivity activity;

    @Before
    public void setUp() {
        server = start("seeds/courses.json");
        logIn(server, 1);
        // 王芳 clocked in yesterday.
        sign(2, LocalDate.now().minusDays(1));
    }

    /**
     * Writes a sign row straight into the stub server's table. The date is in ISO yyyy-MM-dd form,
     * created_at is that date at 08:00:00, and the row carries 5 points.
     */
    private void sign(int userId, LocalDate day) {
        JsonObject sign = new JsonObject();
        sign.addProperty("user_id", userId);
        sign.addProperty("date", day.toString());
        sign.addProperty("points", 5);
        sign.addProperty("created_at", day + " 08:00:00");
        server.insert("signs", sign);
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void open() {
        activity = Robolectric.buildActivity(ClockInActivity.class).setup().get();
        RecyclerView days = activity.findViewById(R.id.rvDay);
        RecyclerView rank = activity.findViewById(R.id.rvRank);
        // The calendar and the rank load from separate requests, so both adapters must be set
        // before any row is read.
        waitFor(() -> days.getAdapter() != null && rank.getAdapter() != null);
    }

    /** Today's cell of the month calendar: its check mark shows when the day is clocked in. */
    private View todayMark() {
        RecyclerView days = activity.findViewById(R.id.rvDay);
        // The index skips getFirstDayOfMonth() - 1 leading cells and then counts today's day
        // number minus one. For example, a first-day value of 3 on the 10th gives 2 + 9 = 11.
        int cell = DateUtils.getFirstDayOfMonth() - 1 + DateUtils.getDay() - 1;
        days.scrollToPosition(cell);
        // rowText is called for its effect on the scrolled list before findViewByPosition, and the
        // text it returns is ignored.
        rowText(days, cell, R.id.tvWeek);
        return days.getLayoutManager().findViewByPosition(cell).findViewById(R.id.fmBg);
    }

    @Test
    public void clocksInShowsTheCardAndSavesItToTheGallery() throws Exception {
        open();
        // Values from the seed before clocking in: zero days counted and 120 points.
        assertEquals("0", text(activity.getWindow().getDecorView(), R.id.tvAllCount));
        assertEquals("120", text(activity.getWindow().getDecorView(), R.id.tvJiFen));
        assertEquals("5", text(activity.getWindow().getDecorView(), R.id.tvJiFenCount));
        assertEquals(View.GONE, todayMark().getVisibility());
        // Not on the rank yet: the own row shows the user.
        RecyclerView rank = activity.findViewById(R.id.rvRank);
        assertEquals("王芳", rowText(rank, 0, R.id.tvName));
        // The user's own row loads apart from the rank list, so its name is awaited separately.
        waitFor(() -> "李明".equals(text(activity.getWindow().getDecorView(), R.id.tvName)));
        assertEquals("未上榜", text(activity.getWindow().getDecorView(), R.id.tvNumber));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlMe).getVisibility());

        activity.findViewById(R.id.tvClockIn).performClick();
        // Clocking in hides the own row, since the user is now on the rank, and sets the total to
        // 1. Both changes come from answers, so they are awaited together.
        waitFor(() -> activity.findViewById(R.id.rlMe).getVisibility() == View.GONE
                && "1".equals(text(activity.getWindow().getDecorView(), R.id.tvAllCount)));
        View card = popupView();
        assertEquals("1", text(card, R.id.tvCount));
        assertEquals("李明", text(card, R.id.tvName));
        // The card's date uses the same formatter as the app, so the check does not depend on a
        // fixed date format.
        assertEquals(DateUtils.getCurrentYearAndMonthAndDay(), text(card, R.id.tvTime));
        assertEquals("125", text(activity.getWindow().getDecorView(), R.id.tvJiFen));
        assertEquals("1", text(activity.getWindow().getDecorView(), R.id.tvCount));
        assertEquals(View.VISIBLE, todayMark().getVisibility());
        assertEquals("李明", rowText(rank, 1, R.id.tvName));
        assertEquals(LocalDate.now().toString(), server.find("signs", "user_id", "1").get("date").getAsString());
        // The server added 5 points: 120 + 5 = 125.
        assertEquals(125, server.find("users", 1).get("points").getAsInt());

        // Share → the dialog's third row saves the card as a picture: the gallery's first image.
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // The content resolver gets an output stream for the first gallery image URI, so the bytes
        // the save writes there can be decoded below.
        shadowOf(activity.getContentResolver()).registerOutputStream(
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), saved);
        card.findViewById(R.id.tvShare).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.tv_cancel_share).performClick();
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
        assertFalse(share.isShowing());
        Bitmap picture = BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size());
        View cardBg = card.findViewById(R.id.llBg);
        // The saved picture must have the card background's laid-out width and height.
        assertEquals(cardBg.getWidth(), picture.getWidth());
        assertEquals(cardBg.getHeight(), picture.getHeight());
    }

    @Test
    public void aSecondClockInTheSameDayIsRefused() {
        // User 1 already has a sign row for today, so the screen opens with the count at 1 and
        // today's cell marked.
        sign(1, LocalDate.now());
        open();
        assertEquals("1", text(activity.getWindow().getDecorView(), R.id.tvAllCount));
        assertEquals(View.VISIBLE, todayMark().getVisibility());

        activity.findViewById(R.id.tvClockIn).performClick();
        waitFor(() -> "今天已经打过卡了，明天再来吧".equals(ShadowToast.getTextOfLatestToast()));
        // Only the two seeded rows remain and the points stay at 120, so the refused clock-in
        // wrote nothing.
        assertEquals(2, server.table("signs").size());
        assertEquals(120, server.find("users", 1).get("points").getAsInt());
    }
}
