/*
 * Plays one video in a layout that fills the screen. onCreate reads the "label" extra as the video
 * address and the "title" extra as its heading, then setData builds a thumbnail, an
 * OrientationUtils helper and a GSYVideoOptionBuilder configuration and applies it to the
 * SampleCoverVideo view. Player callbacks drive rotation: it is enabled once playback is prepared,
 * toggled by the lock button, and reset to portrait when fullscreen ends. onDestroy releases every
 * player held by GSYVideoManager and the orientation listener stored by setData.
 */
package com.music.classroom.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.music.classroom.R;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.widget.SampleCoverVideo;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.util.HashMap;
import java.util.Map;

public class FullVideo2Activity extends BaseActivity {


    private String url;
    private String title;
    private SampleCoverVideo video;
    /**
     * Passed to the builder as the play tag; the string itself is not read anywhere else in this
     * class.
     */
    private static final String TAG = "ShowFragment";
    /**
     * Created once in onCreate; setData chains every option on it, so it must exist before setData
     * runs.
     */
    private GSYVideoOptionBuilder gsyVideoOptionBuilder;
    /**
     * Set only in setData and read in onDestroy; if setData never ran, onDestroy skips releasing
     * the listener.
     */
    private OrientationUtils orientationUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullvideo);
        // Must come before setData, which calls methods on this builder without a null check.
        gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
        // The view must be looked up before setData, because both OrientationUtils and
        // build(video) use it.
        video = findViewById(R.id.video);
        url = getIntent().getStringExtra("label");
        title = getIntent().getStringExtra("title");
        setData(url, title);
    }

    private void setData(String url, String title) {
        // The thumbnail view is created in code rather than taken from the layout and is handed to
        // the builder as the cover image.
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The thumbnail is loaded from the video address with a fixed query suffix appended; a
        // missing "label" extra yields the string "null?vframe/jpg/offset/1", because Java string
        // concatenation turns null into "null".
        Glide.with(this)
                .load(url + "?vframe/jpg/offset/1")
                .into(imageView);
        //外部辅助的旋转，帮助全屏
        final OrientationUtils orientationUtils = new OrientationUtils(this, video);
        // Kept in a field so onDestroy can release it; the anonymous callbacks below capture the
        // final local copy instead.
        this.orientationUtils = orientationUtils;
        // A fixed one-entry header map is passed to the player through setMapHeadData.
        Map<String, String> header = new HashMap<>();
        header.put("ee", "33");
        gsyVideoOptionBuilder
                .setIsTouchWiget(false)
                .setThumbImageView(imageView)
                .setUrl(url)
                .setVideoTitle(title)
                .setCacheWithPlay(false)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setPlayTag(TAG)
                .setMapHeadData(header)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        // Logs the first two extra arguments the player passes to onPrepared.
                        Debuger.printfError("***** onPrepared **** " + objects[0]);
                        Debuger.printfError("***** onPrepared **** " + objects[1]);
                        super.onPrepared(url, objects);
                        //开始播放了才能旋转和全屏
                        orientationUtils.setEnable(video.isRotateWithSystem());
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        Debuger.printfError("***** onEnterFullscreen **** " + objects[0]);//title
                        Debuger.printfError("***** onEnterFullscreen **** " + objects[1]);//当前全屏player

                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                    }

                    @Override
                    public void onClickStartError(String url, Object... objects) {
                        super.onClickStartError(url, objects);
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[0]);//title
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[1]);//当前非全屏player
                        // The null check mirrors the lock listener; the captured local is assigned
                        // before the builder is built.
                        if (orientationUtils != null) {
                            orientationUtils.backToProtVideo();
                        }
                    }
                })
                .setLockClickListener(new LockClickListener() {
                    @Override
                    public void onClick(View view, boolean lock) {
                        if (orientationUtils != null) {
                            // The lock state inverts rotation: locking the screen (lock true)
                            // disables rotation, and unlocking re-enables it.
                            orientationUtils.setEnable(!lock);
                        }
                    }
                })
                .setGSYVideoProgressListener(new GSYVideoProgressListener() {
                    @Override
                    public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                        Debuger.printfLog(" progress " + progress + " secProgress " + secProgress + " currentPosition " + currentPosition + " duration " + duration);
                    }
                }).build(video);

        // The fullscreen toggle is hidden, so the user cannot enter the player's separate
        // fullscreen mode from that button.
        video.getFullscreenButton().setVisibility(View.GONE);

        //返回虚拟按键
        video.getBackButton().setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Closing the activity leads to onDestroy, which releases the player.
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // releaseAllVideos is a static call on the shared manager, so it stops every player that
        // manager tracks, not only this view.
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }
}
