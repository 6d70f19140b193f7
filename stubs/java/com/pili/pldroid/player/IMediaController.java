/*
 * Stand-in for the PLDroid player library (package com.pili.pldroid.player), written from the
 * app's calls: the controller a PLVideoTextureView takes in setMediaController (the app's
 * view.widget.MediaController implements it).
 */
package com.pili.pldroid.player;

import android.view.View;

/**
 * Play/pause and seek controls over a video view. The view hands itself over as the
 * MediaPlayerControl, anchors the controller to itself and shows/hides it on a tap.
 */
public interface IMediaController {

    /** The player the controls act on. */
    void setMediaPlayer(MediaPlayerControl player);

    /** The view the controls are shown over. */
    void setAnchorView(View view);

    void setEnabled(boolean enabled);

    void show();

    void hide();

    boolean isShowing();

    /** What a controller can ask of and do to the player. Times are in milliseconds. */
    interface MediaPlayerControl {
        void start();

        void pause();

        boolean isPlaying();

        long getDuration();

        long getCurrentPosition();

        void seekTo(long position);
    }
}
