/*
 * Runs a timed music-practice quiz. The presenter fetches a question list, and showQuestion passes
 * it to goToNext. goToNext lays out one answer panel for the question at position (text or image
 * options, drum tapping, recording, or none) and starts that question's audio chain after a
 * one-second delay. The chain runs playAuDio, then playCount, then playWork, each stage started
 * from the previous stage's completion callback, with repeat counts taken from the question. Wrong
 * choices collect in two shared singleton lists, which the finish button or the exit dialog submit
 * with the elapsed seconds; stopPlay runs before moving on, and onPause and onDestroy stop every
 * player and the recorder.
 */
package com.music.classroom.view.activity.sing;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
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
import com.music.classroom.bean.music.MusicSingBean;
import com.music.classroom.bean.music.TrainingQuestionBean;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.music.SubmitErrorQuestionIView;
import com.music.classroom.iView.music.TrainingQuestionIView;
import com.music.classroom.presenter.music.SubmitErrorQuestionPresenter;
import com.music.classroom.presenter.music.TrainingQuestionPresenter;
import com.music.classroom.utils.JsonParseUtil;
import com.music.classroom.utils.MusicUtil;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.StatusBarUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.activity.login.LoginActivity;
import com.music.classroom.view.single.ErrIdSelectedSingle;
import com.music.classroom.view.single.ErrSelectedSingle;
import com.music.classroom.view.widget.LollipopFixedWebView;
import com.music.classroom.view.widget.SingleOutPopup;
import com.music.classroom.view.widget.dialog.LoginOutPopup;
import com.shuyu.waveview.AudioPlayer;
import com.shuyu.waveview.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Serves as the view for both presenters: showQuestion receives the fetched questions, and
 * showResult closes the screen after a submission.
 */
public class SimulationExerciseActivity extends BaseActivity implements TrainingQuestionIView, SubmitErrorQuestionIView {

