/*
 * Runs a timed listening quiz: the presenter delivers a list of questions, and each one is laid
 * out by its answer type and then played back in a fixed chain. showQuestion hands the list to
 * goToNext, which resets the screen for the current position. A background thread then waits one
 * second and starts playAuDio, which plays a local cue, then the optional title sound, then
 * playCount and playWork, which stream the background audio one or more times. Shared flags
 * (isNext, isRadio, isClick, isPlay, isPlayFinish) are set by those playback callbacks and checked
 * by the click listeners, so answering, recording, tapping and viewing answers only open up once
 * audio has reached the right stage. The next button advances position and repeats the cycle, and
 * onPause and onDestroy tear down all players and the recorder.
 */
package com.music.classroom.view.activity.music;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.czt.mp3recorder.MP3Recorder;
import com.luck.picture.lib.tools.ScreenUtils;
import com.music.classroom.R;
import com.music.classroom.adapter.music.DaAnAdapter;
import com.music.classroom.bean.music.TrainingQuestionBean;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.music.TrainingQuestionIView;
import com.music.classroom.presenter.music.TrainingQuestionPresenter;
import com.music.classroom.utils.MusicUtil;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.StatusBarUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.widget.LollipopFixedWebView;
import com.shuyu.waveview.AudioPlayer;
import com.shuyu.waveview.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Screen implementing TrainingQuestionIView; it keeps one question index and one set of players
 * across all questions, so every step must read dataList.get(position) for the current question.
 */
public class FreeAnswerActivity extends BaseActivity implements TrainingQuestionIView {


    /**
     * Views are looked up once in initViews, which must run before initListeners or the listeners
     * would be attached to null views.
     */
    private View view_back_icon;
    private TextView tvCount,actionbar_title;
    private TextView tvA, tvB, tvC, tvD;
    private ImageView ivA, ivB, ivC, ivD;
    private TextView tvAText, tvBText, tvCText, tvDText;
    private RecyclerView rvDaAn;
    private LollipopFixedWebView tvTitle;
    private TrainingQuestionPresenter trainingQuestionPresenter;
    /**
     * Class id taken from the launching Intent's "class_id" extra and passed to the presenter to
     * fetch the question list.
     */
    private String question_class_id;
    /**
     * Correct option of the current question, where 1 to 4 stand for A to D, as the option click
     * handlers compare it.
     */
    private int right_answer;
    /**
     * Zero-based index into dataList; it is only incremented by the next button and is never
     * reset.
     */
    private int position = 0;
    private RelativeLayout rlAnswer;
    private TextView  tvAnswer,tvNo;
    /**
     * 80-second drum-tapping timer whose ticks keep longNow updated.
     */
    private TimeCount time;
    /**
     * 60-second cap on a voice recording; it is started and cancelled together with the recorder.
     */
    private TimeCount1 time1;
    private List<TrainingQuestionBean.DataBean> dataList;
    private LinearLayout llA, llB, llC, llD,llgu,llTime;
    private LinearLayout llSelect;
    private ImageView ivDrum,ivPlay;
    private TextView tvDaAn;
    /**
     * True once the answer options may be chosen; playCount and the finish callback of play set
     * it, and goToNext clears it.
     */
    private boolean isNext = false;
    private DaAnAdapter daAnAdapter;
    private WebSettings webSettings;
    private ImageView ivImage;
    /**
     * Whole seconds left on the 80-second tapping timer, written by TimeCount.onTick.
     */
    private long longNow;
    /**
     * Tap times for the drum question, stored as seconds since the tapping timer started; cleared
     * for each question.
     */
    private List<String> qianjiList = new ArrayList<>();
    /**
     * Static players for the start cue (media1) and the count clip (media2); stopPlay releases
     * both and nulls them.
     */
    private static MediaPlayer media1,media2;
    /**
     * The current question's extra field split on commas, shown next to the recorded taps in the
     * answer grid.
     */
    private List<String> extraList = new ArrayList<>();
    private TextView tvSend,tvNext,tvTime;
    /**
     * Path of the latest recording; an empty string means nothing has been recorded, which the
     * play-recording button checks.
     */
    private String filePath = "";
    /**
     * player streams the background audio and audioText streams the title sound; both are static,
     * so a new question must stop them before replacing them.
     */
    private static AudioPlayer player,audioText;
    private MP3Recorder mRecorder;
    private TextView tvRadio,tvPlayRadio;
    private Animation translateAnimation;
    /**
     * Becomes true only when the drum backing track finishes, which unlocks the answer grid.
     */
    private boolean isClick = false;
    /**
     * Plays back the user's own recording; a new one replaces the old after stopping it.
     */
    private AudioPlayer audioPlayer;
    /**
     * isRadio allows recording once the required replays finish. isPlay and isPlayFinish drive the
     * three-way play/pause/replay toggle on ivPlay.
     */
    private boolean isRadio = false,isPlay = false,isPlayFinish = false;

