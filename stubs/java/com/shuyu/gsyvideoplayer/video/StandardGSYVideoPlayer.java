/*
 * Stand-in for the GSYVideoPlayer library (package com.shuyu.gsyvideoplayer), written from the
 * app's calls: the video player view. It renders no video; it keeps the URL, the title and the
 * play state, and calls the app's callbacks as a real player would.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener;

/**
 * A black frame holding a thumb (shown until playback starts), a top bar with the back button and
 * the title, a start/pause button in the middle and a full-screen button at the bottom right.
 * <p>
 * startPlayLogic (or the start button) prepares the URL; on the next turn of the main looper the
 * player is playing and onPrepared is called. Subclasses may add views of their own in their
 * constructors (after super).
 */
public class StandardGSYVideoPlayer extends FrameLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSE = 5;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable prepared = this::onPrepared;

    private FrameLayout thumbLayout;
    private ImageView backButton;
    private TextView titleTextView;
    private ImageView startButton;
    private ImageView fullscreenButton;

    private String url;
    private String title;
    private boolean cacheWithPlay;
    private int state = STATE_NORMAL;
    private boolean ifCurrentIsFullscreen;
    /** Visibility of the back button before full screen, which shows it. */
    private int backVisibilityBeforeFull;

    private GSYSampleCallBack videoAllCallBack;
    private GSYStateUiListener stateUiListener;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.BLACK);
        int dp = (int) context.getResources().getDisplayMetrics().density;

        thumbLayout = new FrameLayout(context);
        addView(thumbLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout top = new LinearLayout(context);
        top.setOrientation(LinearLayout.HORIZONTAL);
        top.setGravity(Gravity.CENTER_VERTICAL);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        backButton.setPadding(8 * dp, 8 * dp, 8 * dp, 8 * dp);
        backButton.setOnClickListener(v -> {
            if (ifCurrentIsFullscreen) {
                quitFullscreen();
            }
        });
        top.addView(backButton, new LinearLayout.LayoutParams(40 * dp, 40 * dp));
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setTextSize(16);
        titleTextView.setSingleLine(true);
        top.addView(titleTextView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        startButton.setOnClickListener(v -> {
            if (state == STATE_PLAYING) {
                onVideoPause();
            } else if (state == STATE_PAUSE) {
                onVideoResume();
            } else if (state == STATE_NORMAL) {
                startPlayLogic();
            }
        });
        addView(startButton, new LayoutParams(56 * dp, 56 * dp, Gravity.CENTER));

        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        fullscreenButton.setPadding(8 * dp, 8 * dp, 8 * dp, 8 * dp);
        fullscreenButton.setOnClickListener(v -> {
            if (ifCurrentIsFullscreen) {
                quitFullscreen();
            } else {
                startWindowFullscreen(getContext(), true, true);
            }
        });
        addView(fullscreenButton, new LayoutParams(40 * dp, 40 * dp, Gravity.BOTTOM | Gravity.END));
    }

    /**
     * Sets what to play; the player goes back to its normal state (not started).
     *
     * @param cacheWithPlay whether the real player would cache while playing; only kept here
     */
    public void setUp(String url, boolean cacheWithPlay, String title) {
        handler.removeCallbacks(prepared);
        this.url = url;
        this.cacheWithPlay = cacheWithPlay;
        this.title = title;
        titleTextView.setText(title);
        setState(STATE_NORMAL);
    }

    /** Starts playing the URL set up: preparing now, playing (and onPrepared) right after. */
    public void startPlayLogic() {
        if (TextUtils.isEmpty(url)) {
            if (videoAllCallBack != null) {
                videoAllCallBack.onClickStartError(url, title, this);
            }
            return;
        }
        GSYVideoManager.setCurrentPlayer(this);
        handler.removeCallbacks(prepared);
        setState(STATE_PREPARING);
        handler.post(prepared);
    }

    private void onPrepared() {
        setState(STATE_PLAYING);
        if (videoAllCallBack != null) {
            videoAllCallBack.onPrepared(url, title, this);
        }
    }

    /** Pauses playback; a player still preparing goes back to its normal state. */
    public void onVideoPause() {
        if (state == STATE_PLAYING) {
            setState(STATE_PAUSE);
        } else if (state == STATE_PREPARING) {
            handler.removeCallbacks(prepared);
            setState(STATE_NORMAL);
        }
    }

    /** Plays on after a pause. */
    public void onVideoResume() {
        if (state == STATE_PAUSE) {
            setState(STATE_PLAYING);
        }
    }

    /** Stops playback, back to the normal state (GSYVideoManager.releaseAllVideos calls it). */
    public void release() {
        handler.removeCallbacks(prepared);
        setState(STATE_NORMAL);
    }

    /**
     * Enters full screen: the back button shows (it leaves full screen again, as does the
     * full-screen button) and onEnterFullscreen is called. The stand-in keeps its place in the
     * layout; turning the screen is OrientationUtils' part.
     *
     * @param actionBar whether the real player hides the action bar
     * @param statusBar whether the real player hides the status bar
     */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        if (!ifCurrentIsFullscreen) {
            backVisibilityBeforeFull = backButton.getVisibility();
        }
        ifCurrentIsFullscreen = true;
        backButton.setVisibility(VISIBLE);
        if (videoAllCallBack != null) {
            videoAllCallBack.onEnterFullscreen(url, title, this);
        }
        return this;
    }

    private void quitFullscreen() {
        ifCurrentIsFullscreen = false;
        backButton.setVisibility(backVisibilityBeforeFull);
        if (videoAllCallBack != null) {
            videoAllCallBack.onQuitFullscreen(url, title, this);
        }
    }

    private void setState(int state) {
        this.state = state;
        thumbLayout.setVisibility(state == STATE_PLAYING || state == STATE_PAUSE ? GONE : VISIBLE);
        startButton.setImageResource(state == STATE_PLAYING ? android.R.drawable.ic_media_pause
                : android.R.drawable.ic_media_play);
        if (stateUiListener != null) {
            stateUiListener.onStateChanged(state);
        }
    }

    /** Shows the given view (a cover image, say) until playback starts. */
    public void setThumbImageView(View view) {
        thumbLayout.removeAllViews();
        thumbLayout.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setVideoAllCallBack(GSYSampleCallBack videoAllCallBack) {
        this.videoAllCallBack = videoAllCallBack;
    }

    public void setGSYStateUiListener(GSYStateUiListener stateUiListener) {
        this.stateUiListener = stateUiListener;
    }

    /** The player showing now: the stand-in plays full screen in the same view, so this one. */
    public StandardGSYVideoPlayer getCurrentPlayer() {
        return this;
    }

    /** The real player turns with the system's auto-rotate setting by default. */
    public boolean isRotateWithSystem() {
        return true;
    }

    public boolean isIfCurrentIsFullscreen() {
        return ifCurrentIsFullscreen;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    /** Starts when not started, pauses when playing, plays on when paused. */
    public ImageView getStartButton() {
        return startButton;
    }

    /** The URL set up (what plays once started). */
    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCacheWithPlay() {
        return cacheWithPlay;
    }

    /** One of the STATE_ constants. */
    public int getCurrentState() {
        return state;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }
}
