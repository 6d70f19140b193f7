/*
 * Opens the full-screen video activity the way a type 17 advert does, with the video's URL in
 * "label" and a title in "title". It checks that the player shows the title and hides its
 * fullscreen button, plays the video served by the stub server once start is tapped, and is no
 * longer playing after the back button finishes the screen and the activity is torn down.
 */
package com.music.classroom.view.activity;

import android.content.Intent;
import android.view.View;

import com.music.classroom.R;
import com.music.classroom.view.widget.SampleCoverVideo;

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

@RunWith(RobolectricTestRunner.class)
public class FullVideo2ActivityTest {

    @Test
    public void playsAnAdvertsVideoFullScreenAndCloses() {
        StubServer server = start("seeds/live.json");
        // The URL points at a media file the stub server serves, so playback can actually start.
        String url = server.url() + "/media/course1/1-1.mp4";
        // As an advert of type 17 opens it: the video's URL and its title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullVideo2Activity.class)
                .putExtra("label", url).putExtra("title", "钢琴体验课");
        ActivityController<FullVideo2Activity> controller = Robolectric.buildActivity(FullVideo2Activity.class, intent).setup();
        FullVideo2Activity screen = controller.get();
        SampleCoverVideo video = screen.findViewById(R.id.video);
        assertEquals("钢琴体验课", video.getTitleTextView().getText().toString());
        assertEquals(View.GONE, video.getFullscreenButton().getVisibility());
        assertFalse(video.isPlaying());

        video.getStartButton().performClick();
        // Playback starts asynchronously, so the test polls with waitFor instead of asserting at
        // once.
        waitFor(video::isPlaying);
        assertEquals(url, video.getUrl());
        video.getBackButton().performClick();
        assertTrue(screen.isFinishing());
        // Finishing does not run the lifecycle in Robolectric, so pause, stop and destroy are
        // driven by hand before the final check.
        controller.pause().stop().destroy();
        assertFalse(video.isPlaying());
    }
}
