/*
 * Shows, one entry at a time, the wrong answers that StudentErrorQuestionPresenter loads for the
 * id and flag from the launching Intent. showList keeps the list, and showQuestion renders the
 * entry at index; Next stops all audio, then advances index and renders again. Audio runs as a
 * chain. The title sound plays first, then playCount plays a numbered prompt through a
 * MediaPlayer, and that prompt's completion starts playBgSound. Each background round's completion
 * handler uses play_times to choose a prompt, an immediate replay or the finished state. isPlay
 * and isPlayFinish decide what a tap on ivPlay does, and the three static players are shared until
 * stopPlay or stopPrompt sets them to null.
 */
package com.music.classroom.view.activity.me;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.music.classroom.R;
import com.music.classroom.bean.me.StudentErrorQuestionBean;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.me.StudentErrorQuestionIView;
import com.music.classroom.presenter.me.StudentErrorQuestionPresenter;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.widget.LollipopFixedWebView;
import com.shuyu.waveview.AudioPlayer;

import java.util.List;

/**
 * Shows a student's wrong answers one at a time: the question, the option the student picked, the
 * correct option, and the question audio. The background sound is played play_times times, each
 * play after the first preceded by a numbered prompt while one is available.
 */
public class StudentErrorActivity extends BaseActivity implements StudentErrorQuestionIView {

