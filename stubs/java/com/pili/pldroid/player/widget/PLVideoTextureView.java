/*
 * Stand-in for the PLDroid player library (package com.pili.pldroid.player), written from the
 * app's calls: the video view. It renders no video; it keeps the path, the display settings and
 * the play state.
 */
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pili.pldroid.player.IMediaController;

/**
 * A black frame. A tap shows or hides its media controller, which drives it through
 * IMediaController.MediaPlayerControl. With no media behind it, the duration is 0 and the position
 * is where it was last sought to.
 */
public class PLVideoTextureView extends FrameLayout implements IMediaController.MediaPlayerControl {

    /** setDisplayAspectRatio values. */
    public static final int ASPECT_RATIO_ORIGIN = 0;
    public static final int ASPECT_RATIO_FIT_PARENT = 1;
    public static final int ASPECT_RATIO_PAVED_PARENT = 2;
    public static final int ASPECT_RATIO_16_9 = 3;
    public static final int ASPECT_RATIO_4_3 = 4;

    private String videoPath;
    private boolean looping;
    private int displayOrientation;
    private int displayAspectRatio = ASPECT_RATIO_FIT_PARENT;
    private boolean playing;
    private long position;
    private IMediaController mediaController;

    public PLVideoTextureView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    /** Sets the path to play; playback starts again from the beginning, stopped. */
    public void setVideoPath(String path) {
        videoPath = path;
        playing = false;
        position = 0;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public boolean isLooping() {
        return looping;
    }

    /** Rotation of the picture in degrees (0, 90, 180, 270). */
    public void setDisplayOrientation(int degree) {
        displayOrientation = degree;
    }

    public int getDisplayOrientation() {
        return displayOrientation;
    }

    /** One of the ASPECT_RATIO_ constants. */
    public void setDisplayAspectRatio(int ratio) {
        displayAspectRatio = ratio;
    }

    public int getDisplayAspectRatio() {
        return displayAspectRatio;
    }

    public void setMediaController(IMediaController controller) {
        mediaController = controller;
        controller.setMediaPlayer(this);
        controller.setAnchorView(this);
        controller.setEnabled(true);
        setOnClickListener(v -> {
            if (mediaController.isShowing()) {
                mediaController.hide();
            } else {
                mediaController.show();
            }
        });
    }

    public IMediaController getMediaController() {
        return mediaController;
    }

    /** Plays the path set (nothing to play without one). */
    @Override
    public void start() {
        playing = videoPath != null;
    }

    @Override
    public void pause() {
        playing = false;
    }

    /** Stops and forgets the path. */
    public void stopPlayback() {
        playing = false;
        position = 0;
        videoPath = null;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        return position;
    }

    @Override
    public void seekTo(long position) {
        this.position = position;
    }
}
