/*
 * Robolectric tests of the course review screens, run against a stub server seeded from a JSON
 * file. The first test adds ten copies of course 1's review. It opens CourseDetailActivity for
 * that course and checks that the fourth tab lists the newest review first. It then taps a row and
 * builds CourseEvaluateActivity from the Intent the tab started, and checks the first page and a
 * pull that loads the rest. The second test opens course 2 and expects the list to hold nothing
 * but its head row.
 */
package com.music.classroom.view.activity.me;

import android.content.Intent;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.music.classroom.R;
import com.music.classroom.view.activity.main.CourseDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.StubServer;

import static com.music.classroom.TestSupport.logIn;
import static com.music.classroom.TestSupport.pull;
import static com.music.classroom.TestSupport.rowText;
import static com.music.classroom.TestSupport.start;
import static com.music.classroom.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseEvaluateActivityTest {

    @Test
    // A phone tall enough to show the tabs' pages below the course's header.
    @Config(qualifiers = "h800dp")
    public void listsACoursesReviewsNewestFirstAndPages() {
        // Seeds a fresh stub server from the file and returns it, so the test can add rows before
        // any screen asks for them.
        StubServer server = start("seeds/courses.json");
        // Ten more reviews of course 1: twelve in all, a second page of two.
        for (int i = 0; i < 10; i++) {
            // deepCopy gives each insertion its own JsonObject, so the property set on the next
            // line changes only that copy and not the seed row.
            JsonObject review = server.find("course_evaluates", 1).deepCopy();
            // The loop index in the text makes order checkable: copy 9 is inserted last, and the
            // assertions below expect it first.
            review.addProperty("content", "第" + i + "次课很有收获");
            server.insert("course_evaluates", review);
        }
        // The course detail's fourth tab shows the newest three and opens them all.
        logIn(server, 1);
        // The skuId extra of 1 picks course 1, the course whose reviews were multiplied above.
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class, new Intent().putExtra("skuId", 1)).setup().get();
        ViewPager pager = detail.findViewById(R.id.viewPager);
        // Page index 3 is the fourth tab.
        assertEquals("课程评价", pager.getAdapter().getPageTitle(3));
        pager.setCurrentItem(3);
        RecyclerView reviews = ((FragmentPagerAdapter) pager.getAdapter()).getItem(3).getView().findViewById(R.id.rvEvaluate);
        // Rows arrive only after the server answers, so this waits for an adapter and for row 0 to
        // be laid out before reading it.
        waitFor(() -> reviews.getAdapter() != null && reviews.getLayoutManager().findViewByPosition(0) != null);
        assertEquals("第9次课很有收获", rowText(reviews, 0, R.id.tvContent));
        // Row 3 may lie below what is laid out, so it is scrolled to and then waited for before it
        // is clicked.
        reviews.scrollToPosition(3);
        waitFor(() -> reviews.getLayoutManager().findViewByPosition(3) != null);
        reviews.getLayoutManager().findViewByPosition(3).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("course_id", 0));
        // The screen is built from the very Intent the tab started, so the extras it reads are the
        // ones the app actually passes.
        CourseEvaluateActivity activity = Robolectric.buildActivity(CourseEvaluateActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null);
        // A head row, then the reviews.
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals("第9次课很有收获", rowText(list, 1, R.id.tvContent));
        assertEquals("李明", rowText(list, 1, R.id.tvName));

        // Scrolling to the last row before the pull (false) asks for the next page, which brings
        // the remaining two: 11 + 2 = 13 items.
        list.scrollToPosition(10);
        pull(activity.findViewById(R.id.rl_refresh), false);
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        list.scrollToPosition(12);
        // Position 12 is the last and oldest review, one of the two in the seed.
        assertEquals("老师讲得很细，零基础也能跟上。", rowText(list, 12, R.id.tvContent));
        assertEquals("王芳", rowText(list, 11, R.id.tvName));
    }

    @Test
    public void aCourseWithoutReviewsShowsOnlyTheHead() {
        start("seeds/courses.json");
        CourseEvaluateActivity activity = Robolectric.buildActivity(CourseEvaluateActivity.class, new Intent().putExtra("course_id", 2)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null && list.getLayoutManager().findViewByPosition(0) != null);
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
