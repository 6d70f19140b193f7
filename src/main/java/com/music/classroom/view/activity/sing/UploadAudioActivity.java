/*
 * Runs one singing exercise: it fetches a question by the "question_id" extra, shows its image and
 * a web page for its title, and plays the title sound and then the background track. A single
 * button records an MP3, and its label holds the recording state. Stopping uploads the file, sends
 * the returned URL for rating, and asks once for the score five seconds after the rating reply. A
 * state popup reports progress and can open the result screen. Playback and recording are stopped
 * in onPause and onDestroy.
 */
package com.music.classroom.view.activity.sing;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.czt.mp3recorder.MP3Recorder;
import com.music.classroom.R;
import com.music.classroom.bean.main.AdsenseAddressBean;
import com.music.classroom.bean.music.MusicScoreBean;
import com.music.classroom.bean.music.RateSingBean;
import com.music.classroom.bean.sing.SingDetailBean;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.base.ResultIView;
import com.music.classroom.iView.music.MusicScoreIView;
import com.music.classroom.iView.music.RateSingIView;
import com.music.classroom.iView.sing.SingDetailIView;
import com.music.classroom.iView.sing.SingTopIView;
import com.music.classroom.presenter.music.MusicScorePresenter;
import com.music.classroom.presenter.music.RateSingPresenter;
import com.music.classroom.presenter.sing.ReduceSingPresenter;
import com.music.classroom.presenter.sing.SingDetailPresenter;
import com.music.classroom.presenter.sing.SingNoPayPresenter;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.QiniuUploadMoreUtil;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.StatusBarUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.widget.LollipopFixedWebView;
import com.music.classroom.view.widget.MusicStatePopup;
import com.music.classroom.view.widget.SingleOutPopup;
import com.music.classroom.view.widget.dialog.LoginOutPopup;
import com.shuyu.waveview.AudioPlayer;
import com.shuyu.waveview.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

/**
 * Implements several presenter view interfaces so that each presenter can hand its reply back to
 * this screen; replies this screen has no use for go to empty methods.
 */
public class UploadAudioActivity extends BaseActivity implements RateSingIView, SingDetailIView, MusicScoreIView, SingTopIView, ResultIView {

