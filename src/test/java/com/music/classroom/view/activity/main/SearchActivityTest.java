/*
 * Covers the search flow from SearchActivity to SearchCourseActivity over seeds/courses.json.
 * setUp starts the stub server and builds the search screen with "flag" "1" for every test.
 * searchFor types a query, taps search, checks that SearchCourseActivity was started and builds it
 * from that same intent, so the results screen gets exactly what the search screen sent. The tests
 * then check the result rows, a second query from the keyboard action on the results screen, and
 * opening a course. They also check the empty-query toasts on both screens and the placeholder row
 * shown when nothing matches.
 */
package com.music.classroom.view.activity.main;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.music.classroom.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.music.classroom.TestSupport.rowText;
import static com.music.classroom.TestSupport.start;
import static com.music.classroom.TestSupport.tapAgain;
import static com.music.classroom.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Built fresh in setUp for each test; searchFor reads the intents this screen starts.
     */
    private SearchActivity search;

    @Before
    public void setUp() {
        start("seeds/courses.json");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("flag", "1");
        search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    /**
     * Types a query on the search screen, taps 搜索 (again: after an earlier tap) and opens the
     * results screen it starts.
     */
    private SearchCourseActivity searchFor(String text, boolean again) {
        ((EditText) search.findViewById(R.id.etSearch)).setText(text);
        // The second test needs tapAgain here, because an empty query was tapped on the same
        // button just before.
        if (again) {
            tapAgain(search.findViewById(R.id.tvSearch));
        } else {
            search.findViewById(R.id.tvSearch).performClick();
        }
        // getNextStartedActivity takes the intent off the shadow's queue, so a later call sees
        // only screens started after this one.
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchCourseActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SearchCourseActivity.class, next).setup().get();
    }

    @Test
    public void searchesCoursesSearchesAgainInPlaceAndOpensOne() {
        SearchCourseActivity results = searchFor("钢琴", false);
        RecyclerView list = results.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("钢琴", ((EditText) results.findViewById(R.id.etSearch)).getText().toString());
        // Two seeded courses match 钢琴, in the order shown by the two title checks.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("钢琴基础入门", rowText(list, 0, R.id.tvTitle));
        assertEquals("钢琴考级冲刺", rowText(list, 1, R.id.tvTitle));

        // A new query from the keyboard's search key.
        EditText box = results.findViewById(R.id.etSearch);
        box.setText("声乐");
        // onEditorAction with IME_ACTION_SEARCH acts as the keyboard's search key; the results
        // screen searches in place, so the same list is polled until row 0 shows the new match.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> "声乐提高班".equals(rowText(list, 0, R.id.tvTitle)));
        assertEquals(1, list.getAdapter().getItemCount());

        // The layout manager gives the view of the single result; its click starts
        // CourseDetailActivity with skuId 2.
        list.getLayoutManager().findViewByPosition(0).performClick();
        Intent next = shadowOf(results).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("skuId", 0));
    }

    @Test
    public void refusesAnEmptyQueryAndShowsTheEmptyRowForNoMatch() {
        // With nothing typed, the search screen toasts and starts nothing, which the null from the
        // shadow's queue confirms.
        search.findViewById(R.id.tvSearch).performClick();
        assertEquals("请输入需要搜索的内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());

        SearchCourseActivity results = searchFor("小提琴", true);
        RecyclerView list = results.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null);
        // No match still yields one row, the placeholder, so the item count alone cannot tell an
        // empty result from a single course.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("什么都没有哦？!", rowText(list, 0, R.id.tvTitle));

        ((EditText) results.findViewById(R.id.etSearch)).setText(" ");
        results.findViewById(R.id.tvSearch).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
    }
}
