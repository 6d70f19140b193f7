/*
 * Shows a singing score result and lets the user replay two recordings. onCreate reads the item
 * id, score, image name, comment and two recording paths from the launching intent, then loads a
 * title page for that id into the web view and fills in the score, picture and comment. Each
 * recording has its own AudioPlayer and flag; isSuccessPlay tracks the reference recording and
 * isMyPlay tracks the user's own recording. Each play method sets its own flag and clears the
 * other, so a tap on either panel either toggles that recording or switches playback away from the
 * other one. Messages from each player's Handler swap the panel images and start/stop icons.
 * onDestroy releases both players and the web view.
 */
package com.music.classroom.view.activity.sing;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.music.classroom.R;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.widget.LollipopFixedWebView;
import com.shuyu.waveview.AudioPlayer;

public class MusicSingResultActivity extends BaseActivity {
    private View viewBack;
    private TextView tvTitle, tvScore, tvComment, tvAgain, tvIKnow;
    private LollipopFixedWebView tvTitleMusic;
    private ImageView ivImage, ivSuccessImg, ivSuccessIcon, ivMyImg, ivMyIcon;
    private RelativeLayout rlSuccessSing, rlMySing;

    private String successSing, mySing;

    private AudioPlayer successPlayer, myPlayer;
    private boolean isSuccessPlay = false;
    private boolean isMyPlay = false;

