/*
 * Stand-in for the GSYVideoPlayer library (package com.shuyu.gsyvideoplayer), written from the
 * app's calls: the one shared "media manager" that knows which player is playing.
 */
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.lang.ref.WeakReference;

/**
 * Like the library's single media engine, only one player plays at a time: a player that starts
 * takes the place of the one before, which is released.
 */
public class GSYVideoManager {

    private static WeakReference<StandardGSYVideoPlayer> current;

    /** Called by a player as it starts; the player playing until now is released. */
    public static void setCurrentPlayer(StandardGSYVideoPlayer player) {
        StandardGSYVideoPlayer old = current == null ? null : current.get();
        if (old != null && old != player) {
            old.release();
        }
        current = new WeakReference<>(player);
    }

    /** Stops whatever plays; the player goes back to its normal (not started) state. */
    public static void releaseAllVideos() {
        StandardGSYVideoPlayer player = current == null ? null : current.get();
        if (player != null) {
            player.release();
        }
        current = null;
    }
}
