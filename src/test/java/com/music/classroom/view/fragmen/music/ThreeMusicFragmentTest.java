/*
 * Tests the sight-singing tab in both states. With no login and no purchase, it shows the banner,
 * the bottom advert and an empty panel; the first banner switches to the question bank tab, the
 * bottom advert opens advert info and the buy button asks for a login. With sing services bought,
 * it lists colleges with their ranks. A bought rank with uses left opens its song list after a
 * server check, an unbought rank opens the purchase page, and a bought rank with no uses left is
 * refused with a toast.
 */
package com.music.classroom.view.fragmen.music;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.music.classroom.MainActivity;
import com.music.classroom.R;
import com.music.classroom.view.activity.login.LoginActivity;
import com.music.classroom.view.activity.main.AccompanyDetailActivity;
import com.music.classroom.view.activity.main.AccompanyInfoActivity;
import com.music.classroom.view.activity.sing.SingListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

import static com.music.classroom.HomeSupport.next;
import static com.music.classroom.HomeSupport.openMain;
import static com.music.classroom.HomeSupport.row;
import static com.music.classroom.HomeSupport.tab;
import static com.music.classroom.HomeSupport.view;
import static com.music.classroom.HomeSupport.waitForNext;
import static com.music.classroom.TestSupport.logIn;
import static com.music.classroom.TestSupport.rowText;
import static com.music.classroom.TestSupport.start;
import static com.music.classroom.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ThreeMusicFragmentTest {

    /**
     * mRadio3 selects page index 0, so radio numbers do not match page positions; the assert pins
     * that mapping.
     */
    private static ThreeMusicFragment singTab(MainActivity main) {
        main.findViewById(R.id.mRadio3).performClick();
        assertEquals(0, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        return tab(main, ThreeMusicFragment.class);
    }

    @Test
    public void notBoughtShowsTheSingAdvertsThatLeadOn() {
        start("seeds/home.json");
        MainActivity main = openMain();
        ThreeMusicFragment sing = singTab(main);
        ViewPager banner = (ViewPager) ((ViewGroup) view(sing, R.id.banner)).getChildAt(0);
        View bottom = view(sing, R.id.ivGoCourse);
        // Waits for both the banner adapter and the bottom advert's listener, since both depend on
        // server data.
        waitFor(() -> banner.getAdapter() != null && bottom.hasOnClickListeners());
        assertEquals(2, banner.getAdapter().getCount());
        // With nothing bought, the empty panel is shown and the college list is hidden.
        assertEquals(View.VISIBLE, view(sing, R.id.llNoData).getVisibility());
        assertEquals(View.GONE, view(sing, R.id.rvSing).getVisibility());

        // The first banner leads to the question bank tab.
        banner.getChildAt(0).performClick();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(((RadioButton) main.findViewById(R.id.mRadio2)).isChecked());
        bottom.performClick();
        assertEquals(AccompanyInfoActivity.class.getName(), next().getComponent().getClassName());
        // Buying asks for a login first.
        view(sing, R.id.tvGO).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void boughtListsTheCollegesRanksAndOpensARankWithUsesLeft() {
        StubServer server = start("seeds/home.json");
        logIn(server, 1);
        // Sight-singing bought for 一级 of the first college, and for 初级 of the second, used up.
        int[][] services = {{1, 1, 3}, {2, 3, 0}};
        for (int[] s : services) {
            JsonObject service = new JsonObject();
            service.addProperty("user_id", 1);
            service.addProperty("type", "sing");
            service.addProperty("college_id", s[0]);
            service.addProperty("rank_id", s[1]);
            service.addProperty("times", s[2]);
            service.addProperty("expired_at", "");
            server.insert("user_services", service);
        }

        MainActivity main = openMain();
        ThreeMusicFragment sing = singTab(main);
        RecyclerView colleges = view(sing, R.id.rvSing);
        waitFor(() -> colleges.getAdapter() != null);
        // Any bought service hides the empty panel and shows the college list.
        assertEquals(View.GONE, view(sing, R.id.llNoData).getVisibility());
        assertEquals(2, colleges.getAdapter().getItemCount());
        assertEquals("中央音乐学院", rowText(colleges, 0, R.id.tvCollegeName));
        RecyclerView ranks = row(colleges, 0).findViewById(R.id.rvRank);
        // Rank row 1 of the first college is a rank that was not bought, and is used below.
        assertEquals("二级", rowText(ranks, 1, R.id.tvRank));

        // A bought rank with uses left opens its songs, once the server allows it.
        row(ranks, 0).performClick();
        // Opening a rank waits on a server check, so waitForNext is used instead of reading the
        // next start at once.
        Intent songs = waitForNext();
        assertEquals(SingListActivity.class.getName(), songs.getComponent().getClassName());
        assertEquals(1, songs.getIntExtra("college_id", 0));
        assertEquals(1, songs.getIntExtra("rank_id", 0));
        // An unbought rank opens the purchase page for the sing type.
        row(ranks, 1).performClick();
        Intent buy = next();
        assertEquals(AccompanyDetailActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("sing", buy.getStringExtra("type"));
        // Its uses spent, a bought rank is refused.
        row(row(colleges, 1).findViewById(R.id.rvRank), 0).performClick();
        waitFor(() -> "没有权限，请先去购买".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(next());
    }
}
