/*
 * Stand-in for the GSYVideoPlayer library (package com.shuyu.gsyvideoplayer), written from the
 * app's calls: the player's event callback, with an empty body for each event.
 */
package com.shuyu.gsyvideoplayer.listener;

/**
 * Player events. Every method gets the URL and, in objects, the title (objects[0]) and the player
 * it concerns (objects[1]).
 */
public class GSYSampleCallBack {

    /** Playback is ready and has started. */
    public void onPrepared(String url, Object... objects) {
    }

    /** The video played to its end (never, in the stand-in: it has no media to end). */
    public void onAutoComplete(String url, Object... objects) {
    }

    /** Start was asked for without a URL. */
    public void onClickStartError(String url, Object... objects) {
    }

    public void onEnterFullscreen(String url, Object... objects) {
    }

    public void onQuitFullscreen(String url, Object... objects) {
    }

    /** A touch-drag seek ended (never, in the stand-in: it takes no seek gestures). */
    public void onTouchScreenSeekPosition(String url, Object... objects) {
    }
}
