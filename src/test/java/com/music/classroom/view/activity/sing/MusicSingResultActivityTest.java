/*
 * Tests the singing result screen, fed the extras that the recording screen passes for a scored
 * take of song 2. It shows the score, the comment and a title page in a WebView, and it has two
 * players, one for the reference take and one for the user's take. Starting one player stops the
 * other, and the icons swap between start and stop. Every MediaPlayer created is collected through
 * ShadowMediaPlayer's create listener, so playing() can find the one in STARTED state.
 */
package com.music.classroom.view.activity.sing;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.music.classroom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

import static com.music.classroom.TestSupport.start;
import static com.music.classroom.TestSupport.tapAgain;
import static com.music.classroom.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MusicSingResultActivityTest {

    /**
     * Filled by the create listener set in the test; as an instance field it starts empty for each
     * test.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    /** The sound playing now, or null. */
    private DataSource playing() {
        // Returns the data source of the first collected player in STARTED state; null means
        // nothing is playing, which is how the stop is checked.
        for (ShadowMediaPlayer p : players) {
            if (p.getState() == ShadowMediaPlayer.State.STARTED) {
                return p.getDataSource();
            }
        }
        return null;
    }

    private static int icon(MusicSingResultActivity activity, int id) {
        // Returns the resource id the icon's drawable was created from, so start and stop icons
        // can be compared with R.mipmap ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheScoreAndPlaysOneTakeAtATime() {
        StubServer server = start("seeds/sing.json");
        String mine = server.url() + "/qiniu/audio/1/c.mp3";
        // The reference take is the successSing path on a media host; the user's take is served by
        // the stub server. Their lengths are given as 6000 and 5000 ms.
        DataSource standardSound = DataSource.toDataSource("http://image.media-host.example/sing/2/std.mp3");
        DataSource mySound = DataSource.toDataSource(mine);
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ShadowMediaPlayer.addMediaInfo(standardSound, new ShadowMediaPlayer.MediaInfo(6000, 0));
        ShadowMediaPlayer.addMediaInfo(mySound, new ShadowMediaPlayer.MediaInfo(5000, 0));
        // The extras the recording screen passes for a scored take of song 2.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicSingResultActivity.class)
                .putExtra("id", 2).putExtra("fraction", 75.5).putExtra("image", "sing/2.png")
                .putExtra("successSing", "sing/2/std.mp3").putExtra("comment", "完成得不错，注意每个音的时值。")
                .putExtra("mySing", mine);
        MusicSingResultActivity activity = Robolectric.buildActivity(MusicSingResultActivity.class, intent).setup().get();

        // A fraction of 75.5 is shown as "75", so the score is cut, not rounded.
        assertEquals("75", ((TextView) activity.findViewById(R.id.tvScore)).getText().toString());
        assertEquals("完成得不错，注意每个音的时值。", ((TextView) activity.findViewById(R.id.tvComment)).getText().toString());
        // The title WebView loads the sing_title page for song id 2 from the stub server.
        assertEquals(server.url() + "/music/api/sing_question/sing_title/2",
                shadowOf((WebView) activity.findViewById(R.id.tvTitleMusic)).getLastLoadedUrl());

        // The reference, then mine instead of it, then mine stopped.
        activity.findViewById(R.id.rlSuccessSing).performClick();
        waitFor(() -> standardSound.equals(playing()));
        // While the reference plays, its icon shows stop; starting the user's take switches it
        // back to start.
        assertEquals(R.mipmap.sing_stop_icon, icon(activity, R.id.ivSuccessIcon));
        activity.findViewById(R.id.rlMySing).performClick();
        waitFor(() -> mySound.equals(playing()));
        assertEquals(R.mipmap.sing_start_icon, icon(activity, R.id.ivSuccessIcon));
        assertEquals(R.mipmap.sing_stop_icon, icon(activity, R.id.ivMyIcon));
        tapAgain(activity.findViewById(R.id.rlMySing));
        // A second tap on the user's take stops it, leaving no player started and its icon back on
        // start.
        assertNull(playing());
        assertEquals(R.mipmap.sing_start_icon, icon(activity, R.id.ivMyIcon));

        activity.findViewById(R.id.tvIKnow).performClick();
        // tvIKnow closes the screen.
        assertTrue(activity.isFinishing());
    }
}
