/*
 * Exercises CourseListActivity for class_id 1 against seeds/courses.json: the first listing, the
 * filter popup, and opening a course. open starts the server and waits for the list's adapter.
 * filter drives the popup by row positions, waiting at each step because each list in the popup
 * fills only after its own request. Picking a college fills rvRank with attribute groups, each row
 * holding its own nested rvType list of values, while the popup's top-level rvType lists course
 * types.
 */
package com.music.classroom.view.activity.main;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.music.classroom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.music.classroom.TestSupport.popupView;
import static com.music.classroom.TestSupport.rowText;
import static com.music.classroom.TestSupport.start;
import static com.music.classroom.TestSupport.waitFor;
import static com.music.classroom.TestSupport.waitForAnswers;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseListActivityTest {

    private CourseListActivity activity;
    private RecyclerView list;

    private void open() {
        // The server is not kept; these tests check only what the screen shows.
        start("seeds/courses.json");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseListActivity.class)
                .putExtra("class_id", 1).putExtra("type", "");
        activity = Robolectric.buildActivity(CourseListActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.recyclerView);
        // The adapter is set once the first answer arrives, so row counts read before this would
        // fail.
        waitFor(() -> list.getAdapter() != null);
    }

    /** Opens the filter, picks a college, a value of its first attr and a course type, and goes. */
    private void filter(int college, int value, int type) {
        activity.findViewById(R.id.right_icon_text).performClick();
        View popup = popupView();
        RecyclerView colleges = popup.findViewById(R.id.rvCollege);
        RecyclerView types = popup.findViewById(R.id.rvType);
        RecyclerView ranks = popup.findViewById(R.id.rvRank);
        // Both lists fill from separate requests, and findViewByPosition below returns null for
        // rows not yet laid out.
        waitFor(() -> colleges.getAdapter() != null && types.getAdapter() != null);
        // The college click is what loads the attribute groups into rvRank, so the rank wait must
        // come after it.
        colleges.getLayoutManager().findViewByPosition(college).performClick();
        waitFor(() -> ranks.getAdapter() != null && ranks.getLayoutManager().findViewByPosition(0) != null);
        // The nested list shares the rvType id with the popup's course-type list, so it is looked
        // up inside the group row rather than in the popup.
        RecyclerView values = ranks.getLayoutManager().findViewByPosition(0).findViewById(R.id.rvType);
        values.getLayoutManager().findViewByPosition(value).performClick();
        types.getLayoutManager().findViewByPosition(type).performClick();
        // tvGo applies the picked filters to the list.
        popup.findViewById(R.id.tvGo).performClick();
    }

    @Test
    public void listsACollegesCoursesFiltersThemAndOpensOne() {
        open();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("钢琴基础入门", rowText(list, 0, R.id.tvTitle));
        assertEquals("钢琴考级冲刺", rowText(list, 1, R.id.tvTitle));
        // Only the second course has a group price, shown in its own row field.
        assertEquals("团购价：￥199.00", rowText(list, 1, R.id.tvTuanGouPrice));

        // 声乐学院, 级别 高级, 专项课.
        filter(1, 1, 1);
        waitFor(() -> "声乐提高班".equals(rowText(list, 0, R.id.tvTitle)));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("陈航,声乐讲师", rowText(list, 0, R.id.tvTeacherName));

        list.getLayoutManager().findViewByPosition(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), next.getComponent().getClassName());
        // Tapping a row opens the detail screen with that course's sku id, here 2.
        assertEquals(2, next.getIntExtra("skuId", 0));
    }

    @Test
    public void valuesPickedInTwoAttrGroupsFilterTogether() {
        open();
        // 钢琴学院, 级别 高级, then 年龄 少儿: both kinds of course are 少儿, only one is 高级.
        activity.findViewById(R.id.right_icon_text).performClick();
        View popup = popupView();
        RecyclerView colleges = popup.findViewById(R.id.rvCollege);
        RecyclerView ranks = popup.findViewById(R.id.rvRank);
        waitFor(() -> colleges.getAdapter() != null);
        colleges.getLayoutManager().findViewByPosition(0).performClick();
        // Waits for the second group row as well, since a value is picked in both groups.
        waitFor(() -> ranks.getAdapter() != null && ranks.getLayoutManager().findViewByPosition(1) != null);
        RecyclerView levels = ranks.getLayoutManager().findViewByPosition(0).findViewById(R.id.rvType);
        RecyclerView ages = ranks.getLayoutManager().findViewByPosition(1).findViewById(R.id.rvType);
        // Third value of the first group, then the first value of the second group; the list must
        // keep only courses matching both.
        levels.getLayoutManager().findViewByPosition(2).performClick();
        ages.getLayoutManager().findViewByPosition(0).performClick();
        popup.findViewById(R.id.tvGo).performClick();
        // Waits for outstanding server answers before counting, rather than for a particular row's
        // text.
        waitForAnswers();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("钢琴考级冲刺", rowText(list, 0, R.id.tvTitle));
    }

    @Test
    public void aFilterThatMatchesNothingShowsTheEmptyRow() {
        open();
        // 声乐学院, 级别 初级, 系统课: no such course.
        filter(1, 0, 0);
        waitFor(() -> "什么都没有哦？!".equals(rowText(list, 0, R.id.tvTitle)));
        // An empty result still shows one row carrying the placeholder text, so the count is 1,
        // not 0.
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