    private View view_back_icon;
    private ImageView iv;
    private LollipopFixedWebView tvTitle;
    private WebSettings webSettings;
    private ImageView ivImage;
    private TextView tvRadio;
    private LinearLayout llLuYin;
    private TextView tvPlayRadio;
    private TextView tvBack;
    /**
     * Defaults to 0 when the starting intent carries no "question_id" extra.
     */
    private int question_id;
    private SingDetailPresenter singDetailPresenter;
    private SingNoPayPresenter singNoPayPresenter;
    private MP3Recorder mRecorder;
    /**
     * Holds the empty string until a recording starts, and again after a recorder error; the play
     * and stop handlers treat empty as "nothing recorded".
     */
    private String filePath = "";
    /**
     * Static, so these players are shared by every instance of this screen; stopPlay stops them
     * and sets them to null.
     */
    private static AudioPlayer player;
    private static AudioPlayer audioText;
    private AudioPlayer audioPlayer;
    private SingDetailBean.DataBean dataBean;
    private RateSingPresenter rateSingPresenter;
    private MusicScorePresenter musicScorePresenter;
    private MusicStatePopup popup;
    /**
     * Set only by goGetData; onDestroy and showResult use it to cancel the pending score request.
     */
    private Handler handler;
    private int logs_id;
    /**
     * Filled by showResult and read when the popup's mode 1 builds the result screen intent.
     */
    private MusicScoreBean.DataBean.ResultBean scoreBean;
    private ReduceSingPresenter reduceSingPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_audio);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        question_id = getIntent().getIntExtra("question_id", 0);
        initViews();
        initListeners();
        singDetailPresenter = new SingDetailPresenter();
        singDetailPresenter.attachView(this);
        // The reply arrives in showSingDetail, which starts loading and playing the question.
        singDetailPresenter.getSingDetail(question_id);
        singNoPayPresenter = new SingNoPayPresenter();
        singNoPayPresenter.attachView(this);
        // The reply arrives in showSingNotice, which loads the first notice image into iv.
        singNoPayPresenter.getSingNotice();
        rateSingPresenter = new RateSingPresenter();
        rateSingPresenter.attachView(this);
        musicScorePresenter = new MusicScorePresenter();
        musicScorePresenter.attachView(this);
        reduceSingPresenter = new ReduceSingPresenter();
        // The rate, score and reduce presenters are attached here because the upload and score
        // callbacks use them later.
        reduceSingPresenter.attachView(this);
        webSettings = tvTitle.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        // Exposes this activity to the page's scripts under the name "Android".
        tvTitle.addJavascriptInterface(this, "Android");
        // Colour 0 is fully transparent, so the layout behind the page shows through.
        tvTitle.setBackgroundColor(0);
    }

    private void initViews() {
        view_back_icon = findViewById(R.id.view_back_icon);
        iv = findViewById(R.id.iv);
        tvTitle = findViewById(R.id.tvTitle);
        ivImage = findViewById(R.id.ivImage);
        tvRadio = findViewById(R.id.tvRadio);
        llLuYin = findViewById(R.id.llLuYin);
        tvPlayRadio = findViewById(R.id.tvPlayRadio);
        tvBack = findViewById(R.id.tvBack);
    }

    private void initListeners() {
        view_back_icon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                UploadAudioActivity.this.finish();
            }
        });
        tvRadio.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The label works as a state machine: "开始录音" (start) → "停止录音" (stop) → "录音结束"
                // (finished, disabled); goToNext sets it back to the first state.
                if (tvRadio.getText().toString().trim().equals("开始录音")) {
                    startRecord();
                    tvRadio.setText("停止录音");
                    llLuYin.setVisibility(View.VISIBLE);
                    llLuYin.bringToFront();
                    tvPlayRadio.setVisibility(View.VISIBLE);
                } else if (tvRadio.getText().toString().trim().equals("停止录音")) {
                    stopRecord();
                    // A failed start leaves filePath either empty (resolveError) or pointing at
                    // the directory (mkdirs failure), and isFile rejects both, so the button
                    // returns to "start".
                    if (TextUtils.isEmpty(filePath) || !new File(filePath).isFile()) {
                        tvRadio.setText("开始录音");
                        llLuYin.setVisibility(View.GONE);
                        ToastUtils.show("请先进行录制");
                        return;
                    }
                    tvRadio.setText("录音结束");
                    // Disabled so that no second recording can begin while this one is uploading
                    // and being rated.
                    tvRadio.setEnabled(false);
                    llLuYin.setVisibility(View.GONE);
                    uploadQiNiu(filePath);
                }
            }
        });
        tvPlayRadio.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (filePath.equals("")) {
                    ToastUtils.show("请先进行录制");
                } else {
                    // Playback is refused while the label still reads "stop recording", so the
                    // file is never read while it is still being written.
                    if (tvRadio.getText().toString().trim().equals("停止录音")) {
                        ToastUtils.show("请先点击停止录音");
                    } else {
                        playInModeStream();
                    }
                }
            }
        });
        tvBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                UploadAudioActivity.this.finish();
            }
        });

    }

    /**
     * Resets the recording controls for the new question and stores dataBean, which the upload
     * callback (question id) and showResult (rank id) read later.
     */
    private void goToNext(final SingDetailBean.DataBean dataBean) {
        tvRadio.setText("开始录音");
        tvRadio.setEnabled(true);
        tvPlayRadio.setVisibility(View.GONE);
        llLuYin.setVisibility(View.GONE);
        this.dataBean = dataBean;
        Glide.with(UploadAudioActivity.this)
                .load("http://image.media-host.example/" + dataBean.getTitle_img())
                .into(ivImage);
        // The page URL is the configured base plus the question id; for id 42 it is getSingTitle +
        // "42".
        tvTitle.loadUrl(UrlConfig.getSingTitle + dataBean.getId());
        playAuDio(dataBean.getTitle_sound(), dataBean.getBg_sound());
    }

    private void playAuDio(final String title_sound, final String bg_sound) {
        // An empty title sound skips the title and goes straight to the background track.
        if (title_sound.equals("")) {
            playBg(bg_sound);
        } else {
            audioText = new AudioPlayer(this, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Message 0 from the title player starts the background track, so the two play
                    // one after the other.
                    switch (msg.what) {
                        case 0:
                            playBg(bg_sound);
                            break;
                    }
                }
            });
            String url = "http://image.media-host.example/" + title_sound;
            audioText.playUrl(url);
        }
    }

    private void playBg(String bg_sound) {
        player = new AudioPlayer(this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message 0 from the background player is ignored.
                switch (msg.what) {
                    case 0:

                        break;
                }
            }
        });
        String url1 = "http://image.media-host.example/" + bg_sound;
        player.playUrl(url1);
    }

    /**
     * 开始录音
     */
    private void startRecord() {
        // filePath holds only the directory until a file name is added; if mkdirs fails, the
        // method returns with filePath still naming that directory.
        filePath = FileUtils.getAppPath();
        File file = new File(filePath);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Toast.makeText(getContext(), "创建文件失败", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // A random UUID name gives each take its own file, for example "<appPath>/<uuid>.mp3".
        filePath = filePath + UUID.randomUUID().toString() + ".mp3";
        mRecorder = new MP3Recorder(new File(filePath));
        mRecorder.setErrorHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 22: recorder error (no microphone permission)
                if (msg.what == 22) {
                    Toast.makeText(getContext(), "没有麦克风权限", Toast.LENGTH_SHORT).show();
                    resolveError();
                }
            }
        });
        try {
            mRecorder.start();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "录音出现异常", Toast.LENGTH_SHORT).show();
            resolveError();
        }
    }

    /**
     * Deletes the current file, clears filePath and stops the recorder if it is still running; it
     * is used by both the permission error handler and the start exception path.
     */
    private void resolveError() {
        FileUtils.deleteFile(filePath);
        filePath = "";
        if (null != mRecorder && mRecorder.isRecording()) {
            mRecorder.stop();
        }
    }

    /**
     * 停止录音
     */
    private void stopRecord() {
        // Acts only while recording, so calls from the stop button, onPause and onDestroy do
        // nothing once the recorder has stopped.
        if (null != mRecorder && mRecorder.isRecording()) {
            mRecorder.setPause(false);
            mRecorder.stop();
        }

    }

    private void playInModeStream() {
        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            // Stops the previous preview first, so repeated taps do not play overlapping copies.
            if (audioPlayer != null) {
                audioPlayer.stop();
            }
            audioPlayer = new AudioPlayer(this, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 0:

                            break;
                    }
                }
            });
            // Plays the local file path rather than a remote URL.
            audioPlayer.playUrl(filePath);
        } else {
            Toast.makeText(UploadAudioActivity.this, "文件不存在", Toast.LENGTH_SHORT).show();
        }
    }

    private void uploadQiNiu(String filePath) {
        QiniuUploadMoreUtil qiniuUploadMoreUtil = new QiniuUploadMoreUtil();
        // Uploads the file together with the user id from shared preferences, which is 0 if none
        // is saved.
        qiniuUploadMoreUtil.upLoadAudio(0, 1, filePath, SpUtil.getInstance(this).getInt("user_id", 0));
        qiniuUploadMoreUtil.setQiniuUtilI(new QiniuUploadMoreUtil.QiniuUtilI() {
            @Override
            public void succeed(boolean ok, int i, String url) {
                // On success the question id and the uploaded file's URL are sent for rating; the
                // reply comes back in showRateResult.
                if (ok) {
                    //完成
                    rateSingPresenter.rateSing(dataBean.getId(), url);
                } else {
                    // Toasts are posted through runOnUiThread so they show on the main thread
                    // whichever thread runs the callback.
                    UploadAudioActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show("七牛上传失败");
                        }
                    });
                }
            }

            @Override
            public void progress(int index, int percent) {

            }

            @Override
            public void failure() {
                UploadAudioActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show("七牛上传失败");
                    }
                });
            }
        });
    }

    @Override
    public void showRateResult(RateSingBean.DataBean dataBean) {
        // Shows the popup with flag "1" and saves the log id, then schedules the delayed score
        // request for that log.
        showPopup("1");
        logs_id = dataBean.getLog_id();
        goGetData(logs_id);
    }

    /**
     * Each player is set to null after it stops, so a second call, as happens in onPause and then
     * onDestroy, does nothing.
     */
    private void stopPlay() {
        if (player != null) {
            player.stop();
            player = null;
        }
        if (audioText != null) {
            audioText.stop();
            audioText = null;
        }
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed; only the ACTION_DOWN event opens the exit popup, so one
        // press shows one popup.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                showSingleOut();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private SingleOutPopup singleOutPopup;

    private void showSingleOut() {
        singleOutPopup = new SingleOutPopup(UploadAudioActivity.this, 2);
        singleOutPopup.setPopupWindowFullScreen(true);
        singleOutPopup.showPopupWindow();
        singleOutPopup.setModeListener(new LoginOutPopup.IModeSelection() {
            @Override
            public void getMode(int mode) {
                // Mode 1 from the exit popup closes the screen and mode 2 only closes the popup;
                // any other mode does nothing.
                if (mode == 1) {
                    finish();
                } else {
                    if (mode == 2) {
                        singleOutPopup.dismiss();
                    }
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopPlay();
        stopRecord();
        // Removes a score request that is still pending, so it does not run after the screen is
        // gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // The WebView is stopped and destroyed here because it was created with this screen and
        // has JavaScript enabled.
        tvTitle.stopLoading();
        tvTitle.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops all playback and ends any recording, but the recorded file
        // stays on disk.
        stopPlay();
        stopRecord();
    }

    /**
     * The top, banner, bottom and refresh callbacks from SingTopIView do nothing on this screen.
     */
    @Override
    public void showSingTop(List<AdsenseAddressBean.DataBean> topList) {

    }

    @Override
    public void showSingBanner(List<AdsenseAddressBean.DataBean> bannerList) {

    }

    @Override
    public void showSingBottom(List<AdsenseAddressBean.DataBean> bottomList) {

    }

    @Override
    public void stopRefresh() {

    }

    @Override
    public void showSingDetail(SingDetailBean.DataBean data) {
        // A question that arrives after the screen was closed loads and plays nothing.
        if (isFinishing()) return;
        // A null question is ignored, so the controls keep their layout defaults.
        if (data != null) {
            goToNext(data);
        }
    }

    private void goGetData(final int logs_id) {
        // Posts exactly one score request, 5000 ms after the rating reply; show202 only updates
        // the popup and posts no new request.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                musicScorePresenter.getMusicScore(logs_id);
            }
        }, 5000);
    }

    @Override
    public void showResult(MusicScoreBean.DataBean.ResultBean result) {
        this.scoreBean = result;
        // The popup normally already exists from showRateResult, so it is switched to flag "2" in
        // place; a new one is built only if it was dismissed.
        if (popup.isShowing()) {
            popup.setflag("2");
        } else {
            showPopup("2");
        }
        if (handler != null) {
            // Clears any score request still waiting, since the score has already arrived.
            handler.removeCallbacksAndMessages(null);
        }
        // Sends the question's rank id; the reply is expected in the empty no-argument showResult,
        // so nothing on screen changes after it.
        reduceSingPresenter.reduceSing(dataBean.getRank_id());
    }

    @Override
    public void show202() {
        // Keeps or reopens the popup at flag "1" when the score request returns this state.
        if (popup.isShowing()) {
            popup.setflag("1");
        } else {
            showPopup("1");
        }
    }

    @Override
    public void showResult() {

    }

    @Override
    public void showSingNotice(List<AdsenseAddressBean.DataBean> noticeList) {
        // A notice that arrives after the screen was closed loads nothing on it.
        if (isFinishing()) return;
        if (noticeList != null) {
            // Only the first notice's image is shown; the placeholder also covers load errors, and
            // DiskCacheStrategy.ALL keeps it on disk.
            if (noticeList.size() != 0) {
                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.zhanweitu)
                        .error(R.mipmap.zhanweitu)
                        .priority(Priority.HIGH)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(this)
                        .load(noticeList.get(0).getImg())
                        .apply(options)
                        .into(iv);
            }
        }
    }

    private void showPopup(String flag) {
        // Each call builds a new popup and replaces the field, so popup always refers to the one
        // shown last.
        popup = new MusicStatePopup(UploadAudioActivity.this, flag);
        popup.setPopupWindowFullScreen(true);
        popup.showPopupWindow();
        popup.setModeListener(new MusicStatePopup.IModeSelection() {
            @Override
            public void getMode(int mode) {
                // Mode 1 passes the question id, score, image, standard tone, comment and the
                // user's tone from scoreBean to the result screen, then closes this one.
                if (mode == 1) {
                    Intent intent = new Intent(UploadAudioActivity.this, MusicSingResultActivity.class);
                    intent.putExtra("id", scoreBean.getQuestion().getId());
                    intent.putExtra("fraction", scoreBean.getLog().getScore());
                    intent.putExtra("image", scoreBean.getQuestion().getTitle_img());
                    intent.putExtra("successSing", scoreBean.getQuestion().getStandard_tone());
                    intent.putExtra("comment", scoreBean.getComment());
                    intent.putExtra("mySing", scoreBean.getLog().getIn_std_tone());
                    startActivity(intent);
                    popup.dismiss();
                    finish();
                } else {
                    // Mode 2 closes the popup and this screen without opening the result screen.
                    if (mode == 2) {
                        popup.dismiss();
                        finish();
                    }
                }
            }
        });
    }
}
