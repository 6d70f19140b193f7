/*
 * Plays a video URL full-screen in landscape using a PLVideoTextureView with a MediaController.
 * The "url" extra is the path, and the "type" extra (false if absent) decides whether it loops.
 * The path is set in onCreate, playback starts in onResume and pauses in onPause, and onDestroy
 * stops it.
 */
package com.music.classroom.view.activity.main;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.music.classroom.R;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.widget.MediaController;
import com.pili.pldroid.player.widget.PLVideoTextureView;

public class FullVideo1Activity extends BaseActivity {

    // 控件声明
    private PLVideoTextureView mVideoView;
    private View rlBack;

    // 变量声明
    private String url;
    private boolean type;
    private MediaController mMediaController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_video1);

        url=getIntent().getStringExtra("url");
        type=getIntent().getBooleanExtra("type",false);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        initViews();
        initListeners();
    }

    private void initViews() {
        mVideoView=findViewById(R.id.VideoView);
        rlBack=findViewById(R.id.rlBack);
        playVideo(url,type);
    }

    private void initListeners() {
        rlBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    private void playVideo(String path, boolean type){
        // The picture is rotated 270 degrees while the activity is forced into landscape.
        mVideoView.setDisplayOrientation(270);
        mVideoView.setVideoPath(path);
        mVideoView.setLooping(type);
        // Created in onCreate, so it already exists when onPause dismisses its popup.
        mMediaController = new MediaController(FullVideo1Activity.this, false, false);
        mVideoView.setMediaController(mMediaController);
        mVideoView.setDisplayAspectRatio(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts or resumes on each return to the foreground, after playVideo has set the path.
        mVideoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the controller's popup window together with pausing the video.
        mMediaController.getPopupWindow().dismiss();
        mVideoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVideoView.stopPlayback();
    }

}
