/*
 * Robolectric tests for the home tab fragment of MainActivity, run against a stub server seeded
 * from the home fixture before each test. The first test waits until the banner, the hot course
 * list, the per-college floors and the liked list are filled, then edits server records and pulls
 * to refresh to check that the lists reload, and finally taps items and checks the Intent each tap
 * starts. The second test goes through the free-lesson popup from choosing a course, through phone
 * verification and ticking the agreement, to sign-up, and then compares what the app stored with
 * the server's records.
 */
package com.music.classroom.view.fragmen;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.music.classroom.MainActivity;
import com.music.classroom.R;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.view.activity.main.AccompanyInfoActivity;
import com.music.classroom.view.activity.main.CourseDetailActivity;
import com.music.classroom.view.activity.main.CourseListActivity;
import com.music.classroom.view.activity.me.MyCourseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

import static com.music.classroom.HomeSupport.next;
import static com.music.classroom.HomeSupport.openMain;
import static com.music.classroom.HomeSupport.row;
import static com.music.classroom.HomeSupport.tab;
import static com.music.classroom.HomeSupport.view;
import static com.music.classroom.TestSupport.popupView;
import static com.music.classroom.TestSupport.pull;
import static com.music.classroom.TestSupport.rowText;
import static com.music.classroom.TestSupport.start;
import static com.music.classroom.TestSupport.waitFor;
import static com.music.classroom.TestSupport.waitForAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    /**
     * Reassigned in setUp, so each test starts from the seeded records; tests change records
     * through find and read sent verification codes from it.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = start("seeds/home.json");
    }

    /**
     * The banner's first child is its ViewPager, and the page count comes from that pager's
     * adapter. It returns 0 while no adapter is set, so a waitFor condition built on it stays
     * false until the adverts arrive.
     */
    private static int pages(View banner) {
        ViewPager pager = (ViewPager) ((ViewGroup) banner).getChildAt(0);
        return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    /**
     * Reads the title of one course inside one floor: row picks the floor row, that row's rvCourse
     * list holds the floor's courses, and rowText reads tvTitle at the given course position.
     */
    private static String floorCourse(RecyclerView floors, int floor, int course) {
        return rowText(row(floors, floor).findViewById(R.id.rvCourse), course, R.id.tvTitle);
    }

    @Test
    public void courseHomeShowsAdvertsHotCoursesFloorsAndLikedCoursesAndRefreshes() {
        MainActivity main = openMain();
        MainFragment home = tab(main, MainFragment.class);
        View banner = view(home, R.id.banner);
        RecyclerView hot = view(home, R.id.rvHotCourse);
        RecyclerView floors = view(home, R.id.recyclerView);
        RecyclerView liked = view(home, R.id.rvLikeCourse);
        // Every list is filled asynchronously from the server, so all four adapters and both
        // banner pages must exist before any count is asserted.
        waitFor(() -> pages(banner) == 2 && hot.getAdapter() != null && floors.getAdapter() != null && liked.getAdapter() != null);
        assertEquals(2, hot.getAdapter().getItemCount());
        assertEquals("声乐提高班", rowText(hot, 1, R.id.tvTitle));
        assertEquals(2, floors.getAdapter().getItemCount());
        assertEquals("钢琴学院", rowText(floors, 0, R.id.tvCollegeName));
        assertEquals("钢琴考级冲刺", floorCourse(floors, 0, 1));
        assertEquals("声乐学院", rowText(floors, 1, R.id.tvCollegeName));
        assertEquals("声乐提高班", floorCourse(floors, 1, 0));
        assertEquals(2, liked.getAdapter().getItemCount());

        // A pull down reads everything again, with what changed on the server.
        server.find("course_skus", 3).addProperty("is_recommend", 1);
        // Marking course sku 3 as recommended should grow the hot list from 2 to 3, and dropping
        // the first sku id of floor record 2 should leave the second floor row (index 1) with one
        // course; the wait below checks both.
        server.find("floors", 2).getAsJsonArray("sku_ids").remove(0);
        // The edits only show after the refresh on rl_refresh reads the server again, so nothing
        // changes before this call.
        pull(view(home, R.id.rl_refresh), true);
        waitFor(() -> hot.getAdapter().getItemCount() == 3
                && ((RecyclerView) row(floors, 1).findViewById(R.id.rvCourse)).getAdapter().getItemCount() == 1);

        // Row 2 is the course that was just recommended, so its detail screen receives skuId 3.
        row(hot, 2).findViewById(R.id.llItem).performClick();
        Intent detail = next();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(3, detail.getIntExtra("skuId", 0));
        row(row(floors, 1).findViewById(R.id.rvCourse), 0).performClick();
        assertEquals(6, next().getIntExtra("skuId", 0));
        // The second floor's llMore opens that college's course list with class_id 2.
        row(floors, 1).findViewById(R.id.llMore).performClick();
        Intent list = next();
        assertEquals(CourseListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(2, list.getIntExtra("class_id", 0));
        // The home image: the first advert of its slot.
        View image = view(home, R.id.ivImage);
        // The image gets its click listener only after its advert loads, so the test waits for the
        // listener before tapping.
        waitFor(image::hasOnClickListeners);
        image.performClick();
        assertEquals(AccompanyInfoActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void freeLessonSignsTheChildUpAndGivesTheCourse() {
        MainActivity main = openMain();
        MainFragment home = tab(main, MainFragment.class);
        // The free-lesson entry is visible before sign-up and is expected to be hidden once
        // sign-up succeeds (checked at the end).
        View entry = view(home, R.id.ivPopup);
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        View form = popupView();
        Spinner courses = form.findViewById(R.id.spinner);
        // The spinner is filled from the server, so the form is usable only after its adapter is
        // set; the seed offers two trial courses.
        waitFor(() -> courses.getAdapter() != null);
        assertEquals(2, courses.getAdapter().getCount());
        courses.setSelection(1);
        // Idling the main looper lets the spinner lay out its selected view before its title is
        // read.
        shadowMainLooper().idle();
        assertEquals("声乐体验课", ((TextView) courses.getSelectedView().findViewById(R.id.tvTitle)).getText().toString());

        ((EditText) form.findViewById(R.id.etName)).setText("小明");
        ((EditText) form.findViewById(R.id.etPhone)).setText("13900000009");
        // Sending the code makes the stub server record one for this phone. waitForAnswers lets
        // that request complete before lastCode reads the code.
        form.findViewById(R.id.tvSendCode).performClick();
        waitForAnswers();
        ((EditText) form.findViewById(R.id.etCode)).setText(server.lastCode("13900000009"));
        // The first submit is refused with a toast because the agreement row llSelect has not been
        // tapped yet.
        form.findViewById(R.id.tvFree).performClick();
        assertEquals("请先勾选用户协议", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.llSelect).performClick();
        form.findViewById(R.id.tvFree).performClick();
        // The stored token defaults to an empty string, so this condition stays false until
        // sign-up has stored a token.
        waitFor(() -> !SpUtil.getInstance(main).getString("token", "").isEmpty());
        Intent mine = next();
        assertEquals(MyCourseActivity.class.getName(), mine.getComponent().getClassName());
        // The server must now hold a user for the phone with the entered name. That user's id and
        // token must match what the app stored, and the user must own a course with sku 6.
        JsonObject child = server.find("users", "phone", "13900000009");
        assertEquals("小明", child.get("name").getAsString());
        assertEquals(child.get("id").getAsInt(), SpUtil.getInstance(main).getInt("user_id", 0));
        assertEquals(child, server.userOf(SpUtil.getInstance(main).getString("token", "")));
        JsonObject course = server.find("user_courses", "user_id", child.get("id").getAsString());
        assertEquals(6, course.get("sku_id").getAsInt());
        assertEquals(View.GONE, entry.getVisibility());
        assertFalse(popupShowing());
    }

    /**
     * Reads the latest popup window Robolectric recorded for the application. It assumes one was
     * shown, as the form popup was earlier in the test.
     */
    private static boolean popupShowing() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing();
    }
}
