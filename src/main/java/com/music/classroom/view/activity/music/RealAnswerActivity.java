/*
 * Runs one mock exam on screen. Each resume fetches the question list, and toNext shows the
 * question at position using the layout for its answer_type. Each answer adds an entry to
 * RealQuestionSingle (right or wrong); a wrong one also adds the question id to
 * ErrIdSelectedSingle and the chosen option (1–4, or 0 for none) to ErrSelectedSingle. Except for
 * type 4, each question starts an audio chain after one second: a local clip picked by position,
 * an optional title sound, then the background sound up to twice with count clips. Only when that
 * chain ends does the 20-second timer start for types 1, 2 and 5, or recording open for types 7
 * and 8. Option taps, the next button and timer expiry then advance position, or on the last
 * question send the three lists and elapsed seconds to the score presenter, whose reply opens the
 * result screen.
 */
package com.music.classroom.view.activity.music;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.czt.mp3recorder.MP3Recorder;
import com.music.classroom.R;
import com.music.classroom.adapter.music.DaAnAdapter;
import com.music.classroom.bean.music.RealQuestionBean;
import com.music.classroom.bean.music.RealScoreBean;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.music.RealQuestionIView;
import com.music.classroom.iView.music.RealScoreIView;
import com.music.classroom.presenter.music.RealQuestionPresenter;
import com.music.classroom.presenter.music.RealScorePresenter;
import com.music.classroom.utils.JsonParseUtil;
import com.music.classroom.utils.MusicUtil;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.StatusBarUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.activity.login.LoginActivity;
import com.music.classroom.view.single.ErrIdSelectedSingle;
import com.music.classroom.view.single.ErrSelectedSingle;
import com.music.classroom.view.single.RealQuestionSingle;
import com.music.classroom.view.widget.LollipopFixedWebView;
import com.music.classroom.view.widget.SingleOutPopup;
import com.music.classroom.view.widget.dialog.LoginOutPopup;
import com.shuyu.waveview.AudioPlayer;
import com.shuyu.waveview.FileUtils;
import com.white.progressview.HorizontalProgressView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * 模考答题
 */
public class RealAnswerActivity extends BaseActivity implements RealQuestionIView, RealScoreIView {

