/*
 * Plays one video full-screen with the GSY player. The "label" extra is the URL, loaded with
 * cache-while-playing on, and the "title" extra is shown in the player's title view. The player's
 * fullscreen and back buttons are hidden; the rlBack view finishes the screen instead, returning
 * result code 10000 with the URL under "url". onDestroy releases every GSY video, not just this
 * one.
 */
package com.music.classroom.view.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.music.classroom.R;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.view.activity.base.BaseActivity;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class FullVideoActivity extends BaseActivity {

    // 控件声明
    private StandardGSYVideoPlayer vpVideo;
    private RelativeLayout rlBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_video);
        vpVideo=findViewById(R.id.vpVideo);
        rlBack=findViewById(R.id.rlBack);
        String label=getIntent().getStringExtra("label");
        // The second argument turns on caching while playing; the empty title is replaced by the
        // title set below.
        vpVideo.setUp(label, true, "");
        vpVideo.getFullscreenButton().setVisibility(View.GONE);
        vpVideo.getBackButton().setVisibility(View.GONE);
        vpVideo.getTitleTextView().setText(getIntent().getStringExtra("title"));
        vpVideo.startPlayLogic();
        rlBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent=new Intent();
                intent.putExtra("url",label);
                // The caller receives this URL with result code 10000.
                setResult(10000,intent);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
    }

}
