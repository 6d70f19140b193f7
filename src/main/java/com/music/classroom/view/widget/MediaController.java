package com.music.classroom.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.music.classroom.R;
import com.pili.pldroid.player.IMediaController;

import java.util.Locale;

/**
 * Playback controls for the PLDroid video view: a bar with play/pause, optional rewind and fast
 * forward (15 s), the position, a seek bar and the duration. The video view anchors it to itself
 * and shows or hides it on a tap; the bar sits at the bottom of the anchor in a PopupWindow
 * (getPopupWindow), updates itself every second and hides after 3 s without use.
 */
public class MediaController extends FrameLayout implements IMediaController {
    private static final int DEFAULT_TIMEOUT = 3000;
    private static final int SEEK_STEP = 15000;
    private static final int SEEK_MAX = 1000;

    private final PopupWindow mWindow;
    private MediaPlayerControl mPlayer;
    private View mAnchor;
    private boolean mShowing;
    /** True while the user drags the seek bar, so the timer does not move it back. */
    private boolean mDragging;

    private ImageView ivRewind, ivPause, ivForward;
    private TextView tvCurrentTime, tvEndTime;
    private SeekBar seekBar;

    private final Runnable mFadeOut = this::hide;
    private final Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            setProgress();
            if (mShowing) {
                postDelayed(this, 1000);
            }
        }
    };

    /**
     * @param useFastForward     whether the rewind and fast-forward buttons are shown
     * @param disableProgressBar whether the seek bar and the times are hidden
     */
    public MediaController(Context context, boolean useFastForward, boolean disableProgressBar) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_media_controller, this, true);
        ivRewind = findViewById(R.id.ivRewind);
        ivPause = findViewById(R.id.ivPause);
        ivForward = findViewById(R.id.ivForward);
        tvCurrentTime = findViewById(R.id.tvCurrentTime);
        tvEndTime = findViewById(R.id.tvEndTime);
        seekBar = findViewById(R.id.seekBar);

        ivRewind.setVisibility(useFastForward ? VISIBLE : GONE);
        ivForward.setVisibility(useFastForward ? VISIBLE : GONE);
        int progressVisibility = disableProgressBar ? GONE : VISIBLE;
        seekBar.setVisibility(progressVisibility);
        tvCurrentTime.setVisibility(progressVisibility);
        tvEndTime.setVisibility(progressVisibility);

        ivPause.setOnClickListener(v -> {
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
            } else {
                mPlayer.start();
            }
            updatePausePlay();
            show();
        });
        ivRewind.setOnClickListener(v -> {
            mPlayer.seekTo(Math.max(0, mPlayer.getCurrentPosition() - SEEK_STEP));
            setProgress();
            show();
        });
        ivForward.setOnClickListener(v -> {
            mPlayer.seekTo(Math.min(mPlayer.getDuration(), mPlayer.getCurrentPosition() + SEEK_STEP));
            setProgress();
            show();
        });
        seekBar.setMax(SEEK_MAX);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) {
                    long position = mPlayer.getDuration() * progress / SEEK_MAX;
                    mPlayer.seekTo(position);
                    tvCurrentTime.setText(formatTime(position));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                mDragging = true;
                // Stays up while dragging.
                removeCallbacks(mFadeOut);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                mDragging = false;
                show();
            }
        });

        mWindow = new PopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // However the window goes (hide, or the screen dismissing it directly), the state follows.
        mWindow.setOnDismissListener(() -> {
            mShowing = false;
            removeCallbacks(mShowProgress);
            removeCallbacks(mFadeOut);
        });
    }

    /** The window the controls are shown in. */
    public PopupWindow getPopupWindow() {
        return mWindow;
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        mPlayer = player;
        updatePausePlay();
    }

    @Override
    public void setAnchorView(View view) {
        mAnchor = view;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        ivPause.setEnabled(enabled);
        ivRewind.setEnabled(enabled);
        ivForward.setEnabled(enabled);
        seekBar.setEnabled(enabled);
    }

    /**
     * Shows the bar over the bottom of the anchor and restarts the 3 s hide timer.
     */
    @Override
    public void show() {
        if (!mShowing) {
            int[] location = new int[2];
            mAnchor.getLocationInWindow(location);
            measure(MeasureSpec.makeMeasureSpec(mAnchor.getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mWindow.setWidth(mAnchor.getWidth());
            mWindow.showAtLocation(mAnchor, Gravity.LEFT | Gravity.TOP, location[0],
                    location[1] + mAnchor.getHeight() - getMeasuredHeight());
            mShowing = true;
            post(mShowProgress);
        }
        updatePausePlay();
        removeCallbacks(mFadeOut);
        postDelayed(mFadeOut, DEFAULT_TIMEOUT);
    }

    @Override
    public void hide() {
        if (mShowing) {
            mWindow.dismiss();
        }
    }

    @Override
    public boolean isShowing() {
        return mShowing;
    }

    private void updatePausePlay() {
        ivPause.setImageResource(mPlayer.isPlaying() ? android.R.drawable.ic_media_pause
                : android.R.drawable.ic_media_play);
    }

    private void setProgress() {
        if (mDragging) {
            return;
        }
        long position = mPlayer.getCurrentPosition();
        long duration = mPlayer.getDuration();
        seekBar.setProgress(duration > 0 ? (int) (SEEK_MAX * position / duration) : 0);
        tvCurrentTime.setText(formatTime(position));
        tvEndTime.setText(formatTime(duration));
    }

    /** 65000 ms gives "01:05"; an hour or more adds the hours, "1:01:05". */
    private static String formatTime(long ms) {
        long totalSeconds = ms / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds / 60 % 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }
}