    /**
     * Presenter callback that this screen ignores.
     */
    @Override
    public void goToPay() {

    }

    /**
     * Presenter callback that this screen ignores.
     */
    @Override
    public void go401() {

    }
    /**
     * Builds the two timers before any playback can start them, wires the views, then asks the
     * presenter for the questions; the result arrives in showQuestion.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simulation_exercise);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        // 80000 ms total with 1000 ms ticks, so longNow steps down once a second from about 80.
        time = new TimeCount(80000, 1000);
        time1 = new TimeCount1(60000, 1000);
        initViews();
        initListeners();
        question_class_id = getIntent().getStringExtra("class_id");
        trainingQuestionPresenter = new TrainingQuestionPresenter();
        // The view is attached before the request, so the callback has a target.
        trainingQuestionPresenter.attachView(this);
        trainingQuestionPresenter.getTrainingQuestion(question_class_id,true);
        webSettings = tvTitle.getSettings();
        //不使用内置缩放工具
        webSettings.setBuiltInZoomControls(false);
        //禁用缩放功能
        webSettings.setSupportZoom(false);
        //隐藏自动显示放大缩小的控件
        webSettings.setDisplayZoomControls(false);
        //让WebView支持解析js脚本
        webSettings.setJavaScriptEnabled(true);
        //调用addJavascriptInterface()方法，添加交互数据
        tvTitle.addJavascriptInterface(this, "Android");
        // Colour 0 is fully transparent, so the layout shows through behind the question page.
        tvTitle.setBackgroundColor(0);
    }

    private void initViews()
    {
        view_back_icon = findViewById(R.id.view_back_icon);
        tvCount = findViewById(R.id.tvCount);
        tvTitle = findViewById(R.id.tvTitle);
        ivImage = findViewById(R.id.ivImage);
        llSelect = findViewById(R.id.llSelect);
        ivDrum = findViewById(R.id.ivDrum);
        tvSend = findViewById(R.id.tvSend);
        tvNext = findViewById(R.id.tvNext);
        llA = findViewById(R.id.llA);
        llB = findViewById(R.id.llB);
        llC = findViewById(R.id.llC);
        llD = findViewById(R.id.llD);
        tvA = findViewById(R.id.tvA);
        tvB = findViewById(R.id.tvB);
        tvC = findViewById(R.id.tvC);
        tvD = findViewById(R.id.tvD);
        ivA = findViewById(R.id.ivA);
        ivB = findViewById(R.id.ivB);
        ivC = findViewById(R.id.ivC);
        ivD = findViewById(R.id.ivD);
        tvAText = findViewById(R.id.tvAText);
        tvBText = findViewById(R.id.tvBText);
        tvCText = findViewById(R.id.tvCText);
        tvDText = findViewById(R.id.tvDText);
        tvRadio = findViewById(R.id.tvRadio);
        rlAnswer = findViewById(R.id.rlAnswer);
        tvAnswer = findViewById(R.id.tvAnswer);
        tvPlayRadio = findViewById(R.id.tvPlayRadio);
        llTime = findViewById(R.id.llTime);
        tvTime = findViewById(R.id.tvTime);
        actionbar_title = findViewById(R.id.actionbar_title);
        tvNo = findViewById(R.id.tvNo);
        // Fixed action bar title for this screen.
        actionbar_title.setText("免费体验");
        tvDaAn = findViewById(R.id.tvDaAn);
        rvDaAn = findViewById(R.id.rvDaAn);
        llgu = findViewById(R.id.llgu);
        ivPlay = findViewById(R.id.ivPlay);
    }

    /**
     * All four option rows share one pattern: if isNext is set, lock every row, mark the chosen
     * circle, and slide in a verdict that either confirms the choice or names the correct letter;
     * otherwise show a toast asking the user to listen to the whole question first.
     */
    private void initListeners() {
        view_back_icon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });

        llA.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Answering is blocked until playback has reached playCount or a replay through
                // play has finished.
                if(isNext)
                {
                    // Rows are locked after one pick, so a question can be answered only once
                    // until goToNext calls setTrue.
                    setFalse();
                    tvA.setBackground(getResources().getDrawable(R.drawable.shape_main_circular_solid));
                    tvB.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    tvC.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    tvD.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    rlAnswer.setVisibility(View.VISIBLE);
                    // right_answer 1 means option A is correct.
                    if(right_answer == 1)
                    {
                        showAnimation("恭喜您,答对了！！");
                    }
                    else if(right_answer == 2)
                    {
                        showAnimation("答错了，正确答案是：B");
                    }else if(right_answer == 3)
                    {
                        showAnimation("答错了，正确答案是：C");
                    }else if(right_answer == 4)
                    {
                        showAnimation("答错了，正确答案是：D");
                    }
                }
                else {
                    ToastUtils.show("请听完题干再作答");
                }
            }
        });

        llB.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if(isNext) {
                    setFalse();
                    tvA.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    tvB.setBackground(getResources().getDrawable(R.drawable.shape_main_circular_solid));
                    tvC.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    tvD.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    rlAnswer.setVisibility(View.VISIBLE);
                    if (right_answer == 2) {
                        showAnimation("恭喜您,答对了！！");
                    } else if (right_answer == 1) {
                        showAnimation("答错了，正确答案是：A");
                    } else if (right_answer == 3) {
                        showAnimation("答错了，正确答案是：C");
                    } else if (right_answer == 4) {
                        showAnimation("答错了，正确答案是：D");
                    }
                }else {
                    ToastUtils.show("请听完题干再作答");
                }
            }
        });

        llC.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if(isNext) {
                    setFalse();
                    tvA.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    tvB.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    tvC.setBackground(getResources().getDrawable(R.drawable.shape_main_circular_solid));
                    tvD.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    rlAnswer.setVisibility(View.VISIBLE);
                    if (right_answer == 3) {
                        showAnimation("恭喜您,答对了！！");
                    } else if (right_answer == 1) {
                        showAnimation("答错了，正确答案是：A");
                    } else if (right_answer == 2) {
                        showAnimation("答错了，正确答案是：B");
                    } else if (right_answer == 4) {
                        showAnimation("答错了，正确答案是：D");
                    }
                }else {
                    ToastUtils.show("请听完题干再作答");
                }
            }
        });

        llD.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if(isNext) {
                    setFalse();
                    tvA.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    tvB.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    tvC.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    tvD.setBackground(getResources().getDrawable(R.drawable.shape_main_circular_solid));
                    rlAnswer.setVisibility(View.VISIBLE);
                    if (right_answer == 4) {
                        showAnimation("恭喜您,答对了！！");
                    } else if (right_answer == 1) {
                        showAnimation("答错了，正确答案是：A");
                    } else if (right_answer == 2) {
                        showAnimation("答错了，正确答案是：B");
                    } else if (right_answer == 3) {
                        showAnimation("答错了，正确答案是：C");
                    }
                }else {
                    ToastUtils.show("请听完题干再作答");
                }

            }
        });


        // Advances while the button still reads the "next question" text. On the last question
        // goToNext has changed it to the "finish" text, so the next tap ends the screen.
        tvNext.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if(Mutils.isNetworkAvailable())
                {  if(tvNext.getText().toString().trim().equals("下一题")) {
                    // Stops every player before moving on, so the old question's audio does not
                    // overlap the new one.
                    stopPlay();
                    position = position + 1;
                    goToNext(dataList);
                    isPlay = false;
                    isPlayFinish = false;
                    // Cleared again after goToNext; the delayed playback thread sets it back to
                    // true through playCount.
                    isNext = false;
                    ivPlay.setVisibility(View.GONE);
                }
                else {
                    ToastUtils.show("体验完成");
                    finish();
                }
                }else {
                    ToastUtils.show("请假查您的网络设置");
                }
            }
        });

        // Toggles the background audio: pause while playing, resume while paused, and restart
        // through play once it has finished.
        ivPlay.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // With no player (for example after stopPlay), the state is forced to "finished",
                // so the tap falls through to the replay branch.
                if(player == null)
                {
                    isPlay = false;
                    isPlayFinish = true;
                }
                if(isPlay&&!isPlayFinish)
                {
                    player.pause();
                    isPlay = false;
                    ivPlay.setImageResource(R.mipmap.bofang);
                }
                else if(!isPlay&&!isPlayFinish)
                {
                    player.play();
                    isPlay = true;
                    ivPlay.setImageResource(R.mipmap.zanting);
                }
                else if(!isPlay&&isPlayFinish)
                {
                    // Guards against a tap before any questions have arrived.
                    if(dataList.size() != 0)
                    {
                        // Replays the current question's background sound through play, which also
                        // blocks answering until that replay ends.
                        play(dataList.get(position).getBg_sound());
                    }
                }
            }
        });

        // Swaps the drum image on press and release to give a pressed look.
        tvSend.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    ivDrum.setBackgroundResource(R.mipmap.gu_down_icon);
                } else if (action == MotionEvent.ACTION_UP) {
                    ivDrum.setBackgroundResource(R.mipmap.gu_up_icon);
                }
                // Returning false lets the click listener below still receive the tap.
                return false;
            }
        });

        // Each tap records how far into the 80-second window it fell. For example, a tap when
        // longNow is 73 stores "7".
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long counts = 80 - longNow;
                qianjiList.add(String.valueOf(counts));
            }
        });

        // Recording needs both isNext and isRadio. The button text then drives three states: start
        // recording, stop recording, and recording ended.
        tvRadio.setOnClickListener( new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if(!isNext)
                {
                    ToastUtils.show("请等待音频播放完成");
                }
                else {
                    // isRadio is only set in playWork for answer types 7 and 8 after the second of
                    // two plays.
                    if(!isRadio)
                    {
                        ToastUtils.show("请等待音频播放完成");
                    }
                    else {
                        // Starting shows the 60-second countdown and reveals the playback button
                        // for the recording.
                        if (tvRadio.getText().toString().trim().equals("开始录音")) {
                            startRecord();
                            tvRadio.setText("停止录音");
                            llTime.setVisibility(View.VISIBLE);
                            time1.start();
                            tvPlayRadio.setVisibility(View.VISIBLE);
                        } else if (tvRadio.getText().toString().trim().equals("停止录音")) {
                            // Stopping by hand cancels the cap timer and disables the button, so
                            // each question allows one recording.
                            stopRecord();
                            tvRadio.setText("录音结束");
                            tvRadio.setEnabled(false);
                            llTime.setVisibility(View.GONE);
                            time1.cancel();
                        }
                    }
                }
            }
        });

        // Plays back the user's recording, or shows a toast asking them to record first if
        // filePath is still empty.
        tvPlayRadio.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (filePath.equals("")) {
                    ToastUtils.show("请先进行录制");
                } else {
                    playInModeStream();
                }
            }
        });

        // Shows the tap grid once the drum backing track has finished. Each tap builds a fresh
        // 8-column adapter over the current taps and extra values.
        tvDaAn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    // isClick is set only when the status 3 player reports it has finished.
                    if (isClick) {
                        rvDaAn.setVisibility(View.VISIBLE);
                        GridLayoutManager linearLayoutManager = new GridLayoutManager(FreeAnswerActivity.this, 8);
                        rvDaAn.setLayoutManager(linearLayoutManager);
                        daAnAdapter = new DaAnAdapter(FreeAnswerActivity.this, qianjiList, extraList);
                        rvDaAn.setAdapter(daAnAdapter);
                        rvDaAn.setNestedScrollingEnabled(false);

                    } else {
                        ToastUtils.show("请等待音乐播放完成再查看答案");
                    }
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });

    }

    /**
     * Makes sure the app directory exists, then records to a new file named with a random UUID, so
     * each recording gets its own .mp3 file.
     */
    private void startRecord() {
        // filePath holds the directory here only to test and create it; the file name is added
        // below.
        filePath = FileUtils.getAppPath();
        File fileDir = new File(filePath);
        if (!fileDir.exists()) {
            boolean isSuccess = fileDir.mkdirs();
            // If the directory cannot be created, no recorder is started.
            if (!isSuccess) {
                Toast.makeText(getContext(), "创建文件失败", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        filePath = FileUtils.getAppPath() + UUID.randomUUID().toString() + ".mp3";
        mRecorder = new MP3Recorder(new File(filePath));
        // Errors from the recorder arrive on this Handler, and any other message code is ignored.
        mRecorder.setErrorHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 22: recorder error (no microphone permission)
                if (msg.what == 22) {
                    // On a permission failure, resolveError removes the partial file and clears
                    // filePath.
                    Toast.makeText(getContext(), "没有麦克风权限", Toast.LENGTH_SHORT).show();
                    resolveError();
                }
            }
        });
        // If start throws, the same cleanup runs, so filePath never points to a failed recording.
        try {
            mRecorder.start();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "录音出现异常", Toast.LENGTH_SHORT).show();
            resolveError();
        }
    }


    /**
     * Deletes the current file, empties filePath so the play button asks for a new recording, and
     * stops the recorder if it is still running.
     */
    private void resolveError() {
        FileUtils.deleteFile(filePath);
        filePath = "";
        if (mRecorder != null && mRecorder.isRecording()) {
            mRecorder.stop();
        }
    }

    /**
     * Plays the recorded file only if the path is non-empty and the file exists on disk.
     */
    private void playInModeStream() {
        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            // Any earlier playback of the recording is stopped first, so two copies never play at
            // once.
            if (audioPlayer != null) {
                audioPlayer.pause();
                audioPlayer.stop();
            }
            // This handler only passes messages to its superclass and adds no behaviour.
            audioPlayer = new AudioPlayer(this, new Handler()
            {
                public void handleMessage(final Message msg) {
                    super.handleMessage(msg);
                }
            });
            audioPlayer.playUrl(filePath);
        } else {
            Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the verdict text in the answer panel and slides the panel in from the left.
     */
    private void showAnimation(String str) {
        rlAnswer.setVisibility(View.VISIBLE);
        tvAnswer.setText(str);

        int width = ScreenUtils.getScreenWidth(this);

        // Moves the panel from 800 px left of its place to its place over one second; fillAfter
        // keeps it at the end position.
        translateAnimation = new TranslateAnimation(-800, 0, 0, 0);
        translateAnimation.setDuration(1000);
        translateAnimation.setFillEnabled(true);
        translateAnimation.setFillAfter(true);

        rlAnswer.setAnimation(translateAnimation);
        translateAnimation.startNow();
    }

    /**
     * Replays the background sound from the ivPlay button; the callback flips the toggle state and
     * the answering lock.
     */
    private void play(String url) {
        player = new AudioPlayer(this, new Handler()
        {
            public void handleMessage(final Message msg) {
                super.handleMessage(msg);
                final int i = msg.what;
                // Message 2 is treated as "started": the icon shows pause and answering is locked.
                // Message 0 is treated as "finished": the icon shows play and answering is
                // unlocked. Other codes change nothing.
                if (i != 0) {
                    if (i == 2) {
                        isPlayFinish = false;
                        isPlay = true;
                        ivPlay.setImageResource(R.mipmap.zanting);
                        isNext = false;
                    }
                } else {
                    isPlayFinish = true;
                    isPlay = false;
                    ivPlay.setImageResource(R.mipmap.bofang);
                    isNext = true;
                }
            }
        });
        // Sound paths are relative and are joined to the media host.
        player.playUrl("http://media.example/" + url);
    }

    /**
     * Tapping timer that only records the remaining whole seconds, for example 72500 ms left gives
     * 72.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {

        }
        @Override
        public void onTick(long millisUntilFinished) {
            longNow = millisUntilFinished / 1000;
        }
    }

    /**
     * Recording cap timer: it shows the seconds left and stops the recorder when time runs out.
     */
    class TimeCount1 extends CountDownTimer {
        public TimeCount1(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {
            // On timeout the recorder stops, but the button text is left as it was.
            llTime.setVisibility(View.GONE);
            stopRecord();
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Shows the remaining whole seconds, for example 45999 ms as "45s".
            tvTime.setText(millisUntilFinished / 1000 +"s");
        }
    }

    /**
     * Presenter callback with the question list. An empty or null list leaves the screen
     * untouched; otherwise the question at the current position is shown.
     */
    @Override
    public void showQuestion(List<TrainingQuestionBean.DataBean> dataList) {
        // Questions that arrive after the screen was closed load and play nothing.
        if (isFinishing()) return;
        if((dataList != null)&&(dataList.size() != 0))
        {
            goToNext(dataList);
        }
    }

    /**
     * Resets the per-question UI state, picks a layout by answer_type, starts delayed playback on
     * a thread, and then fills in the title, image, extras and correct answer for
     * dataList.get(position).
     */
    private void goToNext(List<TrainingQuestionBean.DataBean> dataList)
    {
        // Keeps the list so the next button and the replay button can index into it.
        this.dataList = dataList;
        tvRadio.setText("开始录音");
        tvRadio.setEnabled(true);
        // Drum taps are per question, so earlier taps are dropped.
        qianjiList.clear();
        tvPlayRadio.setVisibility(View.GONE);
        isNext = false;
        isRadio = false;
        setTrue();
        rlAnswer.setVisibility(View.GONE);
        rvDaAn.setVisibility(View.GONE);
        // On the last item the button text changes to "finish". For example, with 3 questions,
        // position 2 gives 3 == 3.
        if((position+1) == dataList.size()) {
            tvNext.setText("完成");
        }
        // Clears the previous slide animation so the hidden panel does not keep its end state.
        rlAnswer.setAnimation(null);
        llA.setVisibility(View.VISIBLE);
        llB.setVisibility(View.VISIBLE);
        llC.setVisibility(View.VISIBLE);
        llD.setVisibility(View.VISIBLE);
        // Type 1 (with a real right answer): text options A to D. Types 2 and 5: image options.
        // Type 3: drum tapping. Type 4: a no-audio notice. Types 7 and 8: voice recording.
        if((dataList.get(position).getAnswer_type() == 1)&&(dataList.get(position).getRight_answer() != -1))
        {
            llSelect.setVisibility(View.VISIBLE);
            ivA.setVisibility(View.GONE);
            ivB.setVisibility(View.GONE);
            ivC.setVisibility(View.GONE);
            ivD.setVisibility(View.GONE);
            tvAText.setVisibility(View.VISIBLE);
            tvBText.setVisibility(View.VISIBLE);
            tvCText.setVisibility(View.VISIBLE);
            tvDText.setVisibility(View.VISIBLE);

            ivDrum.setVisibility(View.GONE);
            tvSend.setVisibility(View.GONE);
            tvRadio.setVisibility(View.GONE);
            tvNo.setVisibility(View.GONE);

            llgu.setVisibility(View.GONE);
            tvAText.setText(dataList.get(position).getAnswer_a());
            tvBText.setText(dataList.get(position).getAnswer_b());
            tvCText.setText(dataList.get(position).getAnswer_c());
            tvDText.setText(dataList.get(position).getAnswer_d());
            // An empty option C or D hides that row, so a question may offer only two or three
            // choices.
            if(dataList.get(position).getAnswer_c().equals(""))
            {
                llC.setVisibility(View.GONE);
            }
            if(dataList.get(position).getAnswer_d().equals(""))
            {
                llD.setVisibility(View.GONE);
            }
        }
        else if((dataList.get(position).getAnswer_type() == 2)||(dataList.get(position).getAnswer_type() == 5))
        {
            llSelect.setVisibility(View.VISIBLE);
            ivA.setVisibility(View.VISIBLE);
            ivB.setVisibility(View.VISIBLE);
            ivC.setVisibility(View.VISIBLE);
            ivD.setVisibility(View.VISIBLE);
            tvAText.setVisibility(View.GONE);
            tvBText.setVisibility(View.GONE);
            tvCText.setVisibility(View.GONE);
            tvDText.setVisibility(View.GONE);

            ivDrum.setVisibility(View.GONE);
            tvSend.setVisibility(View.GONE);
            tvRadio.setVisibility(View.GONE);
            tvNo.setVisibility(View.GONE);

            llgu.setVisibility(View.GONE);
            // Each option image is loaded from the media host with the option field as its path.
            Glide.with(FreeAnswerActivity.this).load("http://media.example/" + dataList.get(position).getAnswer_a()).into(ivA);
            Glide.with(FreeAnswerActivity.this).load("http://media.example/" + dataList.get(position).getAnswer_b()).into(ivB);
            Glide.with(FreeAnswerActivity.this).load("http://media.example/" + dataList.get(position).getAnswer_c()).into(ivC);
            Glide.with(FreeAnswerActivity.this).load("http://media.example/" + dataList.get(position).getAnswer_d()).into(ivD);
            if(dataList.get(position).getAnswer_c().equals(""))
            {
                llC.setVisibility(View.GONE);
            }
            if(dataList.get(position).getAnswer_d().equals(""))
            {
                llD.setVisibility(View.GONE);
            }
        }
        else if(dataList.get(position).getAnswer_type() == 3)
        {
            // Drum layout: tapping only opens once the backing track starts in playWork.
            llSelect.setVisibility(View.GONE);
            ivDrum.setVisibility(View.VISIBLE);
            tvSend.setVisibility(View.VISIBLE);
            tvRadio.setVisibility(View.GONE);
            tvNo.setVisibility(View.GONE);

            llgu.setVisibility(View.VISIBLE);
            ivDrum.setBackgroundResource(R.mipmap.gu_up_icon);
            // Locks the answer grid until this question's backing track finishes.
            isClick = false;
        }else if(dataList.get(position).getAnswer_type() == 4)
        {
            // Type 4 shows only the notice view, and the playback thread below skips it.
            tvNo.setVisibility(View.VISIBLE);
            llSelect.setVisibility(View.GONE);
            ivDrum.setVisibility(View.GONE);
            tvSend.setVisibility(View.GONE);
            tvRadio.setVisibility(View.GONE);

            llgu.setVisibility(View.GONE);
        }else if((dataList.get(position).getAnswer_type() == 7)||(dataList.get(position).getAnswer_type() == 8))
        {
            // Recording layout: the record button is shown but only works once isRadio is set.
            llSelect.setVisibility(View.GONE);
            ivDrum.setVisibility(View.GONE);
            tvSend.setVisibility(View.GONE);
            tvRadio.setVisibility(View.VISIBLE);
            llgu.setVisibility(View.GONE);
        }
        // The index is captured so the thread can tell whether the user has already moved on.
        final int index = position;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(dataList.get(index).getAnswer_type() != 4)
                    {
                        // Waits one second before any sound starts.
                        Thread.sleep(1000);
                        // If the next button changed position during the wait, this thread plays
                        // nothing, so a stale question never starts audio.
                        if(index == position)
                            playAuDio(dataList.get(index).getTitle_sound(), dataList.get(index).getBg_sound(), dataList.get(index).getPlay_times(), dataList.get(index).getAnswer_type());
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        // Shows a one-based question number, for example position 0 shows question 1.
        tvCount.setText("第"+(position+1)+"题");
        // For example, an extra value of "1,3,5" becomes three entries for the answer grid.
        extraList = Arrays.asList(dataList.get(position).getExtra().split(","));
        // Stored for the option click handlers to compare against.
        right_answer = dataList.get(position).getRight_answer();
        // The title image is hidden when its path is empty and loaded from the media host
        // otherwise.
        if(dataList.get(position).getTitle_img().equals(""))
        {ivImage.setVisibility(View.GONE);}
        else {ivImage.setVisibility(View.VISIBLE);
        Glide.with(FreeAnswerActivity.this).load("http://media.example/" + dataList.get(position).getTitle_img()).into(ivImage);}
        // The question body is a web page fetched by question id from UrlConfig.getTitle.
        String url = UrlConfig.getTitle + "q_type=" + "question" + "&" + "id=" + dataList.get(position).getId();
        tvTitle.loadUrl(url);
    }



    /**
     * First link of the chain: it plays a local cue for this position, then either the title sound
     * or, if there is none, goes straight to playCount with count 0.
     */
    private void playAuDio(String url1,String url2,int cycler,int status)
    {
        // The resource comes from MusicUtil.redia for the current position.
        media1 = MediaPlayer.create(FreeAnswerActivity.this, MusicUtil.redia(position));
        media1.start();
        media1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Each cue player is released once it finishes, because a new one is created for
                // every question.
                mp.release();
                // Any earlier title sound is stopped before a new one replaces it.
                if(audioText != null) {
                    audioText.pause();
                    audioText.stop();
                }
                // With no title sound, the count-in starts at once.
                if(url1.equals(""))
                {
                    playCount(url2,cycler,0,status);
                }
                else {
                    // Message 0 from this player is treated as the end of the title sound, which
                    // starts the count-in.
                    audioText = new AudioPlayer(FreeAnswerActivity.this, new Handler()
                    {
                        public void handleMessage(final Message msg) {
                            super.handleMessage(msg);
                            final int i = msg.what;
                            if (i == 0) {
                                playCount(url2,cycler,0,status);
                            }
                        }
                    });
                    audioText.playUrl("http://media.example/" + url1);
                }
            }
        });

    }

    /**
     * Unlocks answering, then, if there is background audio, plays the count clip chosen by count
     * and hands over to playWork with count + 1.
     */
    private void playCount(String url,int cycler,int count,int status)
    {
        ToastUtils.show("请开始答题");
        // Answering opens here, before the background audio plays.
        isNext = true;
        // With no background sound the chain ends here and the replay button stays hidden.
        if(url.equals(""))
        {
            ivPlay.setVisibility(View.GONE);
        }
        else {
            // The replay button stays hidden until playWork reports that the stream has started.
            isPlay = false;
            ivPlay.setVisibility(View.GONE);
            // The clip comes from MusicUtil.rediaCount(count).
            media2 = MediaPlayer.create(FreeAnswerActivity.this, MusicUtil.rediaCount(count));
            media2.start();
            media2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                    // The count passed on is one higher, so the first playWork call sees count 1.
                    playWork(url, cycler, count + 1, status);
                }
            });
        }
    }

    /**
     * Streams the background audio, and on each finish decides, from cycler (play_times) and
     * count, whether to play again, as worked through in the branches below.
     */
    private void playWork(String urlMusic,int cycler, int count,int status) {
        // Status 3 is the drum question, which plays once regardless of cycler.
        if(status == 3)
        {
            // Any earlier background player is stopped before it is replaced.
            if(player != null) {
                player.pause();
                player.stop();
            }
            player = new AudioPlayer(this, new Handler()
            {
                public void handleMessage(final Message msg) {
                    super.handleMessage(msg);
                    final int i = msg.what;
                    if (i != 0) {
                        if (i == 2) {
                            // On start, the 80-second tapping timer runs and tapping is enabled.
                            time.start();
                            tvSend.setEnabled(true);
                            ToastUtils.show("开始敲击");
                            time.start();
                        }
                    } else {
                        // On finish, the timer stops, tapping is disabled, and the answer grid is
                        // unlocked.
                        time.cancel();
                        tvSend.setEnabled(false);
                        isClick = true;
                    }
                }
            });
            player.playUrl("http://media.example/" + urlMusic);
        }
        else {
            // Any earlier background player is stopped before it is replaced.
            if(player != null) {
                player.pause();
                player.stop();
            }
            player = new AudioPlayer(this, new Handler()
            {
                public void handleMessage(final Message msg) {
                    super.handleMessage(msg);
                    final int i = msg.what;
                    if (i != 0) {
                        if (i == 2) {
                            // The replay toggle only appears once streaming has started.
                            ivPlay.setVisibility(View.VISIBLE);
                            isPlay = true;
                            ivPlay.setImageResource(R.mipmap.zanting);
                        }
                    } else {
                        // cycler 1: one play, then the toggle switches to replay.
                        if(cycler == 1) {
                            ivPlay.setImageResource(R.mipmap.bofang);
                            isPlayFinish = true;
                            isPlay = false;
                        }
                        else if(cycler == 2)
                        {
                            // cycler 2: the first play (count 1) triggers a second count clip and
                            // play; when count reaches 2 playback is done.
                            if(count == cycler) {
                                // Only here, after the second play, do types 7 and 8 become
                                // recordable.
                                if(status == 7||status == 8)
                                {
                                    isRadio = true;
                                }
                                ivPlay.setImageResource(R.mipmap.bofang);
                                isPlayFinish = true;
                                isPlay = false;
                            }
                            else {
                                // Goes back through playCount with count 1, so the next playWork
                                // sees count 2.
                                playCount(urlMusic, cycler, 1, status);
                            }
                        }
                        else if(cycler  == 3)
                        {
                            // cycler 3: count 1 gives a difference of 2 and goes through a count
                            // clip. Count 2 gives a difference of 1 and plays again straight away.
                            // Count 3 ends the sequence, so there are three plays in total.
                            if(cycler - count == 2)
                            {
                                playCount(urlMusic, cycler, 1, status);
                            }
                            else  if(cycler - count == 1)
                            {
                                // The third play starts directly, without a count clip.
                                playWork(urlMusic, cycler, count + 1, status);
                            }
                            else
                            {
                                ivPlay.setImageResource(R.mipmap.bofang);
                                isPlayFinish = true;
                                isPlay = false;
                            }
                        }
                    }
                }
            });
            player.playUrl("http://media.example/" + urlMusic);
        }
    }

    /**
     * Locks all four option rows after an answer is given.
     */
    private void setFalse()
    {
        llA.setEnabled(false);
        llB.setEnabled(false);
        llC.setEnabled(false);
        llD.setEnabled(false);
    }

    /**
     * Unlocks all four option rows and resets every circle to the unselected outline for a new
     * question.
     */
    private void setTrue()
    {
        llA.setEnabled(true);
        llB.setEnabled(true);
        llC.setEnabled(true);
        llD.setEnabled(true);
        tvA.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvB.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvC.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvD.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));

    }

    /**
     * Stops the recorder only if it is running, so it can be called when nothing is recording, as
     * onPause and onDestroy do.
     */
    private void stopRecord()
    {
        if (mRecorder != null && mRecorder.isRecording()) {
            mRecorder.setPause(false);
            mRecorder.stop();
        }
    }

    /**
     * Stops and drops every player: the background stream, the title sound, both local clips and
     * the recording playback. Afterwards the ivPlay toggle sees a null player.
     */
    private void stopPlay()
    {
        if (player != null) {
            player.pause();
            player.seekTo(0);
            player.stop();
            player = null;
        }
        if (audioText != null) {
            audioText.pause();
            audioText.seekTo(0);
            audioText.stop();
            audioText = null;
        }
        if (media1 != null) {
            media1.release();
        }
        media1 = null;
        if (media2 != null) {
            media2.release();
        }
        media2 = null;
        if (audioPlayer != null) {
            audioPlayer.pause();
            audioPlayer.seekTo(0);
            audioPlayer.stop();
            audioPlayer = null;
        }
    }

    /**
     * Releases audio and the recorder, then stops and destroys the question page's WebView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopPlay();
        stopRecord();
        tvTitle.stopLoading();
        tvTitle.destroy();

    }

    /**
     * Leaving the screen stops all audio and any recording, and nothing restarts them on return
     * except the user's own taps.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopPlay();
        stopRecord();
    }
}
