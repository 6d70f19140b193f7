/*
 * Stand-in for the GSYVideoPlayer library (package com.shuyu.gsyvideoplayer), written from the
 * app's calls: the playing position, as the player's clock moves.
 */
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {
    void onProgress(int progress, int secProgress, int currentPosition, int duration);
}
