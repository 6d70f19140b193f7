/*
 * Stand-in for the waveview library's audio player (package com.shuyu.waveview), written from the
 * app's calls: plays a URL or a file through android.media.MediaPlayer and reports to a Handler.
 */
package com.shuyu.waveview;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;

/**
 * One sound at a time: playUrl prepares in the background and starts as soon as it is ready. The
 * Handler gets an empty message whose what is HANDLER_PREPARED when playback starts,
 * HANDLER_COMPLETE when it reaches the end and HANDLER_ERROR when the source cannot be played.
 * The app also tests the values themselves (0 complete, 2 prepared).
 */
public class AudioPlayer {

    public static final int HANDLER_COMPLETE = 0;
    public static final int HANDLER_PREPARED = 2;
    public static final int HANDLER_ERROR = -28;

    private final Handler handler;
    private MediaPlayer mediaPlayer;
    /** Prepared and not stopped: start, pause and seek are allowed. */
    private boolean prepared;

    /**
     * @param context the screen playing the sound; playback itself needs nothing from it
     * @param handler receives the HANDLER_ messages, on the thread it belongs to
     */
    public AudioPlayer(Context context, Handler handler) {
        this.handler = handler;
    }

    /** Plays a URL (http) or a file path from the start, replacing what this player played. */
    public void playUrl(String url) {
        stop();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            mp.start();
            handler.sendEmptyMessage(HANDLER_PREPARED);
        });
        mediaPlayer.setOnCompletionListener(mp -> handler.sendEmptyMessage(HANDLER_COMPLETE));
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            handler.sendEmptyMessage(HANDLER_ERROR);
            // Handled: no completion follows an error.
            return true;
        });
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e("AudioPlayer", "cannot play " + url, e);
            stop();
            handler.sendEmptyMessage(HANDLER_ERROR);
        }
    }

    /** Plays on from where it was paused (or from the start after the end). */
    public void play() {
        if (prepared) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /** Position in milliseconds. */
    public void seekTo(int position) {
        if (prepared) {
            mediaPlayer.seekTo(position);
        }
    }

    /** Stops and releases the sound; the player can play again through playUrl. */
    public void stop() {
        if (mediaPlayer != null) {
            if (prepared) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
            prepared = false;
        }
    }
}
