/*
 * Tests the question bank tab. It uses a logged-in user who owns the question service for college
 * 1, switches to the second page and waits for the banner and the college list. It then checks the
 * rank names in each row and which screen a tapped rank opens. A rank of the bought college opens
 * training for that college, a rank of an unbought college opens the purchase page for the
 * question type, and the middle advert image opens the advert info screen once its listener is
 * set.
 */
package com.music.classroom.view.fragmen.music;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.music.classroom.MainActivity;
import com.music.classroom.R;
import com.music.classroom.view.activity.main.AccompanyDetailActivity;
import com.music.classroom.view.activity.main.AccompanyInfoActivity;
import com.music.classroom.view.activity.main.MusicQuestionActivity;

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
import static com.music.classroom.TestSupport.rowText;
import static com.music.classroom.TestSupport.start;
import static com.music.classroom.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OneMusicFragmentTest {

    @Test
    public void questionBankListsTheCollegesRanksAndOpensTheBoughtCollegeOrItsPackage() {
        StubServer server = start("seeds/home.json");
        logIn(server, 1);
        // The user has bought the question bank of the first college.
        JsonObject bought = new JsonObject();
        bought.addProperty("user_id", 1);
        bought.addProperty("type", "question");
        bought.addProperty("college_id", 1);
        bought.addProperty("expired_at", "");
        server.insert("user_services", bought);

        MainActivity main = openMain();
        // mRadio2 selects page index 1 of the main ViewPager.
        main.findViewById(R.id.mRadio2).performClick();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        OneMusicFragment bank = tab(main, OneMusicFragment.class);
        // The banner view wraps its ViewPager as its first child, so the page count is read from
        // that pager's adapter.
        ViewPager banner = (ViewPager) ((ViewGroup) view(bank, R.id.banner)).getChildAt(0);
        RecyclerView colleges = view(bank, R.id.recyclerView);
        waitFor(() -> banner.getAdapter() != null && colleges.getAdapter() != null);
        assertEquals(2, banner.getAdapter().getCount());
        assertEquals(2, colleges.getAdapter().getItemCount());
        assertEquals("一级训练题", rowText(colleges, 0, R.id.tvNameOne));
        assertEquals("二级训练题", rowText(colleges, 0, R.id.tvNameTwo));
        assertEquals("中级训练题", rowText(colleges, 1, R.id.tvNameTwo));

        // A rank in college row 0, the bought college, opens training with college_id 1.
        row(colleges, 0).findViewById(R.id.tvNameTwo).performClick();
        Intent training = next();
        assertEquals(MusicQuestionActivity.class.getName(), training.getComponent().getClassName());
        assertEquals(1, training.getIntExtra("college_id", 0));
        // A rank in college row 1, which was not bought, opens the purchase page for the question
        // type instead.
        row(colleges, 1).findViewById(R.id.tvNameOne).performClick();
        Intent buy = next();
        assertEquals(AccompanyDetailActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("question", buy.getStringExtra("type"));

        // The middle image follows its advert.
        View middle = view(bank, R.id.ivImage);
        // The listener is set only after the advert loads, so the test waits for it before
        // tapping.
        waitFor(middle::hasOnClickListeners);
        middle.performClick();
        assertEquals(AccompanyInfoActivity.class.getName(), next().getComponent().getClassName());
    }
}
