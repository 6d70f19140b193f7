/*
 * Checks the recommended-course list against seeds/courses.json: ten rows a page, an end-of-data
 * toast, pull-to-refresh reloading page 1, and a row tap opening course detail. The test grows the
 * seed first. It then uses TestSupport.pull on the refresh layout, with false to load the next
 * page and true to reload page 1. Each pull is followed by waitFor, because the loads answer
 * asynchronously.
 */
package com.music.classroom.view.activity.main;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.music.classroom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

import static com.music.classroom.TestSupport.pull;
import static com.music.classroom.TestSupport.rowText;
import static com.music.classroom.TestSupport.start;
import static com.music.classroom.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HotCourseActivityTest {

    @Test
    public void listsRecommendedCoursesPagesRefreshesAndOpensOne() {
        StubServer server = start("seeds/courses.json");
        // Ten more recommended courses: twelve in all, the second page holds two.
        for (int i = 0; i < 10; i++) {
            // deepCopy keeps the ten inserted rows from sharing one JsonObject with row 1.
            server.insert("course_skus", server.find("course_skus", 1).deepCopy());
        }
        HotCourseActivity activity = Robolectric.buildActivity(HotCourseActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        View refresh = activity.findViewById(R.id.rl_refresh);
        waitFor(() -> list.getAdapter() != null);
        // Twelve courses at ten a page: the first load shows 10, and loading more appends the
        // remaining 2 for 12.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("钢琴基础入门", rowText(list, 0, R.id.tvTitle));
        assertEquals("声乐提高班", rowText(list, 1, R.id.tvTitle));
        assertEquals("￥399.00", rowText(list, 1, R.id.tvMoney));

        // Scrolling to the last row before pulling puts the list at its bottom, where a pull loads
        // the next page.
        list.scrollToPosition(9);
        pull(refresh, false);
        waitFor(() -> list.getAdapter().getItemCount() == 12);

        // Past the last page: the list stays as it is.
        list.scrollToPosition(11);
        pull(refresh, false);
        waitFor(() -> "暂无更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, list.getAdapter().getItemCount());

        // A pull down reads page 1 again, with what changed on the server.
        server.find("courses", 2).addProperty("title", "声乐提高班（周末）");
        list.scrollToPosition(0);
        pull(refresh, true);
        waitFor(() -> list.getAdapter().getItemCount() == 10 && "声乐提高班（周末）".equals(rowText(list, 1, R.id.tvTitle)));

        list.getChildAt(1).findViewById(R.id.llItem).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), next.getComponent().getClassName());
        // Row 1 opens CourseDetailActivity with its sku id 2 in the int extra "skuId".
        assertEquals(2, next.getIntExtra("skuId", 0));
    }
}
