/*
 * Tests the learning-service tab with a logged-in user. While the service is not bought, the go
 * button shows the starting price and opens the purchase page for the learning type, and the
 * bottom advert opens a course list of the system type. After a learning service record is added
 * and the activity is paused and resumed, the button switches to a different label and opens the
 * user's services instead.
 */
package com.music.classroom.view.fragmen.music;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.music.classroom.MainActivity;
import com.music.classroom.R;
import com.music.classroom.view.activity.main.AccompanyDetailActivity;
import com.music.classroom.view.activity.main.CourseListActivity;
import com.music.classroom.view.activity.me.MyServiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StubServer;

import static com.music.classroom.HomeSupport.next;
import static com.music.classroom.HomeSupport.startMain;
import static com.music.classroom.HomeSupport.tab;
import static com.music.classroom.HomeSupport.view;
import static com.music.classroom.TestSupport.logIn;
import static com.music.classroom.TestSupport.start;
import static com.music.classroom.TestSupport.tapAgain;
import static com.music.classroom.TestSupport.waitFor;
import static com.music.classroom.TestSupport.waitForAnswers;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OneVSOneFragmentTest {

    @Test
    public void learningServiceOffersItsPackageUntilBoughtThenMyServices() {
        StubServer server = start("seeds/home.json");
        logIn(server, 1);
        // The controller is kept so the activity can be paused and resumed later, which makes the
        // tab read the service state again.
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        // mRadio4 selects page index 3 of the main ViewPager.
        main.findViewById(R.id.mRadio4).performClick();
        assertEquals(3, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        OneVSOneFragment learn = tab(main, OneVSOneFragment.class);
        TextView go = view(learn, R.id.tvGO);
        // The price label is filled from the server, so the exact text proves that the unbought
        // state has loaded.
        waitFor(() -> "1999.00 起  立即体验".equals(go.getText().toString()));
        go.performClick();
        Intent offer = next();
        assertEquals(AccompanyDetailActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals("learning", offer.getStringExtra("type"));

        // The bottom advert: a course list of its type.
        waitForAnswers();
        view(learn, R.id.ivGoCourse).performClick();
        Intent courses = next();
        assertEquals(CourseListActivity.class.getName(), courses.getComponent().getClassName());
        assertEquals("system", courses.getStringExtra("type"));

        // Bought (as a paid service order writes it): back on the tab, it leads to my services.
        JsonObject service = new JsonObject();
        service.addProperty("user_id", 1);
        service.addProperty("type", "learning");
        service.addProperty("college_id", 1);
        service.addProperty("rank_id", 1);
        service.addProperty("expired_at", "");
        // The record has the same fields a paid service order writes: user, type, college, rank
        // and an empty expiry.
        server.insert("user_services", service);
        controller.pause().resume();
        // Only the changed label shows that the tab has read the new record; tapping earlier would
        // still open the purchase page.
        waitFor(() -> "立享服务".equals(go.getText().toString()));
        tapAgain(go);
        assertEquals(MyServiceActivity.class.getName(), next().getComponent().getClassName());
    }
}
