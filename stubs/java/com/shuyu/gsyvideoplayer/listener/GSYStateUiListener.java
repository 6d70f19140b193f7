/*
 * Stand-in for the GSYVideoPlayer library (package com.shuyu.gsyvideoplayer), written from the
 * app's calls: told each time the player's state changes.
 */
package com.shuyu.gsyvideoplayer.listener;

/** state is one of StandardGSYVideoPlayer's STATE_ constants. */
public interface GSYStateUiListener {
    void onStateChanged(int state);
}