    private WebSettings webSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_sing_result);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Defaults to 0 when the extra is missing, and that 0 is still appended to the title URL
        // in initData.
        final int arrangementJudgedId = getIntent().getIntExtra("id", 0);
        final double fraction = getIntent().getDoubleExtra("fraction", 0);
        String image = getIntent().getStringExtra("image");
        successSing = getIntent().getStringExtra("successSing");
        mySing = getIntent().getStringExtra("mySing");
        String comment = getIntent().getStringExtra("comment");
        initViews();
        initListeners();
        initData(arrangementJudgedId, fraction, image, comment);
        // Zoom is turned off here and the background is made transparent, but these web view
        // settings are applied only after initData has already called loadUrl.
        webSettings = tvTitleMusic.getSettings();
        webSettings.setBuiltInZoomControls(false);//除掉webView中右下角的放大缩小按钮
        webSettings.setSupportZoom(false);
        webSettings.setDisplayZoomControls(false);
        //启用JavaScript
        webSettings.setJavaScriptEnabled(true);
        //以"Android"为名注册接口后，页面可以调用该类的方法
        tvTitleMusic.addJavascriptInterface(this, "Android");
        //透明背景
        tvTitleMusic.setBackgroundColor(0);
    }

    private void initViews() {
        viewBack = findViewById(R.id.viewBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText("打分结果");
        tvTitleMusic = findViewById(R.id.tvTitleMusic);
        ivImage = findViewById(R.id.ivImage);
        ivSuccessImg = findViewById(R.id.ivSuccessImg);
        ivSuccessIcon = findViewById(R.id.ivSuccessIcon);
        ivMyImg = findViewById(R.id.ivMyImg);
        ivMyIcon = findViewById(R.id.ivMyIcon);
        tvScore = findViewById(R.id.tvScore);
        rlSuccessSing = findViewById(R.id.rlSuccessSing);
        rlMySing = findViewById(R.id.rlMySing);
        tvComment = findViewById(R.id.tvComment);
        tvAgain = findViewById(R.id.tvAgain);
        tvIKnow = findViewById(R.id.tvIKnow);
    }

    private void initData(int arrangementJudgedId, double fraction, String image, String comment) {
        String url = UrlConfig.getSingTitle + arrangementJudgedId;
        tvTitleMusic.loadUrl(url);
        // Truncates the score instead of rounding it, because String.valueOf(double) gives a
        // string such as "87.5" or "90.0". For example, 99.9 is shown as "99" and 90.0 as "90".
        String score = String.valueOf(fraction);
        if (score.contains(".")) {
            score = score.substring(0, score.indexOf("."));
        }
        tvScore.setText(score);
        Glide.with(this).load("http://image.media-host.example/" + image).into(ivImage);
        tvComment.setText(comment);
        Glide.with(this).load(R.drawable.sing_nomal).into(ivSuccessImg);
        Glide.with(this).load(R.drawable.sing_nomal).into(ivMyImg);
    }

    private void initListeners() {
        viewBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        rlSuccessSing.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Switches away from the user's own recording: it stops that player, and
                // playSuccessSing then clears isMyPlay. The own panel's image and icon are reset
                // once the new player sends message 2.
                if (isMyPlay) {
                    stopPlay();
                    playSuccessSing("http://image.media-host.example/" + successSing);
                }else {
                    // When the user's own recording is idle, a tap on this panel toggles the
                    // reference recording on or off.
                    if (isSuccessPlay) {
                        stopReferencePlay();
                        // stopReferencePlay only releases the player, so the flag, the image and the icon
                        // are reset here.
                        isSuccessPlay = false;
                        Glide.with(MusicSingResultActivity.this).load(R.drawable.sing_nomal).into(ivSuccessImg);
                        ivSuccessIcon.setImageResource(R.mipmap.sing_start_icon);
                    } else {
                        playSuccessSing("http://image.media-host.example/" + successSing);
                    }
                }
            }
        });
        rlMySing.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Mirrors the reference panel's handler. stopReferencePlay does not change the
                // flag itself; playMySing clears isSuccessPlay, and the ready message resets the
                // reference visuals.
                if (isSuccessPlay) {
                    stopReferencePlay();
                    // mySing is passed exactly as it came in the intent, whereas successSing gets
                    // the host prefix added.
                    playMySing(mySing);
                }else {
                    if (isMyPlay) {
                        stopPlay();
                        isMyPlay = false;
                        Glide.with(MusicSingResultActivity.this).load(R.drawable.sing_nomal).into(ivMyImg);
                        ivMyIcon.setImageResource(R.mipmap.sing_start_icon);
                    } else {
                        playMySing(mySing);
                    }
                }
            }
        });
        tvAgain.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        tvIKnow.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    /**
     * 试听优秀学员声音
     */
    private void playSuccessSing(String url) {
        // The flags are set before playback is ready. Because of this, a second tap made before
        // message 2 arrives is treated as a stop request.
        isSuccessPlay = true;
        isMyPlay = false;
        // A new player is created on every call and replaces the object held in successPlayer.
        // Message 0 does not null that field, so the finished player is only released by a later
        // stopReferencePlay call.
        successPlayer = new AudioPlayer(this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // On completion, only this panel's own flag, image and icon are reset. The
                    // other panel is left unchanged.
                    case 0: // 播放完成
                        isSuccessPlay = false;
                        Glide.with(MusicSingResultActivity.this).load(R.drawable.sing_nomal).into(ivSuccessImg);
                        ivSuccessIcon.setImageResource(R.mipmap.sing_start_icon);
                        break;
                    // When playback is ready, this panel shows the singing image and stop icon,
                    // and the other panel is forced back to its idle look. As a result, only one
                    // panel appears to be playing.
                    case 2: // 准备就绪，开始播放
                        Glide.with(MusicSingResultActivity.this).load(R.drawable.sing_sing).into(ivSuccessImg);
                        Glide.with(MusicSingResultActivity.this).load(R.drawable.sing_nomal).into(ivMyImg);
                        ivSuccessIcon.setImageResource(R.mipmap.sing_stop_icon);
                        ivMyIcon.setImageResource(R.mipmap.sing_start_icon);
                        break;
                }
            }

        });
        successPlayer.playUrl(url);
    }

    /**
     * 试听我的声音
     */
    private void playMySing(String url) {
        isMyPlay = true;
        isSuccessPlay = false;
        myPlayer = new AudioPlayer(this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // On completion, only the own-recording flag and its visuals are reset.
                    case 0: // 播放完成
                        isMyPlay = false;
                        Glide.with(MusicSingResultActivity.this).load(R.drawable.sing_nomal).into(ivMyImg);
                        ivMyIcon.setImageResource(R.mipmap.sing_start_icon);
                        break;
                    // When ready, this sets the playing look on the own panel and the idle look on
                    // the reference panel, mirroring playSuccessSing.
                    case 2: // 准备就绪，开始播放
                        Glide.with(MusicSingResultActivity.this).load(R.drawable.sing_sing).into(ivMyImg);
                        Glide.with(MusicSingResultActivity.this).load(R.drawable.sing_nomal).into(ivSuccessImg);
                        ivSuccessIcon.setImageResource(R.mipmap.sing_start_icon);
                        ivMyIcon.setImageResource(R.mipmap.sing_stop_icon);
                        break;
                }
            }

        });
        myPlayer.playUrl(url);
    }

    /**
     * Does nothing when no player exists, so onDestroy can call it safely even if nothing was ever
     * played. It does not touch isMyPlay or the icons; the callers reset those themselves.
     */
    private void stopPlay() {
        if (myPlayer != null) {
            myPlayer.stop();
            myPlayer.pause();
            myPlayer.seekTo(0);
            myPlayer = null;
        }
    }

    /**
     * Like stopPlay but for the reference player. It leaves isSuccessPlay and the visuals for the
     * caller to reset.
     */
    private void stopReferencePlay() {
        if (successPlayer != null) {
            successPlayer.stop();
            successPlayer.pause();
            successPlayer.seekTo(0);
            successPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both players are stopped before the web view is destroyed, so no audio keeps playing
        // after the screen closes.
        stopPlay();
        stopReferencePlay();
        tvTitleMusic.stopLoading();
        tvTitleMusic.destroy();
    }
}
