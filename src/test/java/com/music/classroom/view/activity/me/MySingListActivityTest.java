/*
 * Checks the list of the user's scored takes from seeds/sing.json. It checks their order, the
 * extras passed to the result screen, and the loading of the next page after scrolling to the end.
 * The row helper finds a row by its printed number, not by child index. A RecyclerView only lays
 * out rows near the scroll position, so child i is not item i after a scroll.
 */
package com.music.classroom.view.activity.me;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.music.classroom.R;
import com.music.classroom.view.activity.sing.MusicSingResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubs.server.StubServer;

import static com.music.classroom.TestSupport.logIn;
import static com.music.classroom.TestSupport.pull;
import static com.music.classroom.TestSupport.start;
import static com.music.classroom.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

@RunWith(RobolectricTestRunner.class)
public class MySingListActivityTest {

    /** The row numbered so ("1.", "2." ...) among those laid out. */
    private static View row(RecyclerView list, String number) {
        // Runs 50 ms of the main looper first, so layout after a scroll or an adapter change has
        // happened before the children are read.
        shadowMainLooper().idleFor(Duration.ofMillis(50));
        // Only laid-out children are searched, so a number scrolled out of view ends in the
        // AssertionError below.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.tvCount)).getText().toString().equals(number)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + number);
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.tvTitle)).getText().toString();
    }

    @Test
    public void listsMyScoredTakesPageByPageAndOpensOne() {
        StubServer server = start("seeds/sing.json");
        logIn(server, 1);
        JsonObject take = server.find("sing_rates", 3);
        // The take's in_std_tone is pointed at a file on the stub server. The mySing extra is
        // later compared with this value.
        take.addProperty("in_std_tone", server.url() + "/qiniu/audio/1/c.mp3");
        MySingListActivity activity = Robolectric.buildActivity(MySingListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Newest first, only the user's own.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("视唱二 G大调", title(row(list, "1.")));
        assertEquals("视唱一 C大调", title(row(list, "2.")));

        // The button of the top row, the newest take, opens the result screen. It passes the score
        // as a double, the image and audio paths, the comment, and the user's own recording.
        row(list, "1.").findViewById(R.id.tvGo).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MusicSingResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("id", 0));
        assertEquals(75.5, next.getDoubleExtra("fraction", 0), 0.001);
        assertEquals("sing/2.png", next.getStringExtra("image"));
        assertEquals("sing/2/bg.mp3", next.getStringExtra("successSing"));
        assertEquals("完成得不错，注意每个音的时值。", next.getStringExtra("comment"));
        assertEquals(take.get("in_std_tone").getAsString(), next.getStringExtra("mySing"));
    }

    @Test
    public void loadsTheNextPageAtTheEnd() {
        StubServer server = start("seeds/sing.json");
        logIn(server, 1);
        // Ten copies of take 1 plus the user's two seeded takes make 12. The first page shows 10
        // and the second adds 2, as the waits below require.
        for (int i = 0; i < 10; i++) {
            server.insert("sing_rates", server.find("sing_rates", 1).deepCopy());
        }
        MySingListActivity activity = Robolectric.buildActivity(MySingListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        // Scrolling to position 9 and finding row "10." makes sure the last row is laid out before
        // the load-more pull.
        list.scrollToPosition(9);
        row(list, "10.");
        // pull with false asks for the next page. The count going from 10 to 12 shows it was
        // appended, not reloaded.
        pull(activity.findViewById(R.id.rl_refresh), false);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        list.scrollToPosition(11);
        // The seed's two takes end up last, after the ten copies, which sort before them.
        assertEquals("视唱二 G大调", title(row(list, "11.")));
        assertEquals("视唱一 C大调", title(row(list, "12.")));
    }
}
