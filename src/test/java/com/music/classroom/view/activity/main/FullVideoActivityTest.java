/*
 * Drives the two full-screen video screens under Robolectric against a stub server seeded from
 * seeds/live.json. One test opens FullVideoActivity with a chat video URL in the "label" extra and
 * waits for the GSY player to start. It then checks that the back control finishes the screen with
 * result code 10000 and the URL under "url". The other test opens FullVideo1Activity with "url"
 * and "type" extras and checks landscape orientation and looping playback. It also checks that the
 * popup pause control toggles playback and that lifecycle pause and resume, driven through the
 * ActivityController, stop and restart the video.
 */
package com.music.classroom.view.activity.main;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.music.classroom.R;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StubServer;

import static com.music.classroom.TestSupport.start;
import static com.music.classroom.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FullVideoActivityTest {

    @Test
    public void playsAChatVideoAndAnswersWhichOneWasClosed() {
        // The server is started before the screen is built, so the URL made from server.url()
        // answers when the player loads it.
        StubServer server = start("seeds/live.json");
        String url = server.url() + "/qiniu/im/etude.mp4";
        // As a video message in the class chat opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullVideoActivity.class).putExtra("label", url);
        FullVideoActivity screen = Robolectric.buildActivity(FullVideoActivity.class, intent).setup().get();
        StandardGSYVideoPlayer player = screen.findViewById(R.id.vpVideo);
        // Playback starts asynchronously, so the test polls with waitFor, and the URL is compared
        // only once the player reports playing.
        waitFor(player::isPlaying);
        assertEquals(url, player.getUrl());

        screen.findViewById(R.id.rlBack).performClick();
        assertTrue(screen.isFinishing());
        // The opener learns which video was closed from result code 10000 and the "url" extra,
        // both read from the shadow while the screen is only finishing.
        assertEquals(10000, shadowOf(screen).getResultCode());
        assertEquals(url, shadowOf(screen).getResultIntent().getStringExtra("url"));
    }

    @Test
    public void playsAVideoInLandscapeWithItsControls() {
        StubServer server = start("seeds/live.json");
        String url = server.url() + "/media/course1/1-2.mp4";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullVideo1Activity.class)
                .putExtra("url", url).putExtra("type", true);
        // The controller is kept, not just the activity, so that later steps can drive pause and
        // resume through the real lifecycle.
        ActivityController<FullVideo1Activity> controller = Robolectric.buildActivity(FullVideo1Activity.class, intent).setup();
        FullVideo1Activity screen = controller.get();
        PLVideoTextureView video = screen.findViewById(R.id.VideoView);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        assertTrue(video.isPlaying());
        assertEquals(url, video.getVideoPath());
        assertTrue(video.isLooping());

        // A tap shows the controls; pause there pauses the video.
        video.performClick();
        assertTrue(video.getMediaController().isShowing());
        // The controls live in a popup window outside the activity's view tree, so the pause
        // button is found through the application's latest popup; the same view is clicked twice
        // and acts as a toggle.
        View pause = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ivPause);
        pause.performClick();
        assertFalse(video.isPlaying());
        pause.performClick();
        assertTrue(video.isPlaying());

        // Leaving the screen pauses it and takes the controls away; the back button closes it.
        controller.pause();
        assertFalse(video.isPlaying());
        assertFalse(video.getMediaController().isShowing());
        // Resuming through the controller restarts playback without another tap, before the back
        // control closes the screen.
        controller.resume();
        assertTrue(video.isPlaying());
        screen.findViewById(R.id.rlBack).performClick();
        assertTrue(screen.isFinishing());
    }
}
