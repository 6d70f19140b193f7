/*
 * Checks that tapping an advert in the course tab's liked-courses list either opens the screen its
 * type selects, passing the advert's params on as extras, switches the main pager to another tab,
 * or does nothing. The test inserts one advert per ADVERTS row into the stub server's "advs"
 * table, opens the main activity, then taps each row's image in turn and reads the next started
 * Intent through HomeSupport. Last it clears the token and taps the first advert again to show
 * that an advert for the user's own pages leads to the login screen.
 */
package com.music.classroom.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.music.classroom.MainActivity;
import com.music.classroom.R;
import com.music.classroom.view.activity.FullVideo2Activity;
import com.music.classroom.view.activity.login.LoginActivity;
import com.music.classroom.view.activity.main.AccompanyInfoActivity;
import com.music.classroom.view.activity.main.ActiveCashBackActivity;
import com.music.classroom.view.activity.main.ClockInActivity;
import com.music.classroom.view.activity.main.CourseDetailActivity;
import com.music.classroom.view.activity.main.CourseListActivity;
import com.music.classroom.view.activity.me.MessageActivity;
import com.music.classroom.view.activity.me.MyCollectionActivity;
import com.music.classroom.view.activity.me.MyCourseActivity;
import com.music.classroom.view.activity.me.MyOrderActivity;
import com.music.classroom.view.activity.music.SimulationPracticeActivity;
import com.music.classroom.view.fragmen.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

import static com.music.classroom.HomeSupport.next;
import static com.music.classroom.HomeSupport.openMain;
import static com.music.classroom.HomeSupport.row;
import static com.music.classroom.HomeSupport.tab;
import static com.music.classroom.HomeSupport.view;
import static com.music.classroom.TestSupport.logIn;
import static com.music.classroom.TestSupport.start;
import static com.music.classroom.TestSupport.tapAgain;
import static com.music.classroom.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class JumpActivityUtilTest {

    /** Adverts of each type (type, params, the screen it opens; none for a tab or nothing). */
    private static final Object[][] ADVERTS = {
            {"1", "", MyCollectionActivity.class},
            {"2", "", MyOrderActivity.class},
            {"3", "", MyCourseActivity.class},
            {"4", "", MessageActivity.class},
            {"6", "2", CourseDetailActivity.class},
            {"7", "system", CourseListActivity.class},
            {"11", "", ClockInActivity.class},
            {"13", "1", SimulationPracticeActivity.class},
            {"14", "", AccompanyInfoActivity.class},
            {"16", "", ActiveCashBackActivity.class},
            {"17", "/qiniu/intro.mp4", FullVideo2Activity.class},
            {"12", "", null},
            {"15", "", null},
            {"5", "", null},
    };

    @Test
    public void eachAdvertTypeOpensItsScreenAndAnUnknownOneNothing() {
        StubServer server = start("seeds/home.json");
        logIn(server, 1);
        // The liked courses of the course tab, one advert of each type after the seed's two.
        for (Object[] advert : ADVERTS) {
            JsonObject adv = new JsonObject();
            adv.addProperty("identifier", "APP_GOOD_COURSE");
            adv.addProperty("type", (String) advert[0]);
            adv.addProperty("params", (String) advert[1]);
            // Each advert's title is "广告" plus its type, so the checks for types 13 and 17 can see
            // the title travel as the "name" and "title" extras.
            adv.addProperty("title", "广告" + advert[0]);
            adv.addProperty("img", "");
            server.insert("advs", adv);
        }
        MainActivity main = openMain();
        MainFragment home = tab(main, MainFragment.class);
        RecyclerView liked = view(home, R.id.rvLikeCourse);
        ViewPager pager = main.findViewById(R.id.viewPager);
        waitFor(() -> liked.getAdapter() != null);
        // The seed already holds two liked-course adverts, so the list has 2 + 14 = 16 rows and
        // the inserted adverts begin at position 2.
        assertEquals(2 + ADVERTS.length, liked.getAdapter().getItemCount());

        for (int i = 0; i < ADVERTS.length; i++) {
            // The course tab is reselected before every tap, because types 12 and 15 move the
            // pager away and each check of the current item must start from 2.
            pager.setCurrentItem(2);
            // ADVERTS row i sits at list position 2 + i; for example i = 4, type "6", is position
            // 6.
            row(liked, 2 + i).findViewById(R.id.ivImage).performClick();
            Intent intent = next();
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) ADVERTS[i][2];
            if (screen == null) {
                assertNull(intent);
            } else {
                assertEquals(screen.getName(), intent.getComponent().getClassName());
            }
            String type = (String) ADVERTS[i][0];
            // params reach the screen typed per advert: "2" as the int skuId for type 6, "system"
            // as the string "type" for 7, "1" as the int "id" for 13, and the video path as
            // "label" for 17.
            if (type.equals("6")) {
                assertEquals(2, intent.getIntExtra("skuId", 0));
            } else if (type.equals("7")) {
                assertEquals("system", intent.getStringExtra("type"));
            } else if (type.equals("13")) {
                assertEquals(1, intent.getIntExtra("id", 0));
                assertEquals("广告13", intent.getStringExtra("name"));
            } else if (type.equals("17")) {
                assertEquals("/qiniu/intro.mp4", intent.getStringExtra("label"));
                assertEquals("广告17", intent.getStringExtra("title"));
            }
            // 12 and 15 switch to the question bank and the sing tab; an unknown type stays.
            assertEquals(type.equals("12") ? 1 : type.equals("15") ? 0 : 2, pager.getCurrentItem());
        }

        // Logged out, the adverts for the user's own pages ask for a login.
        SpUtil.getInstance(main).putString("token", "");
        View collection = row(liked, 2).findViewById(R.id.ivImage);
        // The type 1 row was already tapped in the loop, so the tap goes through tapAgain, which
        // waits out NoDoubleClickListener's minimum delay.
        tapAgain(collection);
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }
}