    private View view_back_icon;
    private TextView tvCount, tvA, tvB, tvC, tvD, tvRadio, tvAnswer, tvNext, tvSend, tvPlayRadio, tvAText, tvBText, tvCText, tvDText, tvNo;
    private LollipopFixedWebView tvTitle;
    private ImageView ivImage, ivDrum, ivA, ivB, ivC, ivD, ivPlay;
    private LinearLayout llA, llB, llC, llD;
    private LinearLayout llSelect, llLuYin, llgu;
    private RelativeLayout rlAnswer;
    private TextView tvDaAn;
    private RecyclerView rvDaAn;
    private DaAnAdapter daAnAdapter;
    /**
     * Read from the launching Intent. question_class_id selects which questions to fetch, and all
     * three ids are sent with each error submission.
     */
    private String college_id, question_rank_id, question_class_id;
    private TrainingQuestionPresenter trainingQuestionPresenter;
    private List<TrainingQuestionBean.DataBean> dataList;
    /**
     * Holds the seconds from timer start of each drum tap on the current question, as strings.
     * goToNext clears it, and the answer grid shows it beside extraList.
     */
    private List<String> qiaoGuList = new ArrayList<>();
    private SubmitErrorQuestionPresenter errorQuestionPresenter;
    private List<MusicSingBean> musicList;
    /**
     * Index into dataList of the shown question. It starts at 0 and only grows, by one per
     * next-question tap.
     */
    private int position;
    /**
     * Correct option of the shown question, 1 to 4 for A to D, copied from the question in
     * goToNext.
     */
    private int right_answer;
    private Animation translateAnimation;
    private TimeCount time;
    /**
     * Whole seconds left on the 80-second drum timer, updated by TimeCount.onTick. A tap records
     * 80 minus this value.
     */
    private long longNow;
    /**
     * nowTime is stamped once in onCreate and submitTime at submission. Their difference over 1000
     * becomes the elapsed-time string.
     */
    private long nowTime, submitTime;
    private MP3Recorder mRecorder;
    /**
     * Path of the current recording. It is empty until startRecord runs and is reset to empty when
     * recording fails; tvPlayRadio checks it before playing.
     */
    private String filePath = "";
    /**
     * Plays the question's title sound. Like player, media1 and media2 it is static, so stopPlay
     * sets these fields to null to end them.
     */
    private static AudioPlayer audioText;
    /**
     * Plays back the learner's own recording and is replaced on each playInModeStream call.
     */
    private AudioPlayer audioPlayer;
    /**
     * Set true when a drum question's background sound completes; tvDaAn refuses to show the
     * answer grid until then. It is reset to false only when a drum question is laid out.
     */
    private boolean isClick = false;
    /**
     * Together these encode playing, paused or finished for the background sound. The player
     * handlers set them and the ivPlay toggle reads them.
     */
    private boolean isPlay = false, isPlayFinish = false;
    /**
     * Plays the lead-in clip chosen by question index, while media2 plays the count-in clip before
     * each background-sound pass.
     */
    private static MediaPlayer media1;
    private static MediaPlayer media2;
    /**
     * Plays the question's background sound and is shared by play, playWork and the ivPlay toggle.
     */
    private static AudioPlayer player;
    /**
     * Expected answer values for the drum grid, split from the question's extra field.
     */
    private List<String> extraList = new ArrayList<>();
    private WebSettings webSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simulation_exercise);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        college_id = getIntent().getStringExtra("college_id");
        question_rank_id = getIntent().getStringExtra("question_rank_id");
        question_class_id = getIntent().getStringExtra("question_class_id");
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        // An 80-second countdown that ticks every second. It is started only when a drum
        // question's background sound is prepared and cancelled when that sound completes.
        time = new TimeCount(80000, 1000);
        initViews();

        initListeners();

        trainingQuestionPresenter = new TrainingQuestionPresenter();
        trainingQuestionPresenter.attachView(this);
        // The fetched list comes back through showQuestion, which lays out the first question at
        // position 0.
        trainingQuestionPresenter.getTrainingQuestion(question_class_id, false);

        // Start stamp for the elapsed time sent with the results.
        nowTime = Mutils.getTimeStame();
        errorQuestionPresenter = new SubmitErrorQuestionPresenter();
        errorQuestionPresenter.attachView(this);

        webSettings = tvTitle.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        // Registers this activity with the question page's script under the name Android.
        tvTitle.addJavascriptInterface(this, "Android");
        // A color value of 0 is fully transparent, so the layout behind the question page shows
        // through.
        tvTitle.setBackgroundColor(0);

        musicList = new ArrayList<>();
        // Fills musicList with ten empty beans.
        for (int i = 0; i < 10; i++) {
            MusicSingBean bean = new MusicSingBean();
            musicList.add(bean);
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
        tvAnswer = findViewById(R.id.tvAnswer);
        tvPlayRadio = findViewById(R.id.tvPlayRadio);
        tvNo = findViewById(R.id.tvNo);
        llLuYin = findViewById(R.id.llLuYin);
        llgu = findViewById(R.id.llgu);
        tvDaAn = findViewById(R.id.tvDaAn);
        rvDaAn = findViewById(R.id.rvDaAn);
        ivPlay = findViewById(R.id.ivPlay);
    }

    private void initListeners() {
        view_back_icon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                showSingleOut();
            }
        });
        // Each option handler follows the same steps: check the network, disable all four options
        // so only the first choice per question counts, highlight the chosen letter, and compare
        // its number with right_answer. Example: with right_answer 3, tapping A records the
        // question id and 1 in the error lists and shows that C is correct.
        llA.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (Mutils.isNetworkAvailable()) {
                    setFalse();
                    tvA.setBackground(getResources().getDrawable(R.drawable.shape_main_circular_solid));
                    tvB.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    tvC.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    tvD.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    if (right_answer == 1) {
                        showAnimation("恭喜您,答对了！！");

                    } else {
                        // A wrong answer adds the question id and the chosen option (1 to 4) to
                        // two separate lists, one entry each. Both lists are cleared in
                        // onDestroy.
                        ErrIdSelectedSingle.getInstance().addWorks(dataList.get(position).getId());
                        ErrSelectedSingle.getInstance().addWorks(1);
                        // A right_answer outside 2 to 4 matches none of these branches, so the
                        // error is recorded but no message appears.
                        if (right_answer == 2) {
                            showAnimation("答错了，正确答案是：B");
                        } else if (right_answer == 3) {
                            showAnimation("答错了，正确答案是：C");
                        } else if (right_answer == 4) {
                            showAnimation("答错了，正确答案是：D");
                        }
                    }
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
        llB.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (Mutils.isNetworkAvailable()) {
                    setFalse();
                    tvA.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    tvB.setBackground(getResources().getDrawable(R.drawable.shape_main_circular_solid));
                    tvC.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    tvD.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    if (right_answer == 2) {
                        showAnimation("恭喜您,答对了！！");
                    } else {
                        ErrIdSelectedSingle.getInstance().addWorks(dataList.get(position).getId());
                        ErrSelectedSingle.getInstance().addWorks(2);
                        if (right_answer == 1) {
                            showAnimation("答错了，正确答案是：A");
                        } else if (right_answer == 3) {
                            showAnimation("答错了，正确答案是：C");
                        } else if (right_answer == 4) {
                            showAnimation("答错了，正确答案是：D");
                        }
                    }
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
        llC.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (Mutils.isNetworkAvailable()) {
                    setFalse();
                    tvA.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    tvB.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    tvC.setBackground(getResources().getDrawable(R.drawable.shape_main_circular_solid));
                    tvD.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    if (right_answer == 3) {
                        showAnimation("恭喜您,答对了！！");
                    } else {
                        ErrIdSelectedSingle.getInstance().addWorks(dataList.get(position).getId());
                        ErrSelectedSingle.getInstance().addWorks(3);
                        if (right_answer == 1) {
                            showAnimation("答错了，正确答案是：A");
                        } else if (right_answer == 2) {
                            showAnimation("答错了，正确答案是：B");
                        } else if (right_answer == 4) {
                            showAnimation("答错了，正确答案是：D");
                        }
                    }
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
        llD.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (Mutils.isNetworkAvailable()) {
                    setFalse();
                    tvA.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    tvB.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    tvC.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    tvD.setBackground(getResources().getDrawable(R.drawable.shape_main_circular_solid));
                    if (right_answer == 4) {
                        showAnimation("恭喜您,答对了！！");
                    } else {
                        ErrIdSelectedSingle.getInstance().addWorks(dataList.get(position).getId());
                        ErrSelectedSingle.getInstance().addWorks(4);
                        if (right_answer == 1) {
                            showAnimation("答错了，正确答案是：A");
                        } else if (right_answer == 2) {
                            showAnimation("答错了，正确答案是：B");
                        } else if (right_answer == 3) {
                            showAnimation("答错了，正确答案是：C");
                        }
                    }
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
        // The button's label decides what it does. On 下一题 it stops all audio and shows the next
        // question. On any other label, such as the one goToNext sets for the last question, it
        // submits the results as type 1, and showResult then closes the screen.
        tvNext.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (Mutils.isNetworkAvailable()) {
                    if (tvNext.getText().toString().trim().equals("下一题")) {
                        stopPlay();
                        // position must be advanced before goToNext reads it. goToNext switches
                        // the label when position + 1 equals the list size, so a tap on the last
                        // question submits instead of advancing.
                        position++;
                        goToNext(dataList);
                        // With both flags cleared and the button hidden, the play toggle stays
                        // unavailable until playWork's prepared callback shows it again.
                        isPlay = false;
                        isPlayFinish = false;
                        ivPlay.setVisibility(View.GONE);
                    } else {
                        stopPlay();
                        submitTime = Mutils.getTimeStame();
                        String nowStr = "";
                        // A submit stamp earlier than the start stamp is sent as "1". Otherwise
                        // the gap is divided by 1000, so stamps 95000 apart send "95".
                        if (submitTime < nowTime) {
                            nowStr = "1";
                        } else {
                            nowStr = ((submitTime - nowTime) / 1000) + "";
                        }
                        // Type 1 is sent even when both error lists are empty. Each list goes as a
                        // string built by JsonParseUtil.ListToStr.
                        errorQuestionPresenter.setErrorQuestion(1, college_id, question_rank_id, question_class_id, JsonParseUtil.ListToStr(ErrSelectedSingle.getInstance().getWorksList()), JsonParseUtil.ListToStr(ErrIdSelectedSingle.getInstance().getWorksList()), nowStr);
                    }
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }

            }
        });
        ivPlay.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {

                // The button has three states: playing pauses, paused resumes, and finished
                // restarts bg_sound from the start through play(). With no player left after a
                // pause of the screen, it restarts as finished.
                if (player == null) {
                    isPlay = false;
                    isPlayFinish = true;
                }
                if (isPlay && !isPlayFinish) {
                    if (player != null)
                        player.pause();
                    isPlay = false;
                    ivPlay.setImageResource(R.mipmap.bofang);
                } else if (!isPlay && !isPlayFinish) {
                    if (player != null)
                        player.play();
                    isPlay = true;
                    ivPlay.setImageResource(R.mipmap.zanting);
                } else if (!isPlay && isPlayFinish) {
                    // In the finished state a tap replays the background sound through play(); an
                    // empty question list skips the replay.
                    if (dataList.size() != 0)
                        play(dataList.get(position).getBg_sound());
                }
            }
        });
        // Only swaps the drum image between pressed and released. Returning false leaves the event
        // unconsumed, so the click listener below still records the tap.
        tvSend.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ivDrum.setBackgroundResource(R.mipmap.gu_down_icon);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        ivDrum.setBackgroundResource(R.mipmap.gu_up_icon);
                        break;
                }
                return false;
            }
        });
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records seconds since the drum timer started; for example, when the last tick
                // left 67 seconds, the tap stores "13". playWork enables this button when the
                // background sound is prepared and disables it when the sound completes.
                qiaoGuList.add((80 - longNow) + "");
            }
        });
        // The label drives the recorder. The start label begins recording and switches to the stop
        // label; the stop label ends recording, shows the ended label and disables the button.
        // goToNext resets the start label and re-enables the button for each question.
        tvRadio.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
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
        // Plays the recording only when a file path exists, and refuses while the label still
        // shows recording in progress.
        tvPlayRadio.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (filePath.equals("")) {
                    ToastUtils.show("请先进行录制");
                } else if (tvRadio.getText().toString().trim().equals("停止录音")) {
                    ToastUtils.show("请先点击停止录音");
                } else {
                    playInModeStream();
                }
            }
        });
        // The answer grid shows the tap times and the expected values, eight cells per row. It
        // opens only after a drum question's background sound has completed and set isClick.
        tvDaAn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (Mutils.isNetworkAvailable()) {
                    if (isClick) {
                        rvDaAn.setVisibility(View.VISIBLE);
                        // A fresh adapter is built on every tap from the current qiaoGuList and
                        // extraList.
                        GridLayoutManager manager = new GridLayoutManager(SimulationExerciseActivity.this, 8);
                        rvDaAn.setLayoutManager(manager);
                        daAnAdapter = new DaAnAdapter(SimulationExerciseActivity.this, qiaoGuList, extraList);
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
     * Checks that the recorded file exists, stops any earlier playback of it, then plays the file
     * through a new AudioPlayer whose handler ignores its messages.
     */
    private void playInModeStream() {
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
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
    }

    /**
     * Builds a new mp3 path under the app folder, using a random UUID per recording so takes don't
     * overwrite each other, and creates the folder if needed. A microphone error arriving through
     * the error handler and an IOException from start both end in resolveError.
     */
    private void startRecord() {
        filePath = FileUtils.getAppPath();
        File file = new File(filePath);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Toast.makeText(getContext(), "创建文件失败", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        filePath = FileUtils.getAppPath() + UUID.randomUUID().toString() + ".mp3";
        Log.d("recorder", "************************" + filePath);

        mRecorder = new MP3Recorder(new File(filePath));
        mRecorder.setErrorHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MP3Recorder.ERROR_TYPE) {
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
     * Deletes the partial file and clears filePath so tvPlayRadio reports there is nothing to
     * play, then stops the recorder if it is still running.
     */
    private void resolveError() {
        FileUtils.deleteFile(filePath);
        filePath = "";
        if (mRecorder != null && mRecorder.isRecording()) {
            mRecorder.stop();
        }
    }

    /**
     * Does nothing when no recording has started or it has already stopped, so onPause and
     * onDestroy can call it at any time.
     */
    private void stopRecord() {
        if (mRecorder != null) {
            if (mRecorder.isRecording()) {
                mRecorder.setPause(false);
                mRecorder.stop();
            }
        }
    }

    /**
     * Replays the background sound for the ivPlay button. The handler sets the playing flags on
     * prepare and the finished flags on completion, and the toggle reads them on the next tap.
     */
    private void play(String urlMusic) {

        player = new AudioPlayer(this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case AudioPlayer.HANDLER_COMPLETE:
                        ivPlay.setImageResource(R.mipmap.bofang);
                        isPlayFinish = true;
                        isPlay = false;
                        break;
                    case AudioPlayer.HANDLER_PREPARED:
                        ivPlay.setImageResource(R.mipmap.zanting);
                        isPlayFinish = false;
                        isPlay = true;
                        break;

                }
            }
        });
        player.playUrl("http://media.example/" + urlMusic);
    }

    /**
     * Exit dialog. Option 1 submits the errors as type 2 only when either list is non-empty, then
     * closes at once without waiting for showResult. Option 2 only dismisses the dialog.
     */
    private void showSingleOut() {
        SingleOutPopup popup = new SingleOutPopup(this, 2);
        popup.setPopupWindowFullScreen(true);
        popup.showPopupWindow();
        popup.setModeListener(new LoginOutPopup.IModeSelection() {
            @Override
            public void getMode(int type) {
                if (type == 1) {
                    submitTime = Mutils.getTimeStame();
                    String nowStr = "";
                    if (submitTime < nowTime) {
                        nowStr = "1";
                    } else {
                        nowStr = ((submitTime - nowTime) / 1000) + "";
                    }
                    if (ErrSelectedSingle.getInstance().getWorksList().size() != 0 || ErrIdSelectedSingle.getInstance().getWorksList().size() != 0)
                        errorQuestionPresenter.setErrorQuestion(2, college_id, question_rank_id, question_class_id, JsonParseUtil.ListToStr(ErrSelectedSingle.getInstance().getWorksList()), JsonParseUtil.ListToStr(ErrIdSelectedSingle.getInstance().getWorksList()), nowStr);
                    popup.dismiss();
                    finish();
                } else if (type == 2) {
                    popup.dismiss();
                }
            }
        });
    }

    /**
     * Locks the options after a choice. setTrue, called from goToNext, unlocks them and clears
     * every highlight.
     */
    private void setFalse() {
        llA.setEnabled(false);
        llB.setEnabled(false);
        llC.setEnabled(false);
        llD.setEnabled(false);
    }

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
     * Shows the verdict strip and slides it in from 800 pixels to the left over one second.
     * Fill-after keeps it at its end position until goToNext clears the animation.
     */
    private void showAnimation(final String answer) {
        rlAnswer.setVisibility(View.VISIBLE);
        tvAnswer.setText(answer);
        ScreenUtils.getScreenWidth(this);
        translateAnimation = new TranslateAnimation(-800, 0, 0, 0);
        translateAnimation.setDuration(1000);
        translateAnimation.setFillEnabled(true);
        translateAnimation.setFillAfter(true);
        rlAnswer.setAnimation(translateAnimation);
        translateAnimation.startNow();
    }

    @Override
    public void showQuestion(List<TrainingQuestionBean.DataBean> list) {
        // Questions that arrive after the screen was closed load and play nothing.
        if (isFinishing()) return;
        if (list == null || list.size() == 0)
            return;
        goToNext(list);
    }

    /**
     * Lays out the question at position and stores list as dataList, which the option handlers and
     * ivPlay read. It resets the recording, drum and answer-grid state, then picks a panel by
     * answer type: 1 is text options, 2 or 5 image options, 4 nothing to do, 3 drum, and 7 or 8
     * recording. A type-1 question whose right answer is -1 matches no branch, so the panels keep
     * their visibility from the previous question.
     */
    private void goToNext(final List<TrainingQuestionBean.DataBean> list) {
        tvRadio.setText("开始录音");
        tvRadio.setEnabled(true);
        qiaoGuList.clear();
        tvPlayRadio.setVisibility(View.GONE);
        llLuYin.setVisibility(View.GONE);
        rvDaAn.setVisibility(View.GONE);
        setTrue();
        rlAnswer.setVisibility(View.GONE);
        dataList = list;
        // Example: with five questions, position 4 gives 4 + 1 == 5, so the button switches to the
        // finish label.
        if (position + 1 == list.size()) {
            tvNext.setText("完成");
        }
        rlAnswer.setAnimation(null);
        llA.setVisibility(View.VISIBLE);
        llB.setVisibility(View.VISIBLE);
        llC.setVisibility(View.VISIBLE);
        llD.setVisibility(View.VISIBLE);
        if (list.get(position).getAnswer_type() == 1 && list.get(position).getRight_answer() != -1) {//文字选择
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
            llgu.setVisibility(View.GONE);
            tvRadio.setVisibility(View.GONE);
            tvNo.setVisibility(View.GONE);
            tvAText.setText(list.get(position).getAnswer_a());
            tvBText.setText(list.get(position).getAnswer_b());
            tvCText.setText(list.get(position).getAnswer_c());
            tvDText.setText(list.get(position).getAnswer_d());
            // An empty option C or D hides that row, so a two-option question shows only A and B.
            if (list.get(position).getAnswer_c().equals("")) {
                llC.setVisibility(View.GONE);
            }
            if (list.get(position).getAnswer_d().equals("")) {
                llD.setVisibility(View.GONE);
            }
        } else if (list.get(position).getAnswer_type() == 2 || list.get(position).getAnswer_type() == 5) {//图片选择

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
            llgu.setVisibility(View.GONE);
            tvRadio.setVisibility(View.GONE);
            tvNo.setVisibility(View.GONE);
            Glide.with(this).load("http://media.example/" + list.get(position).getAnswer_a()).into(ivA);
            Glide.with(this).load("http://media.example/" + list.get(position).getAnswer_b()).into(ivB);
            Glide.with(this).load("http://media.example/" + list.get(position).getAnswer_c()).into(ivC);
            Glide.with(this).load("http://media.example/" + list.get(position).getAnswer_d()).into(ivD);
            if (list.get(position).getAnswer_c().equals("")) {
                llC.setVisibility(View.GONE);
            }
            if (list.get(position).getAnswer_d().equals("")) {
                llD.setVisibility(View.GONE);
            }
        } else if (list.get(position).getAnswer_type() == 4) {//无需操作
            tvNo.setVisibility(View.VISIBLE);
            llSelect.setVisibility(View.GONE);
            ivDrum.setVisibility(View.GONE);
            tvSend.setVisibility(View.GONE);
            llgu.setVisibility(View.GONE);
            tvRadio.setVisibility(View.GONE);
        } else if (list.get(position).getAnswer_type() == 3) {//敲鼓
            llSelect.setVisibility(View.GONE);
            ivDrum.setVisibility(View.VISIBLE);
            tvSend.setVisibility(View.VISIBLE);
            llgu.setVisibility(View.VISIBLE);
            tvRadio.setVisibility(View.GONE);
            tvNo.setVisibility(View.GONE);
            ivDrum.setBackgroundResource(R.mipmap.gu_up_icon);
            // Blocks the answer grid until this question's background sound completes.
            isClick = false;
        } else if (list.get(position).getAnswer_type() == 7 || list.get(position).getAnswer_type() == 8) {//录音
            llSelect.setVisibility(View.GONE);
            ivDrum.setVisibility(View.GONE);
            tvSend.setVisibility(View.GONE);
            llgu.setVisibility(View.GONE);
            tvRadio.setVisibility(View.VISIBLE);
            tvNo.setVisibility(View.GONE);
        }

        // The audio starts on a worker thread after one second. index captures the position at
        // scheduling time, so if the learner has moved to another question by then, the old
        // question's audio is skipped. Type 4 questions play nothing.
        final int index = position;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (list.get(index).getAnswer_type() != 4) {
                        Thread.sleep(1000);
                        if (index == position)
                            playAuDio(list.get(index).getTitle_sound(), list.get(index).getBg_sound(), list.get(index).getPlay_times(), list.get(index).getAnswer_type());
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        // Example: an extra of "1,3,5" gives the three strings "1", "3" and "5".
        extraList = Arrays.asList(list.get(position).getExtra().split(","));
        tvCount.setText("第" + (position + 1) + "题");
        right_answer = list.get(position).getRight_answer();
        if (list.get(position).getTitle_img().equals("")) {
            ivImage.setVisibility(View.GONE);
        } else {
            ivImage.setVisibility(View.VISIBLE);
            Glide.with(this).load("http://media.example/" + list.get(position).getTitle_img()).into(ivImage);
        }
        // Loads the question's page into the web view by appending the question id to
        // UrlConfig.getTitle.
        String url = UrlConfig.getTitle + "q_type=question&id=" + list.get(position).getId();
        tvTitle.loadUrl(url);
    }

    /**
     * First stage of the audio chain. It plays the clip that MusicUtil.redia returns for the
     * current position, and on completion stops any earlier title sound and plays urlMusic1 if
     * present. It moves to playCount with count 0 when the title sound completes, or at once when
     * there is none.
     */
    private void playAuDio(String urlMusic1, String urlMusic2, int cycler, int status) {
        media1 = MediaPlayer.create(this, MusicUtil.redia(position));
        media1.start();
        if (media1 != null) {
            media1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (audioText != null) {
                        audioText.pause();
                        audioText.stop();
                    }

                    if (urlMusic1.equals("")) {
                        playCount(urlMusic2, cycler, 0, status);
                    } else {
                        audioText = new AudioPlayer(SimulationExerciseActivity.this, new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                switch (msg.what) {
                                    case AudioPlayer.HANDLER_COMPLETE:
                                        playCount(urlMusic2, cycler, 0, status);
                                        break;

                                }
                            }
                        });
                        audioText.playUrl("http://media.example/" + urlMusic1);
                    }
                }
            });
        }
    }

    /**
     * Shows the start prompt. When there is a background sound, it plays the count-in clip for
     * count and calls playWork with count + 1 when that clip completes. With no background sound
     * the chain ends here and the play button stays hidden.
     */
    private void playCount(final String urlMusic, final int cycler, int count, final int status) {
        ToastUtils.show("请开始答题");
        if (urlMusic.equals("")) {
            ivPlay.setVisibility(View.GONE);
        } else {
            isPlay = false;
            ivPlay.setVisibility(View.GONE);
            media2 = MediaPlayer.create(this, MusicUtil.rediaCount(count));
            media2.start();
            media2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {

                    playWork(urlMusic, cycler, count + 1, status);

                }
            });
        }
    }

    /**
     * Plays the background sound once per call. For status 3 (drum questions), the prepared
     * callback starts the timer and enables tapping, and completion cancels the timer, disables
     * tapping and sets isClick, with no repeats. For other types, completion uses cycler, the
     * question's play count, to decide on another pass.
     */
    private void playWork(final String urlMusic, final int cycler, final int count, final int status) {
        if (status == 3) {
            if (player != null) {
                player.pause();
                player.stop();
            }

            player = new AudioPlayer(this, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case AudioPlayer.HANDLER_COMPLETE:
                            time.cancel();
                            tvSend.setEnabled(false);

                            isClick = true;
                            break;
                        case AudioPlayer.HANDLER_PREPARED:
                            time.start();
                            tvSend.setEnabled(true);

                            ToastUtils.show("开始敲击");
                            break;

                    }
                }
            });
            player.playUrl("http://media.example/" + urlMusic);
        } else {
            if (player != null) {
                player.pause();
                player.stop();
            }

            player = new AudioPlayer(this, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case AudioPlayer.HANDLER_COMPLETE:
                            // Trace for cycler 3: playCount(0) leads to playWork with count 1. Its
                            // completion (3 - 1 == 2) runs playCount(1), leading to playWork with
                            // count 2. That completion (3 - 2 == 1) calls playWork with count 3
                            // directly, without a count-in, and the next completion marks
                            // finished. Cycler 2 ends after count 2; any cycler other than 1 to 3
                            // changes no flags on completion.
                            if (cycler == 1) {
                                ivPlay.setImageResource(R.mipmap.bofang);
                                isPlayFinish = true;
                                isPlay = false;
                            } else if (cycler == 2) {
                                if (count != cycler) {
                                    playCount(urlMusic, cycler, 1, status);
                                } else {
                                    ivPlay.setImageResource(R.mipmap.bofang);
                                    isPlayFinish = true;
                                    isPlay = false;
                                }
                            } else if (cycler == 3) {
                                if ((cycler - count) == 2) {
                                    playCount(urlMusic, cycler, 1, status);
                                } else if ((cycler - count) == 1) {
                                    playWork(urlMusic, cycler, count + 1, status);
                                } else {
                                    ivPlay.setImageResource(R.mipmap.bofang);
                                    isPlayFinish = true;
                                    isPlay = false;
                                }
                            }
                            break;
                        case AudioPlayer.HANDLER_PREPARED:
                            // The play button first appears here, showing the pause image while
                            // the sound plays.
                            ivPlay.setVisibility(View.VISIBLE);
                            isPlay = true;
                            ivPlay.setImageResource(R.mipmap.zanting);
                            break;

                    }
                }
            });
            player.playUrl("http://media.example/" + urlMusic);
        }
    }

    @Override
    public void showResult(int result) {
        finish();
    }

    @Override
    public void go401() {

    }

    @Override
    public void show401() {
        SpUtil.getInstance(this).putString("token", "");
        startActivity(new Intent(SimulationExerciseActivity.this, LoginActivity.class));
        finish();
    }

    @Override
    public void goToPay() {

    }

    /**
     * A countdown that only publishes whole seconds left into longNow; onFinish does nothing.
     * Example: 67600 ms left becomes 67.
     */
    class TimeCount extends CountDownTimer {

        TimeCount(long millisInFuture, long countDownInterval) {
            //millisInFuture 总时长  countDownInterval 时间间隔(一般为1000ms）
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            //实现读秒功能
            longNow = millisUntilFinished / 1000;


        }

        @Override
        public void onFinish() {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopPlay();
        stopRecord();
        ErrSelectedSingle.getInstance().clearList();
        ErrIdSelectedSingle.getInstance().clearList();
        tvTitle.stopLoading();
        tvTitle.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopPlay();
        stopRecord();
    }

    /**
     * Runs before moving to the next question, before submission, and from onPause and onDestroy.
     * The MediaPlayers are released, the AudioPlayers are rewound and stopped, and each of the
     * five fields is set to null so later null checks treat them as gone.
     */
    private void stopPlay() {
        // The main player is stopped and released whether it is playing or paused.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the exit dialog instead of closing the screen, so recorded errors can
        // be submitted first.
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
            showSingleOut();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