    private View view_back_icon;
    private TextView tvCount;
    private LollipopFixedWebView tvTitle;
    private ImageView ivImage;
    private LinearLayout llSelect;
    private LinearLayout llA;
    private LinearLayout llB;
    private LinearLayout llC;
    private LinearLayout llD;
    private TextView tvA;
    private TextView tvB;
    private TextView tvC;
    private TextView tvD;
    private ImageView ivA;
    private ImageView ivB;
    private ImageView ivC;
    private ImageView ivD;
    private TextView tvAText;
    private TextView tvBText;
    private TextView tvCText;
    private TextView tvDText;
    private TextView tvRadio;
    /**
     * Read from the launching intent and used both to fetch the questions and to submit the score.
     */
    private String college_id;
    private String rank_id;
    private RealQuestionPresenter realQuestionPresenter;
    /**
     * Set true once the audio chain reaches playCount and reset by toNext; the record button
     * refuses taps while it is false.
     */
    private boolean isNext = false;
    /**
     * 80-second window for the drum question; it is started and cancelled only by the type-3
     * background player's messages in playWork.
     */
    private TimeCount time1;
    /**
     * Per-question 20-second answer timer for types 1, 2 and 5; its onFinish records a timeout as
     * a wrong answer.
     */
    private Time timeQuestion;
    /**
     * Index into bean.getData() of the question on screen; onResume does not reset it, so a
     * re-fetch shows the same question again.
     */
    private int position;
    private TextView tvNo;
    private LinearLayout llLuYin;
    private WebSettings webSettings;
    private AudioPlayer audioPlayer;
    private TextView tvPlayRadio;
    /**
     * nowTime is taken once in onCreate and submitTime at submission; their difference divided by
     * 1000 is sent as the exam time.
     */
    private long nowTime, submitTime;
    private RealQuestionBean.DataBeanX bean;
    private RealScorePresenter realScorePresenter;
    private RelativeLayout rlAnswer;
    private TextView tvNext;
    private ImageView ivDrum;
    private TextView tvSend;
    private TextView tvTime;
    private TextView tvDaAn;
    private DaAnAdapter daAnAdapter;
    private RecyclerView rvDaAn;
    /**
     * Tap offsets for the drum question, as whole seconds since the 80-second window opened;
     * cleared by toNext.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Reference tap pattern for the current question, split from its extra field in toNext.
     */
    private List<String> extraList=new ArrayList<>();
    private LinearLayout llgu;
    /**
     * Whole seconds left on time1, updated on each tick; a tap is stored as 80 minus this value.
     */
    private long longNow;
    private HorizontalProgressView progress;
    private LinearLayout llTime;
    private LinearLayout llAllTime;
    /**
     * Path of the latest recording; an empty string means nothing usable was recorded.
     */
    private String filePath = "";
    /**
     * Becomes true when the drum question's background music ends, which unlocks the answer grid.
     */
    private boolean isClick = false;
    /**
     * Set only in playWork after the second play of a type 7 or 8 question; recording also needs
     * this flag.
     */
    private boolean isRadio = false;
    /**
     * Exam id from the fetched data, sent back with the score request.
     */
    private int  exam_question_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_answer);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        college_id = getIntent().getStringExtra("college_id");
        rank_id = getIntent().getStringExtra("rank_id");
        // Neither timer starts here; they start only from the audio chain.
        time1 = new TimeCount(80000, 1000);//构造CountDownTimer对象
        timeQuestion = new Time(20000, 1000);//构造CountDownTimer对象
        nowTime = Mutils.getTimeStame();
        initViews();
        initListeners();
        realQuestionPresenter = new RealQuestionPresenter();
        realQuestionPresenter.attachView(this);
        webSettings = tvTitle.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // On API 17 and later this exposes the activity to the question page's scripts under
            // the name "Android", where only methods annotated with @JavascriptInterface can be
            // called.
            tvTitle.addJavascriptInterface(this, "Android");
        }
        // Colour 0 is fully transparent, so the layout behind the WebView shows through the
        // question text.
        tvTitle.setBackgroundColor(0); // 设置背景色
        realScorePresenter = new RealScorePresenter();
        realScorePresenter.attachView(this);
        // toNext hides this answer panel again for every question.
        rlAnswer.setVisibility(View.GONE);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause stops audio and timers. Fetching again here lets showRealQuestion call toNext on
        // the current position, so that question's audio and layout restart while answers already
        // recorded stay.
        realQuestionPresenter.getRealQuestion(college_id, rank_id);
        // Undoes the pauseRequests call made in onPause.
        if (Util.isOnMainThread()) {
            Glide.with(this).resumeRequests();
        }
    }

    private void initViews() {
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
        tvPlayRadio = findViewById(R.id.tvPlayRadio);
        tvNo = findViewById(R.id.tvNo);
        llLuYin = findViewById(R.id.llLuYin);
        llTime = findViewById(R.id.llTime);
        tvTime = findViewById(R.id.tvTime);
        tvDaAn = findViewById(R.id.tvDaAn);
        rvDaAn = findViewById(R.id.rvDaAn);
        llgu = findViewById(R.id.llgu);
        progress = findViewById(R.id.progress);
        llAllTime = findViewById(R.id.llAllTime);
        // The total-time row is hidden here and never shown by this class.
        llAllTime.setVisibility(View.GONE);
    }

    private void initListeners() {

        // The back icon and the back key both ask for confirmation through the same popup.
        view_back_icon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                showSingleOut();
            }
        });

        llA.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Offline, nothing is recorded and the question stays on screen.
                if (Mutils.isNetworkAvailable()) {
                    // Disabling all four options stops a second tap from recording a second answer
                    // for the same question; toNext turns them back on through setTrue.
                    setFalse();
                    tvA.setBackground(getResources().getDrawable(R.drawable.shape_main_circular_solid));
                    tvB.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    tvC.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    tvD.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    // right_answer 1–4 maps to options A–D. The correctness list grows on every
                    // answer, but the id and choice lists grow only on wrong ones, so those two
                    // stay in step with each other and not with the first.
                    if (bean.getData().get(position).getRight_answer() == 1) {
                        RealQuestionSingle.getInstance().addWorks(true);
                    } else {
                        RealQuestionSingle.getInstance().addWorks(false);
                        ErrIdSelectedSingle.getInstance().addWorks(bean.getData().get(position).getId());
                        //记录错误序列
                        ErrSelectedSingle.getInstance().addWorks(1);
                    }
                    // Cancelling before moving on keeps this question's countdown from firing
                    // onFinish and recording a timeout against the next question.
                    timeQuestion.cancel();//关闭计时器
                    if (position + 1 != bean.getData().size()) {
                        tvTime.setText("倒计时：" + 20 + "s");
                        stopPlay();
                        position += 1;
                        toNext(bean);
                    } else {
                        stopPlay();
                        submitTime = Mutils.getTimeStame();
                        String time;
                        // Example: nowTime 1000 and submitTime 126500 give 125500 / 1000 = "125",
                        // since integer division drops the remainder; a submit time earlier than
                        // the start sends "1".
                        if (submitTime < nowTime)
                            time = "1";
                        else
                            time = (submitTime - nowTime) / 1000 + "";
                        // The three lists are serialised with JsonParseUtil, and the presenter's
                        // reply arrives in showRealScore.
                        realScorePresenter.getRealScore(college_id, rank_id, JsonParseUtil.ListToStr(RealQuestionSingle.getInstance().getWorksList()), JsonParseUtil.ListToStr(ErrSelectedSingle.getInstance().getWorksList()), JsonParseUtil.ListToStr(ErrIdSelectedSingle.getInstance().getWorksList()), exam_question_id,time);
                    }
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });

        // Same flow as option A, with B counting as index 2.
        llB.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    setFalse();
                    tvA.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    tvB.setBackground(getResources().getDrawable(R.drawable.shape_main_circular_solid));
                    tvC.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    tvD.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    if (bean.getData().get(position).getRight_answer() == 2) {
                        RealQuestionSingle.getInstance().addWorks(true);
                    } else {
                        RealQuestionSingle.getInstance().addWorks(false);
                        ErrIdSelectedSingle.getInstance().addWorks(bean.getData().get(position).getId());
                        //记录错误序列
                        ErrSelectedSingle.getInstance().addWorks(2);
                    }
                    timeQuestion.cancel();//关闭计时器
                    if (position + 1 != bean.getData().size()) {
                        tvTime.setText("倒计时：" + 20 + "s");
                        stopPlay();
                        position += 1;
                        toNext(bean);
                    } else {
                        stopPlay();
                        submitTime = Mutils.getTimeStame();
                        String time;
                        if (submitTime < nowTime)
                            time = "1";
                        else
                            time = (submitTime - nowTime) / 1000 + "";
                        realScorePresenter.getRealScore(college_id, rank_id, JsonParseUtil.ListToStr(RealQuestionSingle.getInstance().getWorksList()), JsonParseUtil.ListToStr(ErrSelectedSingle.getInstance().getWorksList()), JsonParseUtil.ListToStr(ErrIdSelectedSingle.getInstance().getWorksList()), exam_question_id,time);
                    }
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });

        // Same flow as option A, with C counting as index 3.
        llC.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    setFalse();
                    tvA.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    tvB.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    tvC.setBackground(getResources().getDrawable(R.drawable.shape_main_circular_solid));
                    tvD.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    if (bean.getData().get(position).getRight_answer() == 3) {
                        RealQuestionSingle.getInstance().addWorks(true);
                    } else {
                        RealQuestionSingle.getInstance().addWorks(false);
                        ErrIdSelectedSingle.getInstance().addWorks(bean.getData().get(position).getId());
                        //记录错误序列
                        ErrSelectedSingle.getInstance().addWorks(3);
                    }
                    timeQuestion.cancel();//关闭计时器
                    if (position + 1 != bean.getData().size()) {
                        tvTime.setText("倒计时：" + 20 + "s");
                        stopPlay();
                        position += 1;
                        toNext(bean);
                    } else {
                        stopPlay();
                        submitTime = Mutils.getTimeStame();
                        String time;
                        if (submitTime < nowTime)
                            time = "1";
                        else
                            time = (submitTime - nowTime) / 1000 + "";
                        realScorePresenter.getRealScore(college_id, rank_id, JsonParseUtil.ListToStr(RealQuestionSingle.getInstance().getWorksList()), JsonParseUtil.ListToStr(ErrSelectedSingle.getInstance().getWorksList()), JsonParseUtil.ListToStr(ErrIdSelectedSingle.getInstance().getWorksList()), exam_question_id,time);
                    }
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });

        // Same flow as option A, with D counting as index 4.
        llD.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    setFalse();
                    tvA.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    tvB.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    tvC.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    tvD.setBackground(getResources().getDrawable(R.drawable.shape_main_circular_solid));
                    if (bean.getData().get(position).getRight_answer() == 4) {
                        RealQuestionSingle.getInstance().addWorks(true);
                    } else {
                        RealQuestionSingle.getInstance().addWorks(false);
                        ErrIdSelectedSingle.getInstance().addWorks(bean.getData().get(position).getId());
                        //记录错误序列
                        ErrSelectedSingle.getInstance().addWorks(4);
                    }
                    timeQuestion.cancel();//关闭计时器
                    if (position + 1 != bean.getData().size()) {
                        tvTime.setText("倒计时：" + 20 + "s");
                        stopPlay();
                        position += 1;
                        toNext(bean);
                    } else {
                        stopPlay();
                        submitTime = Mutils.getTimeStame();
                        String time;
                        if (submitTime < nowTime)
                            time = "1";
                        else
                            time = (submitTime - nowTime) / 1000 + "";
                        realScorePresenter.getRealScore(college_id, rank_id, JsonParseUtil.ListToStr(RealQuestionSingle.getInstance().getWorksList()), JsonParseUtil.ListToStr(ErrSelectedSingle.getInstance().getWorksList()), JsonParseUtil.ListToStr(ErrIdSelectedSingle.getInstance().getWorksList()), exam_question_id,time);
                    }
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });

        // toNext shows this button only for types 3, 4, 7 and 8, so the type 1, 2 and 5 branches
        // below are taken only if the button is visible on such a question.
        tvNext.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v){
                if (Mutils.isNetworkAvailable()){
                    timeQuestion.cancel();//关闭计时器
                    tvTime.setText("倒计时：" + 20 + "s");
                    stopPlay();
                    // Recording questions (7, 8) and types 4 and 6 are always recorded as correct,
                    // without any check.
                    if (bean.getData().get(position).getAnswer_type()==7||bean.getData().get(position).getAnswer_type()==8){
                        RealQuestionSingle.getInstance().addWorks(true);
                    }
                    if (bean.getData().get(position).getAnswer_type()==4||bean.getData().get(position).getAnswer_type()==6){
                        RealQuestionSingle.getInstance().addWorks(true);
                    }
                    // A choice question finished through this button counts as wrong, with 0 as
                    // the chosen option.
                    if (bean.getData().get(position).getAnswer_type()==1||bean.getData().get(position).getAnswer_type()==2||bean.getData().get(position).getAnswer_type()==5){
                        RealQuestionSingle.getInstance().addWorks(false);
                        ErrIdSelectedSingle.getInstance().addWorks(bean.getData().get(position).getId());
                        //记录错误序列
                        ErrSelectedSingle.getInstance().addWorks(0);
                    }
                    // For the drum question the tapped offsets are compared with the reference;
                    // for example taps ["2","4"] against extra "2,4" count as correct when
                    // Mutils.isListEqual reports them equal.
                    if (bean.getData().get(position).getAnswer_type()==3){
                        if (Mutils.isListEqual(list,extraList)){
                            ToastUtils.show("恭喜您,答对了！！！");
                            RealQuestionSingle.getInstance().addWorks(true);
                        }else{
                            RealQuestionSingle.getInstance().addWorks(false);
                            ErrIdSelectedSingle.getInstance().addWorks(bean.getData().get(position).getId());
                            //记录错误序列
                            ErrSelectedSingle.getInstance().addWorks(0);
                        }
                    }
                    // The button label decides between moving on and submitting; toNext changes it
                    // to "完成" on the last question.
                    if (tvNext.getText().toString().trim().equals("下一题")) {
                        position += 1;
                        toNext(bean);
                    } else {
                        stopPlay();
                        submitTime = Mutils.getTimeStame();
                        String time;
                        if (submitTime < nowTime)
                            time = "1";
                        else
                            time = (submitTime - nowTime) / 1000 + "";
                        realScorePresenter.getRealScore(college_id, rank_id, JsonParseUtil.ListToStr(RealQuestionSingle.getInstance().getWorksList()), JsonParseUtil.ListToStr(ErrSelectedSingle.getInstance().getWorksList()), JsonParseUtil.ListToStr(ErrIdSelectedSingle.getInstance().getWorksList()), exam_question_id,time);
                    }
                }else{
                    ToastUtils.show("请假查您的网络设置");
                }
            }
        });

        // Only swaps the drum picture on press and release; returning false lets the same touch
        // still reach the click listener below.
        tvSend.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    ivDrum.setBackgroundResource(R.mipmap.gu_down_icon);
                } else if (action == MotionEvent.ACTION_UP) {
                    ivDrum.setBackgroundResource(R.mipmap.gu_up_icon);
                }
                return false;
            }
        });

        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores how many seconds the 80-second window has run: with longNow at 74 the tap
                // is saved as "6". Taps within the same second give equal values, and before the
                // first tick longNow still holds its earlier value.
                list.add(String.valueOf((80 - longNow)));
            }
        });

        tvRadio.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Both flags are checked: isNext is set when the chain reaches playCount, and
                // isRadio only after a type 7 or 8 question's second play.
                if (!isNext) {
                    ToastUtils.show("请等待音频播放完成");
                    return;
                }
                if (!isRadio) {
                    ToastUtils.show("请等待音频播放完成");
                    return;
                }
                // The label acts as the recording state: "开始录音" starts, "停止录音" stops and disables
                // the button until toNext resets it.
                if (tvRadio.getText().toString().trim().equals("开始录音")) {
                    startRecord();
                    tvRadio.setText("停止录音");
                    llLuYin.setVisibility(View.VISIBLE);
                    llLuYin.bringToFront();
                    tvPlayRadio.setVisibility(View.VISIBLE);
                } else if (tvRadio.getText().toString().trim().equals("停止录音")) {
                    stopRecord();
                    tvRadio.setText("录音结束");
                    tvRadio.setEnabled(false);
                    llLuYin.setVisibility(View.GONE);
                }
            }
        });

        tvPlayRadio.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // An empty path means no recording was made or resolveError dropped a failed one;
                // playback is also refused while a recording is still running.
                if (filePath.equals("")) {
                    ToastUtils.show("请先进行录制");
                } else if (tvRadio.getText().toString().trim().equals("停止录音")) {
                    ToastUtils.show("请先点击停止录音");
                } else {
                    playInModeStream();
                }
            }
        });

        tvDaAn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    // isClick is set when the drum music ends, so the tapped and reference
                    // patterns can only be compared after the music.
                    if (isClick) {
                        rvDaAn.setVisibility(View.VISIBLE);
                        // A new eight-column grid and adapter are built on every tap, from the
                        // live list and extraList.
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(RealAnswerActivity.this, 8);
                        rvDaAn.setLayoutManager(gridLayoutManager);
                        daAnAdapter = new DaAnAdapter(RealAnswerActivity.this, list, extraList);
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
     * Mode 1 leaves the exam, which runs the onPause and onDestroy cleanup; mode 2 only closes the
     * popup.
     */
    private void showSingleOut() {
        SingleOutPopup popup = new SingleOutPopup(this,1);
        popup.setPopupWindowFullScreen(true);
        popup.showPopupWindow();
        popup.setModeListener(new LoginOutPopup.IModeSelection() {
            @Override
            public void getMode(int mode) {
                if(mode==1) {
                    popup.dismiss();
                    finish();
                }else if(mode==2){
                    popup.dismiss();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key here keeps the system from closing the screen without the
        // confirmation popup.
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
            showSingleOut();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showRealQuestion(RealQuestionBean.DataBeanX bean) {
        // Questions that arrive after the screen was closed load and play nothing.
        if (isFinishing()) return;
        // A null or empty question list is ignored and the screen stays as it is.
        if (bean!=null&&bean.getData() != null && bean.getData().size() != 0) {
            this.bean = bean;
            // Kept for the score request sent at the end of the exam.
            exam_question_id=bean.getExam_id();
            toNext(bean);
        }
    }

    @Override
    public void showRealScore(RealScoreBean.DataBean bean, String time) {
        // Sends the presenter's scores and elapsed time to the result screen; finish() removes the
        // exam from the back stack.
        Intent intent = new Intent(this, AnswerResultActivity.class);
        intent.putExtra("college_id", college_id);
        intent.putExtra("rank_id", rank_id);
        intent.putExtra("chang", bean.getChang());
        intent.putExtra("mo", bean.getMo());
        intent.putExtra("score", bean.getScore());
        intent.putExtra("shi", bean.getShi());
        intent.putExtra("yue", bean.getYue());
        intent.putExtra("time", time);
        startActivity(intent);
        finish();
    }

    @Override
    public void showGoPay() {

    }

    @Override
    public void show401() {
        // On a 401 reply the login screen opens on top; this activity is not finished.
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * Locks all four options once one has been chosen.
     */
    private void setFalse() {
        llA.setEnabled(false);
        llB.setEnabled(false);
        llC.setEnabled(false);
        llD.setEnabled(false);
    }

    /**
     * Re-enables the options and resets each marker to the unselected grey outline.
     */
    private void setTrue() {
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
     * Drum tapping window; its only job is to keep longNow current.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Example: 74500 ms left gives longNow 74.
            longNow = millisUntilFinished / 1000;
        }
    }

    /**
     * Equals 100 - 5 * number, so the bar fills as the 20-second countdown runs: 20 gives 0, 10
     * gives 50 and 1 gives 95.
     */
    private int progress(int number){
        return 100-((number-1)*5+5);
    }

    /**
     * Per-question answer countdown that shows remaining seconds and progress, and counts a
     * timeout as a wrong answer.
     */
    class Time extends CountDownTimer {
        public Time(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            // A timeout is stored as a wrong answer with 0 as the chosen option, then follows the
            // same advance-or-submit step as an option tap.
            RealQuestionSingle.getInstance().addWorks(false);
            ErrIdSelectedSingle.getInstance().addWorks(bean.getData().get(position).getId());
            //记录错误序列
            ErrSelectedSingle.getInstance().addWorks(0);
            if (position + 1 != bean.getData().size()) {
                timeQuestion.cancel();//关闭计时器
                tvTime.setText("倒计时：" + 20 + "s");
                stopPlay();
                position += 1;
                toNext(bean);
            } else {
                stopPlay();
                submitTime = Mutils.getTimeStame();
                String time;
                if (submitTime < nowTime)
                    time = "1";
                else
                    time = (submitTime - nowTime) / 1000 + "";
                realScorePresenter.getRealScore(college_id, rank_id, JsonParseUtil.ListToStr(RealQuestionSingle.getInstance().getWorksList()), JsonParseUtil.ListToStr(ErrSelectedSingle.getInstance().getWorksList()), JsonParseUtil.ListToStr(ErrIdSelectedSingle.getInstance().getWorksList()), exam_question_id,time);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Remaining whole seconds, shown as text and turned into a progress percentage by
            // progress().
            int number=(int)(millisUntilFinished / 1000);
            tvTime.setText("倒计时：" + number + "s");
            progress.setProgress(progress(number));
        }
    }

    /**
     * Static, so these players belong to the class rather than to one screen instance; stopPlay
     * releases and clears them.
     */
    private static MediaPlayer media1, media2;
    private static AudioPlayer player;
    private static AudioPlayer audioText;

    /**
     * 播放音频
     */
    private void playAuDio(String title_sound, String bg_sound,int play_times,int status) {
        //播放音频
        media1 = MediaPlayer.create(this, MusicUtil.redia(position));//对应音频文件需要先放到res目录下新建raw文件夹中
        // First link of the audio chain: the raw clip picked by MusicUtil.redia(position) plays,
        // and its completion either goes straight to playCount or plays the title sound first.
        // toNext calls this from its background thread.
        media1.start();
        if (media1 != null) {
            media1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Stops any earlier title-sound player before a new one is created.
                    if (audioText != null) {
                        audioText.pause();
                        audioText.stop();
                    }
                    // An empty title_sound skips to counting with count 0; otherwise message 0
                    // from the title player continues the chain.
                    if (title_sound.equals("")) {
                        playCount(bg_sound,play_times,0,status);
                    } else {
                        audioText = new AudioPlayer(RealAnswerActivity.this, new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                if (msg.what == 0) {
                                    playCount(bg_sound,play_times,0,status);
                                }
                            }
                        });
                        audioText.playUrl("http://image.example/" + title_sound);
                    }

                }
            });
        }
    }

    /**
     * Reached after the intro audio. It sets isNext so recording is allowed, and with no
     * background sound the answer timer starts at once for types 1, 2 and 5. Otherwise it plays
     * the count clip MusicUtil.rediaCount(count), then calls playWork with count + 1.
     */
    private void playCount(String bg_sound,int cycler,int count,int status) {
        ToastUtils.show("请开始答题");
        isNext = true;
        if (bg_sound.equals("")) {
            if (status==1||status==2||status==5){
                timeQuestion.start();//开始计时
            }
        } else {
            //播放数字
            media2 = MediaPlayer.create(this, MusicUtil.rediaCount(count));//对应音频文件需要先放到res目录下新建raw文件夹中
            media2.start();
            media2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    playWork(bg_sound,cycler,count+1,status);
                }
            });
        }
    }

    /**
     * Plays the background sound. For the drum type the player's messages open and close the tap
     * window. For other types, message 0 decides whether to play again through playCount or end
     * the chain.
     */
    private void playWork(String urlMusic,int cycler,int count,int status) {
        if (status==3) {
            if (player != null) {
                player.stop();
            }
            // Message 2 opens the tap window, starting the 80-second counter and enabling the tap
            // button; message 0 closes it and sets isClick so the answer grid can be shown.
            player = new AudioPlayer(this, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 0:
                            time1.cancel();
                            tvSend.setEnabled(false);
                            isClick = true;
                            break;

                        case 2:
                            time1.start();
                            tvSend.setEnabled(true);
                            ToastUtils.show("开始敲击");
                            break;
                    }
                }
            });
            player.playUrl("http://image.example/" + urlMusic);
        }else{
            if (player != null) {
                player.pause();
                player.stop();
            }
            player = new AudioPlayer(this, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 0) {
                        // cycler is play_times from toNext, capped at 2. Trace for 2: playCount(0)
                        // leads to playWork(count 1); since 1 != 2 it calls playCount(1), which
                        // leads to playWork(count 2). count now equals cycler, so the timer starts
                        // or isRadio is set.
                        if (cycler==1){
                            if (status==1||status==2||status==5){
                                timeQuestion.start();//开始计时
                            }
                        }else if (cycler==2){
                            if (count!=cycler){
                                playCount(urlMusic,cycler,1,status);
                            }else{
                                if (status==1||status==2||status==5){
                                    timeQuestion.start();//开始计时
                                }else{
                                    if (status==7||status==8){
                                        isRadio=true;
                                    }
                                }
                            }
                        }else if (cycler==3){
                            if (count!=cycler){
                                if (count==1){
                                    playCount(urlMusic,cycler,1,status);
                                }else{
                                    playCount(urlMusic,cycler,2,status);
                                }
                            }else{
                                if (status==1||status==2||status==5){
                                    timeQuestion.start();//开始计时
                                }
                            }
                        }
                    }
                }
            });
            player.playUrl("http://image.example/" + urlMusic);
        }
    }

    /**
     * Resets per-question state, sets up the layout for the question's answer_type, starts its
     * audio chain, loads the reference answer and shows the title, image and HTML question.
     */
    private void toNext(RealQuestionBean.DataBeanX bean) {
        tvRadio.setText("开始录音");
        tvRadio.setEnabled(true);
        list.clear();
        tvPlayRadio.setVisibility(View.GONE);
        rvDaAn.setVisibility(View.GONE);
        isNext = false;
        isRadio = false;
        setTrue();
        rlAnswer.setVisibility(View.GONE);
        this.bean=bean;
        // On the last question the next button reads "完成", which its listener treats as submit.
        if (position+1==bean.getData().size()){
            tvNext.setText("完成");
        }
        progress.setProgress(0);
        llA.setVisibility(View.VISIBLE);
        llB.setVisibility(View.VISIBLE);
        llC.setVisibility(View.VISIBLE);
        llD.setVisibility(View.VISIBLE);

        // Type 1 shows text options only when right_answer is not -1. Otherwise no branch below
        // applies and the views keep only the reset states set above.
        if (bean.getData().get(position).getAnswer_type() == 1 && bean.getData().get(position).getRight_answer()!=-1) {
            llSelect.setVisibility(View.VISIBLE);
            ivA.setVisibility(View.GONE);
            ivB.setVisibility(View.GONE);
            ivC.setVisibility(View.GONE);
            ivD.setVisibility(View.GONE);
            tvAText.setVisibility(View.VISIBLE);
            tvBText.setVisibility(View.VISIBLE);
            tvCText.setVisibility(View.VISIBLE);
            tvDText.setVisibility(View.VISIBLE);
            llTime.setVisibility(View.VISIBLE);
            progress.setVisibility(View.VISIBLE);
            ivDrum.setVisibility(View.GONE);
            tvSend.setVisibility(View.GONE);
            tvRadio.setVisibility(View.GONE);
            tvNo.setVisibility(View.GONE);
            tvNext.setVisibility(View.GONE);
            llgu.setVisibility(View.GONE);
            tvAText.setText(bean.getData().get(position).getAnswer_a());
            tvBText.setText(bean.getData().get(position).getAnswer_b());
            tvCText.setText(bean.getData().get(position).getAnswer_c());
            tvDText.setText(bean.getData().get(position).getAnswer_d());
            // An empty option C or D hides its row, which allows two- and three-option questions.
            if (bean.getData().get(position).getAnswer_c().equals("")) {
                llC.setVisibility(View.GONE);
            }
            if (bean.getData().get(position).getAnswer_d().equals("")) {
                llD.setVisibility(View.GONE);
            }
        }else if (bean.getData().get(position).getAnswer_type() == 2||bean.getData().get(position).getAnswer_type()==5){
            llSelect.setVisibility(View.VISIBLE);
            ivA.setVisibility(View.VISIBLE);
            ivB.setVisibility(View.VISIBLE);
            ivC.setVisibility(View.VISIBLE);
            ivD.setVisibility(View.VISIBLE);
            tvAText.setVisibility(View.GONE);
            tvBText.setVisibility(View.GONE);
            tvCText.setVisibility(View.GONE);
            tvDText.setVisibility(View.GONE);
            llTime.setVisibility(View.VISIBLE);
            progress.setVisibility(View.VISIBLE);
            ivDrum.setVisibility(View.GONE);
            llgu.setVisibility(View.GONE);
            tvSend.setVisibility(View.GONE);
            tvRadio.setVisibility(View.GONE);
            tvNo.setVisibility(View.GONE);
            tvNext.setVisibility(View.GONE);
            Glide.with(this).load("http://image.example/" + bean.getData().get(position).getAnswer_a()).into(ivA);
            Glide.with(this).load("http://image.example/" + bean.getData().get(position).getAnswer_b()).into(ivB);
            Glide.with(this).load("http://image.example/" + bean.getData().get(position).getAnswer_c()).into(ivC);
            Glide.with(this).load("http://image.example/" + bean.getData().get(position).getAnswer_d()).into(ivD);
            if (bean.getData().get(position).getAnswer_c().equals("")) {
                llC.setVisibility(View.GONE);
            }
            if (bean.getData().get(position).getAnswer_d().equals("")) {
                llD.setVisibility(View.GONE);
            }
        }else if (bean.getData().get(position).getAnswer_type() == 4) {
            tvNo.setVisibility(View.VISIBLE);
            llSelect.setVisibility(View.GONE);
            ivDrum.setVisibility(View.GONE);
            tvSend.setVisibility(View.GONE);
            tvRadio.setVisibility(View.GONE);
            llTime.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);
            llgu.setVisibility(View.GONE);
            tvNext.setVisibility(View.VISIBLE);
        } else if (bean.getData().get(position).getAnswer_type() == 3) {
            llSelect.setVisibility(View.GONE);
            ivDrum.setVisibility(View.VISIBLE);
            tvSend.setVisibility(View.VISIBLE);
            tvRadio.setVisibility(View.GONE);
            tvNo.setVisibility(View.GONE);
            llTime.setVisibility(View.GONE);
            tvNext.setVisibility(View.VISIBLE);
            llgu.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            ivDrum.setBackgroundResource(R.mipmap.gu_up_icon);
            isClick = false;
        } else if (bean.getData().get(position).getAnswer_type() == 7 || bean.getData().get(position).getAnswer_type() == 8) {
            llSelect.setVisibility(View.GONE);
            ivDrum.setVisibility(View.GONE);
            tvSend.setVisibility(View.GONE);
            tvRadio.setVisibility(View.VISIBLE);
            tvNo.setVisibility(View.GONE);
            llTime.setVisibility(View.GONE);
            tvNext.setVisibility(View.VISIBLE);
            llgu.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);
        }

        // Caps the background sound at two plays, so playWork never sees a cycler above 2 from
        // here.
        int play_times = bean.getData().get(position).getPlay_times();
        if (play_times > 2) {
            play_times = 2;
        }
        int timesToPlay = play_times;
        // The index is captured so that, after the one-second delay, audio starts only if the user
        // is still on that question. A question skipped within that second does not start its
        // audio.
        final int index = position;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (bean.getData().get(index).getAnswer_type()!=4){
                        Thread.sleep(1000);
                        if (index == position)
                            playAuDio(bean.getData().get(index).getTitle_sound(), bean.getData().get(index).getBg_sound(), timesToPlay,bean.getData().get(index).getAnswer_type());
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        // The reference tap pattern comes from the comma-separated extra field; for example
        // "2,4,6" becomes ["2","4","6"]. Arrays.asList gives a fixed-size list that the tap list
        // is compared with as strings.
        extraList=Arrays.asList(bean.getData().get(position).getExtra().split(","));//标准答案
        tvCount.setText("第" + (position + 1) + "题");
        // An empty title_img hides the image view instead of loading a bare server prefix.
        if (bean.getData().get(position).getTitle_img().equals("")) {
            ivImage.setVisibility(View.GONE);
        } else {
            ivImage.setVisibility(View.VISIBLE);
            if (Util.isOnMainThread()) {
                Glide.with(this).load("http://image.example/" + bean.getData().get(position).getTitle_img()).into(ivImage);
            }
        }
        // The question text is an HTML page from the server, chosen by question id and shown in
        // the WebView.
        String url = UrlConfig.getTitle + "q_type=question&id=" + bean.getData().get(position).getId();//html问题；
        tvTitle.loadUrl(url);
    }

    /**
     * Stops every player and recorder playback, releases both MediaPlayers and nulls all
     * references, so the null checks elsewhere skip them until new ones are created.
     */
    private void stopPlay() {
        if (player != null) {
            player.pause();
            player.seekTo(0);
            player.stop();
            player = null;
        }
        if (audioText != null) {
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

    private MP3Recorder mRecorder;

    /**
     * Makes sure the app directory exists, then records to a new UUID-named mp3 file, so each
     * recording gets its own file.
     */
    private void startRecord() {
        filePath = FileUtils.getAppPath();
        //判断是否有此文件夹
        File file = new File(filePath);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Toast.makeText(getContext(), "创建文件失败", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        filePath = FileUtils.getAppPath() + UUID.randomUUID().toString() + ".mp3";
        mRecorder = new MP3Recorder(new File(filePath));
        mRecorder.setErrorHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The handler treats message 22 from the recorder as missing microphone permission
                // and drops the recording.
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
     * Deletes the partial file and clears filePath so the playback button reports that nothing was
     * recorded, then stops the recorder if it is still running.
     */
    private void resolveError() {
        FileUtils.deleteFile(filePath);
        filePath = "";

        if (mRecorder != null && mRecorder.isRecording()) {
            mRecorder.stop();
        }
    }

    private void stopRecord() {
        // Does nothing when no recording is running, so onPause and onDestroy can call it every
        // time.
        if (mRecorder != null && mRecorder.isRecording()) {
            mRecorder.setPause(false);
            mRecorder.stop();
        }

    }

    /**
     * Plays the latest recording from its local path, stopping any earlier playback; the handler
     * ignores the player's messages.
     */
    private void playInModeStream() {

        //判断音频文件是否存在
        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            //直接播放音频文件
            if (audioPlayer != null) {
                audioPlayer.stop();
            }
            audioPlayer = new AudioPlayer(this, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                }
            });
            audioPlayer.playUrl(filePath);
        } else {
            Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Besides stopping audio, recording and timers, this empties the three answer singletons
        // so the next exam starts with empty lists, and destroys the WebView.
        super.onDestroy();
        stopPlay();
        stopRecord();
        time1.cancel();
        timeQuestion.cancel();
        RealQuestionSingle.getInstance().clearList();
        ErrSelectedSingle.getInstance().clearList();
        ErrIdSelectedSingle.getInstance().clearList();
        tvTitle.stopLoading();
        tvTitle.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Audio, recording and both timers stop here; onResume then fetches the questions again
        // and restarts the current one.
        stopPlay();
        stopRecord();
        time1.cancel();
        timeQuestion.cancel();
        if (Util.isOnMainThread()) {
            Glide.with(this).pauseRequests();
        }
    }

}
