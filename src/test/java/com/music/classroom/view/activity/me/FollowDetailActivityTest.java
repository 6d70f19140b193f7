/*
 * One Robolectric test opens FollowDetailActivity for teacher 1 of the course seed. It waits for
 * the server's answers to fill the profile header and the course list. It then checks the name,
 * the description and two courses in order, taps the second course and reads the Intent that would
 * open its detail.
 */
package com.music.classroom.view.activity.me;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.music.classroom.R;
import com.music.classroom.view.activity.main.CourseDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.music.classroom.TestSupport.rowText;
import static com.music.classroom.TestSupport.start;
import static com.music.classroom.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FollowDetailActivityTest {

    @Test
    public void showsATeachersProfileAndCoursesAndOpensOne() {
        start("seeds/courses.json");
        // An explicit Intent to the activity class, carrying the teacher_id extra the screen
        // reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowDetailActivity.class).putExtra("teacher_id", 1);
        FollowDetailActivity activity = Robolectric.buildActivity(FollowDetailActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        TextView name = activity.findViewById(R.id.tvName);
        // Waits for both the list's adapter and the name, so that neither set of assertions below
        // runs before its data is shown.
        waitFor(() -> list.getAdapter() != null && name.getText().length() > 0);
        assertEquals("张悦", name.getText().toString());
        assertEquals("钢琴演奏与教学，十年教龄", ((TextView) activity.findViewById(R.id.tvContent)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvContent).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("钢琴基础入门", rowText(list, 0, R.id.tvTitle));
        assertEquals("钢琴考级冲刺", rowText(list, 1, R.id.tvTitle));

        // Row 1 is 钢琴考级冲刺, and the skuId of 3 checked below shows that the click passes the
        // course's own id, not its row position.
        list.getLayoutManager().findViewByPosition(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("skuId", 0));
    }
}
