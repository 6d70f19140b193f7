/*
 * Drives the sing list screen under Robolectric against a StubServer seeded from seeds/sing.json.
 * setUp starts the server and grants the audio and storage permissions. Each test logs in, records
 * a purchase with buy and opens the screen for college 1 and rank 1. The rows and row helpers read
 * only the RecyclerView's attached children, so the paging test scrolls before it reads the last
 * row. The tests cover paging by pull to refresh and load more, the start of the recorder, and the
 * refusals for a rank not bought and for a revoked token.
 */
package com.music.classroom.view.activity.sing;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.music.classroom.R;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.view.activity.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.StubServer;

import static com.music.classroom.TestSupport.logIn;
import static com.music.classroom.TestSupport.pull;
import static com.music.classroom.TestSupport.start;
import static com.music.classroom.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

@RunWith(RobolectricTestRunner.class)
public class SingListActivityTest {

    /**
     * Created anew by setUp for each test; tests add rows to it and revoke tokens on it, and the
     * screens under test read from it.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = start("seeds/sing.json");
        // Granted before any activity is built, so the screens already hold the recording and
        // storage permissions when they start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** What a payment of the rank's sing service leaves: a user_services record with uses. */
    static JsonObject buy(StubServer server, int userId, int rankId, int times) {
        // Package-private and static so UploadAudioActivityTest can reuse it. That test later
        // waits on the returned object's times to drop from 3 to 2, so the object it gets back
        // reflects later changes made by the server.
        JsonObject service = new JsonObject();
        service.addProperty("user_id", userId);
        service.addProperty("type", "sing");
        service.addProperty("college_id", 1);
        service.addProperty("rank_id", rankId);
        service.addProperty("times", times);
        // An expiry far ahead of the test clock means the tests turn on rank_id and times, not on
        // expiry.
        service.addProperty("expired_at", "2099-12-31 23:59:59");
        return server.insert("user_services", service);
    }

    private SingListActivity open() {
        // Rank 1 is the rank of the seeded songs; the refusal test buys rank 2 while still opening
        // rank 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingListActivity.class)
                .putExtra("college_id", 1).putExtra("rank_id", 1);
        // setup() runs create, start and resume, so the first list request is already under way
        // when this returns; callers still wait for the rows.
        return Robolectric.buildActivity(SingListActivity.class, intent).setup().get();
    }

    /** The rows the list shows ("number title"), after a layout pass. */
    private static List<String> rows(RecyclerView list) {
        // Lets queued main-thread work, such as adapter updates and the layout they trigger, run
        // for 50 ms of looper time before the children are read.
        shadowMainLooper().idleFor(Duration.ofMillis(50));
        List<String> rows = new ArrayList<>();
        // getChildCount counts attached row views, not adapter items, so an item scrolled off
        // screen is not listed.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView count = list.getChildAt(i).findViewById(R.id.tvCount);
            TextView title = list.getChildAt(i).findViewById(R.id.tvTitle);
            // A row with no tvCount gives its title alone; count "1." and title "视唱一 C大调" give "1.
            // 视唱一 C大调".
            rows.add((count == null ? "" : count.getText() + " ") + title.getText());
        }
        return rows;
    }

    private static View row(RecyclerView list, String number) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matches the number text exactly, trailing dot included, as in "11."; unlike rows,
            // this assumes every child has a tvCount.
            if (((TextView) list.getChildAt(i).findViewById(R.id.tvCount)).getText().toString().equals(number)) {
                return list.getChildAt(i);
            }
        }
        // Fails the test instead of returning null when no attached row carries that number.
        throw new AssertionError("no row " + number);
    }

    @Test
    public void listsTheRanksSongsPagesAndOpensTheRecorder() {
        logIn(server, 1);
        buy(server, 1, 1, 3);
        SingListActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The seed holds two songs for this rank, so the first load shows two rows.
        waitFor(() -> rows(list).size() == 2);
        assertEquals(Arrays.asList("1. 视唱一 C大调", "2. 视唱二 G大调"), rows(list));

        // Nine more songs of the rank: a pull down shows the first ten, a pull up at the end the 11th.
        for (int i = 1; i <= 9; i++) {
            // Copying song 1 keeps its rank and other fields, so each copy belongs to the same
            // list; only the title changes, from 新曲1 to 新曲9.
            JsonObject song = server.find("sing_questions", 1).deepCopy();
            song.addProperty("title", "新曲" + i);
            server.insert("sing_questions", song);
        }
        pull(activity.findViewById(R.id.rl_refresh), true);
        // Eleven songs now exist, so a count of exactly 10 shows that the refresh loaded one page
        // of ten.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(9);
        // The two seeded songs take rows 1 and 2, so row 10 is the eighth copy, 新曲8.
        assertEquals("10. 新曲8", rows(list).get(list.getChildCount() - 1));
        // false pulls up to load more; the single remaining song arrives as row 11.
        pull(activity.findViewById(R.id.rl_refresh), false);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        list.scrollToPosition(10);
        assertEquals("11. 新曲9", rows(list).get(list.getChildCount() - 1));

        row(list, "11.").findViewById(R.id.tvGo).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // The start is awaited rather than checked at once, because the tap does not start the
        // recorder synchronously.
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(UploadAudioActivity.class.getName(), next.getComponent().getClassName());
        // 13 is the id the server gave the copy titled 新曲9, so the extra carries the song's id,
        // not its row position.
        assertEquals(13, next.getIntExtra("question_id", 0));
    }

    @Test
    public void refusesAnUnboughtRankAndAnExpiredLogin() {
        // The token is kept so the test can revoke it later, after the 403 case.
        String token = logIn(server, 1);
        // The purchase is for rank 2, while the screen lists rank 1.
        buy(server, 1, 2, 3);
        SingListActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> rows(list).size() == 2);

        // Bought for another rank only: code 403.
        row(list, "1.").findViewById(R.id.tvGo).performClick();
        waitFor(() -> "没有权限，请先去购买".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, no recorder screen is started.
        assertNull(shadowOf(activity).peekNextStartedActivity());

        // The token is no longer valid: code 401 clears it and opens the login.
        server.revoke(token);
        row(list, "2.").findViewById(R.id.tvGo).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The default "" is passed, so either an emptied value or a removed key passes this check.
        assertEquals("", SpUtil.getInstance(activity).getString("token", ""));

        // The list itself answers 401 too.
        server.revoke(logIn(server, 1));
        SingListActivity again = open();
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