    private View view_back_icon;
    private TextView actionbar_title;
    private LollipopFixedWebView tvTitle;
    private ImageView ivImage;
    private LinearLayout llA, llB, llC, llD;
    private TextView tvA, tvB, tvC, tvD;
    private ImageView ivA, ivB, ivC, ivD;
    /**
     * Markers beside the option the student picked; showQuestion hides all four, then shows at
     * most one.
     */
    private ImageView iv1A,
            iv1B,
            iv1C,
            iv1D;
    private TextView tvAText, tvBText, tvCText, tvDText;
    private TextView tvAnswer;
    private RelativeLayout rlAnswer;
    private TextView tvNext;
    private ImageView ivPlay;
    /**
     * flag and id come from the launching Intent (0 when absent) and are passed unchanged to
     * getQuestion(id, flag).
     */
    private int flag;
    private int id;
    private StudentErrorQuestionPresenter studentErrorQuestionPresenter;
    private List<StudentErrorQuestionBean.DataBean> list;
    /**
     * Position in list of the question on screen; starts at 0 and grows by one per Next tap.
     */
    private int index = 0;
    /**
     * The players are static, so every instance of this activity shares one set; stopPlay and
     * stopPrompt stop them and set them to null.
     */
    private static AudioPlayer audioBg;
    private static AudioPlayer audioText;
    /**
     * Set by the players' handlers on prepare and on completion, and read by the ivPlay listener
     * to choose pause, resume or replay.
     */
    private boolean isPlay = false;
    private boolean isPlayFinish = false;//播放完成只能点
    private static MediaPlayer media;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_question);
        flag = getIntent().getIntExtra("flag", 0);
        id = getIntent().getIntExtra("id", 0);
        initViews();
        initListeners();
        // Attaching first gives the presenter this view, so the loaded list can reach showList.
        studentErrorQuestionPresenter = new StudentErrorQuestionPresenter();
        studentErrorQuestionPresenter.attachView(this);
        studentErrorQuestionPresenter.getQuestion(id, flag);
    }

    private void initViews() {
        view_back_icon = findViewById(R.id.view_back_icon);
        actionbar_title = findViewById(R.id.actionbar_title);
        tvTitle = findViewById(R.id.tvTitle);
        ivImage = findViewById(R.id.ivImage);
        actionbar_title.setText("错题");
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
        iv1A = findViewById(R.id.iv1A);
        iv1B = findViewById(R.id.iv1B);
        iv1C = findViewById(R.id.iv1C);
        iv1D = findViewById(R.id.iv1D);
        tvAText = findViewById(R.id.tvAText);
        tvBText = findViewById(R.id.tvBText);
        tvCText = findViewById(R.id.tvCText);
        tvDText = findViewById(R.id.tvDText);
        tvAnswer = findViewById(R.id.tvAnswer);
        rlAnswer = findViewById(R.id.rlAnswer);
        tvNext = findViewById(R.id.tvNext);
        tvTitle.setBackgroundColor(0);//去除背景灰色
        ivPlay = findViewById(R.id.ivPlay);
    }

    private void initListeners() {
        view_back_icon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        tvNext.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // showQuestion sets this text to 完成 on the last entry, so the same tap then
                // finishes instead of advancing.
                if (tvNext.getText().toString().equals("完成")) {
                    finish();
                } else {
                    // Audio is stopped before showQuestion because showQuestion starts the next
                    // question's players; stopping afterwards would cut those off.
                    stopPlay();
                    stopPrompt();
                    index = index + 1;
                    showQuestion(list);
                    // Flags and the play button are reset for the new question; ivPlay reappears
                    // when the new background round reports it is prepared.
                    isPlay = false;
                    isPlayFinish = false;
                    ivPlay.setVisibility(View.GONE);
                }
            }
        });
        ivPlay.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // With no player left after a pause, replay through play(). Otherwise three states.
                // Playing and not finished: pause. Paused and not finished: resume.
                // Finished: replay the background sound once through play(), with no prompt.
                if (audioBg == null) {
                    play(list.get(index).getQuestion().getBg_sound());
                } else if (isPlay && !isPlayFinish) {
                    audioBg.pause();
                    isPlay = false;
                    ivPlay.setImageResource(R.mipmap.bofang);
                } else if (!isPlay && !isPlayFinish) {
                    audioBg.play();
                    isPlay = true;
                    ivPlay.setImageResource(R.mipmap.zanting);
                } else if (!isPlay && isPlayFinish) {
                    play(list.get(index).getQuestion().getBg_sound());
                }
            }
        });
    }

    @Override
    public void showList(List<StudentErrorQuestionBean.DataBean> list) {
        // Questions that arrive after the screen was closed load and play nothing.
        if (isFinishing()) return;
        // Kept because Next and ivPlay read list.get(index) later.
        this.list = list;
        showQuestion(list);
    }

    /**
     * Renders list.get(index) and starts its audio; list must hold more than index entries, so an
     * empty list makes the first get throw.
     */
    private void showQuestion(List<StudentErrorQuestionBean.DataBean> list) {
        // High priority with all variants disk-cached; shared by every image load below.
        RequestOptions options = new RequestOptions()
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Reset so only the current question's pick can be marked.
        iv1A.setVisibility(View.INVISIBLE);
        iv1B.setVisibility(View.INVISIBLE);
        iv1C.setVisibility(View.INVISIBLE);
        iv1D.setVisibility(View.INVISIBLE);
        // An empty title_img hides the image; otherwise the path is appended to the media host.
        if (list.get(index).getQuestion().getTitle_img().equals("")) {
            ivImage.setVisibility(View.GONE);
        } else {
            ivImage.setVisibility(View.VISIBLE);
            Glide.with(StudentErrorActivity.this).load("http://media.lesson-files.example/" + list.get(index).getQuestion().getTitle_img()).apply(options).into(ivImage);
        }
        // The question text is rendered by the WebView from a server page keyed by the question
        // id.
        String url = UrlConfig.getTitle + "q_type=question&id=" + list.get(index).getQuestion().getId();
        tvTitle.loadUrl(url);
        // All four rows start visible; the branches below hide what the question lacks.
        llA.setVisibility(View.VISIBLE);
        llB.setVisibility(View.VISIBLE);
        llC.setVisibility(View.VISIBLE);
        llD.setVisibility(View.VISIBLE);
        // Type 1 with right_answer other than -1 shows text options, and types 2 and 5 load each
        // option as an image. Any other case, including type 1 with right_answer -1, hides all
        // four rows.
        if (list.get(index).getQuestion().getAnswer_type() == 1 && list.get(index).getQuestion().getRight_answer() != -1) {
            ivA.setVisibility(View.GONE);
            ivB.setVisibility(View.GONE);
            ivC.setVisibility(View.GONE);
            ivD.setVisibility(View.GONE);
            tvAText.setVisibility(View.VISIBLE);
            tvBText.setVisibility(View.VISIBLE);
            tvCText.setVisibility(View.VISIBLE);
            tvDText.setVisibility(View.VISIBLE);
            tvAText.setText(list.get(index).getQuestion().getAnswer_a());
            tvBText.setText(list.get(index).getQuestion().getAnswer_b());
            tvCText.setText(list.get(index).getQuestion().getAnswer_c());
            tvDText.setText(list.get(index).getQuestion().getAnswer_d());
            // An empty third or fourth option hides its row, so a two-option question shows only A
            // and B.
            if (list.get(index).getQuestion().getAnswer_c().equals("")) {
                llC.setVisibility(View.GONE);
            }
            if (list.get(index).getQuestion().getAnswer_d().equals("")) {
                llD.setVisibility(View.GONE);
            }
        } else if (list.get(index).getQuestion().getAnswer_type() == 2 || list.get(index).getQuestion().getAnswer_type() == 5) {
            ivA.setVisibility(View.VISIBLE);
            ivB.setVisibility(View.VISIBLE);
            ivC.setVisibility(View.VISIBLE);
            ivD.setVisibility(View.VISIBLE);
            tvAText.setVisibility(View.GONE);
            tvBText.setVisibility(View.GONE);
            tvCText.setVisibility(View.GONE);
            tvDText.setVisibility(View.GONE);
            Glide.with(StudentErrorActivity.this).load("http://media.lesson-files.example/" + list.get(index).getQuestion().getAnswer_a()).apply(options).into(ivA);
            Glide.with(StudentErrorActivity.this).load("http://media.lesson-files.example/" + list.get(index).getQuestion().getAnswer_b()).apply(options).into(ivB);
            Glide.with(StudentErrorActivity.this).load("http://media.lesson-files.example/" + list.get(index).getQuestion().getAnswer_c()).apply(options).into(ivC);
            Glide.with(StudentErrorActivity.this).load("http://media.lesson-files.example/" + list.get(index).getQuestion().getAnswer_d()).apply(options).into(ivD);
            if (list.get(index).getQuestion().getAnswer_c().equals("")) {
                llC.setVisibility(View.GONE);
            }
            if (list.get(index).getQuestion().getAnswer_d().equals("")) {
                llD.setVisibility(View.GONE);
            }
        } else {
            llA.setVisibility(View.GONE);
            llB.setVisibility(View.GONE);
            llC.setVisibility(View.GONE);
            llD.setVisibility(View.GONE);
        }
        // err_selected "1" to "4" becomes 0 to 3 and "0" becomes 4; any other string leaves -1, so
        // the second switch sets no background and shows no marker.
        int select = -1;
        //显示用户选择是A或B或C或D
        switch (list.get(index).getErr_selected()) {
            case "1":
                select = 0;
                break;
            case "2":
                select = 1;
                break;
            case "3":
                select = 2;
                break;
            case "4":
                select = 3;
                break;
            case "0"://0表示不选
                select = 4;
                break;
        }
        switch (select) {
            case 0:
                selectA();
                iv1A.setVisibility(View.VISIBLE);
                break;
            case 1:
                selectB();
                iv1B.setVisibility(View.VISIBLE);
                break;
            case 2:
                selectC();
                iv1C.setVisibility(View.VISIBLE);
                break;
            case 3:
                selectD();
                iv1D.setVisibility(View.VISIBLE);
                break;
            case 4:
                selectNo();
                ToastUtils.show("这道题未作答");
                break;
        }
        // right_answer 1 to 4 maps to A to D; any other value leaves tvAnswer showing its previous
        // text.
        if (list.get(index).getQuestion().getRight_answer() == 1) {
            tvAnswer.setText("正确答案是: A");
        } else if (list.get(index).getQuestion().getRight_answer() == 2) {
            tvAnswer.setText("正确答案是: B");
        } else if (list.get(index).getQuestion().getRight_answer() == 3) {
            tvAnswer.setText("正确答案是: C");
        } else if (list.get(index).getQuestion().getRight_answer() == 4) {
            tvAnswer.setText("正确答案是: D");
        }
        // Example: with 3 entries, index 2 gives 2 + 1 == 3, so the button reads 完成.
        if (index + 1 == list.size()) {
            tvNext.setText("完成");
        }
        playText(list.get(index).getQuestion().getTitle_sound(),list.get(index).getQuestion().getBg_sound(),list.get(index).getQuestion().getPlay_times());
    }

    /**
     * With a title sound, that sound plays first, and its completion (message 0) starts prompt 0
     * and then the background. With neither sound, ivPlay is hidden. With only a background sound,
     * that sound plays at once with count 0 and no prompt.
     */
    private void playText(String titleSound, String bgSound, int playTimes) {
        if (!titleSound.equals("")) {
            audioText = new AudioPlayer(this, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 0:
                            //音频题干播放完毕，开始播放背景音
                            playCount(bgSound, 0, playTimes);
                            break;
                    }
                }
            });
            audioText.playUrl("http://media.lesson-files.example/" + titleSound);
        } else if (bgSound.equals("")) {
            ivPlay.setVisibility(View.GONE);
        } else {
            playBgSound(bgSound, 0,playTimes);
        }
    }

    /**
     * Plays one round of the background sound; cycler is play_times, and count is 0 for a round
     * started directly, or the preceding prompt index plus one.
     */
    private void playBgSound(String url, int count,int cycler) {
        // Each round makes a new player and stores it in audioBg, so ivPlay taps always act on the
        // latest round.
        audioBg = new AudioPlayer(this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Completion branches only on play_times 1, 2 and 3; for any other value
                    // nothing changes here, so isPlay stays as the prepared message left it.
                    case 0: // playback complete
                        if (cycler == 1){
                            ivPlay.setImageResource(R.mipmap.bofang);
                            isPlayFinish = true;
                            isPlay = false;
                        }else if (cycler == 2){
                            if (count != cycler) {
                                playCount(url, 1,cycler);
                            } else {
                                ivPlay.setImageResource(R.mipmap.bofang);
                                isPlayFinish = true;
                                isPlay = false;
                            }
                        }else if (cycler == 3){
                            if(cycler - count >= 2){
                                playCount(url, 1,cycler);
                            }else if(cycler - count == 1){
                                playBgSound(url, count + 1,cycler);
                            }else{
                                ivPlay.setImageResource(R.mipmap.bofang);
                                isPlayFinish = true;
                                isPlay = false;
                            }
                        }

                        break;
                    case 2: // prepared
                        // Every round re-shows ivPlay with the pause icon, undoing the hide done
                        // in playCount.
                        ivPlay.setVisibility(View.VISIBLE);
                        isPlay = true;//设置当前正在播放
                        ivPlay.setImageResource(R.mipmap.zanting);
                        break;
                }
            }
        });
        audioBg.playUrl("http://media.lesson-files.example/" + url);
    }

    /**
     * Plays the prompt for count through a new MediaPlayer, then the next background round with
     * count + 1; an empty background sound plays nothing and hides ivPlay.
     */
    private void playCount(String bgSound, int count,int clycler) {
        if (bgSound.equals("")) {
            ivPlay.setVisibility(View.GONE);
        } else {
            // While a prompt runs, ivPlay is hidden and isPlay is cleared, so the button cannot be
            // tapped between rounds.
            isPlay = false;
            // A previous prompt is released first because the static field is overwritten next.
            if(media != null)
            {
                media.stop();
                media.release();
            }
            media = MediaPlayer.create(StudentErrorActivity.this, rediaCount(count));
            media.start();
            ivPlay.setVisibility(View.GONE);
            // Completion starts the next background round with count + 1.
            media.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    playBgSound(bgSound, count + 1,clycler);
                }
            });
        }
    }

    /**
     * A gray outline on all four letters marks an unanswered question.
     */
    private void selectNo() {
        tvA.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvB.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvC.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvD.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
    }

    /**
     * Each selectX fills its own letter red and outlines the other three in gray, replacing any
     * highlight left from the previous question.
     */
    private void selectA() {
        tvA.setBackground(getResources().getDrawable(R.drawable.shape_red_circular_solid));
        tvB.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvC.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvD.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
    }

    private void selectB() {
        tvA.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvB.setBackground(getResources().getDrawable(R.drawable.shape_red_circular_solid));
        tvC.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvD.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));

    }

    private void selectC() {
        tvA.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvB.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvC.setBackground(getResources().getDrawable(R.drawable.shape_red_circular_solid));
        tvD.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));

    }

    private void selectD() {
        tvA.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvB.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvC.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvD.setBackground(getResources().getDrawable(R.drawable.shape_red_circular_solid));
    }

    /**
     * After this, audioBg is null, so the next ivPlay tap restarts through play(); the prompt
     * MediaPlayer is handled by stopPrompt instead.
     */
    private void stopPlay() {
        if (null != audioBg) {
            audioBg.stop();
            audioBg = null;
        }
        if (null != audioText) {
            audioText.stop();
            audioText = null;
        }
    }

    /**
     * A single replay with no prompts and no play_times logic; prepared clears isPlayFinish so the
     * pause and resume branches of the ivPlay listener apply again.
     */
    private void play(String bgSound) {
        audioBg = new AudioPlayer(this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0: // playback complete
                        isPlayFinish = true;
                        isPlay = false;
                        ivPlay.setImageResource(R.mipmap.bofang);
                        break;
                    case 2: // prepared
                        isPlayFinish = false;
                        isPlay = true;//设置当前正在播放
                        ivPlay.setImageResource(R.mipmap.zanting);
                        break;
                }
            }
        });
        audioBg.playUrl("http://media.lesson-files.example/" + bgSound);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases all three players and the WebView when the screen is destroyed.
        stopPlay();
        stopPrompt();
        tvTitle.stopLoading();
        tvTitle.destroy();
    }

    private void stopPrompt() {
        if (media != null) {
            media.stop();
            media.release();
            media = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the two AudioPlayers stop here; the prompt player is released on Next and in
        // onDestroy.
        stopPlay();
    }

    /**
     * Maps a prompt index to its raw sound: 0 to to1, 1 to to2, anything else to 0; the shown
     * callers pass only 0 and 1.
     */
    private int rediaCount(int count) {
        switch (count) {
            case 0:
                return R.raw.to1;
            case 1:
                return R.raw.to2;
            case 2:
                return 0;
        }
        return 0;
    }
}
