/*
 * Shows the learner's wrong answers from a mock training set one at a time for review, with the
 * correct answer, the learner's recorded choice and the question's audio. onCreate asks one
 * presenter for the wrong-question list by the intent id. showMoNiErrorQuestionList takes the
 * entry at index and asks the second presenter for that question, which comes back through
 * showQuestion to fill the page and start the audio. The audio runs as a chain: the title sound,
 * then a count cue from res/raw, then the background sound, repeated up to the question's play
 * count through handler and completion callbacks. stopPlay breaks that chain and is called before
 * every replay and question change, and on pause and destroy.
 */
package com.music.classroom.view.activity.music;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.tools.ScreenUtils;
import com.music.classroom.R;
import com.music.classroom.bean.music.ErrorSingleQuestionBean;
import com.music.classroom.bean.music.MoNiErrorQuestionBean;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.music.ErrorSingleQuestionIView;
import com.music.classroom.iView.music.MoNiErrorQuestionIView;
import com.music.classroom.presenter.music.ErrorSingleQuestionPresenter;
import com.music.classroom.presenter.music.MoNiErrorQuestionPresenter;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.widget.LollipopFixedWebView;
import com.shuyu.waveview.AudioPlayer;

import java.util.List;

/**
 * <pre>
 * 模拟训练错题界面
 * </pre>
 */

public class ErrorActivity extends BaseActivity implements MoNiErrorQuestionIView, ErrorSingleQuestionIView {

    /**
     * These are static, so every instance of this activity shares them. playText and playBgSound
     * replace them with each new clip, and stopPlay stops them and sets them back to null.
     */
    private static AudioPlayer audioText, audioBg;
    /**
     * The cue player for the current count clip. playCount releases any earlier one before it
     * creates the next, so only one cue is held at a time.
     */
    private static MediaPlayer media;
    private TextView actionbar_title, tvAgain, tvNext, tvAnswer;
    private TextView tvA,tvB,tvC,tvD;
    private ImageView ivImage,ivA,ivB,ivC,ivD;
    private TextView tvAText, tvBText, tvCText, tvDText;


    /**
     * Web view that shows the question body, loaded by a URL built from the question id rather
     * than from text in the bean.
     */
    private LollipopFixedWebView tvTitle1;

    private View viewBack;
    private LinearLayout llA,llB,llC,llD;
    private RelativeLayout rlAnswer;
    /**
     * Read from the intent extra "id", with 0 when it is absent, and sent unchanged with every
     * list request.
     */
    private int id;
    private MoNiErrorQuestionPresenter moNiErrorQuestionPresenter;
    /**
     * The correct option as 1 to 4 for A to D, copied from the current question. The option
     * listeners compare against it, and any other value shows no message.
     */
    private int right_answer;
    /**
     * The latest list reply, kept so showMoNiErrorQuestionList can read the entry at index.
     */
    private List<MoNiErrorQuestionBean.DataBean> list;
    /**
     * Position in list of the question on screen. The next button raises it by one, and
     * showMoNiErrorQuestionList reads it when it picks which question to request.
     */
    int index = 0;
    /**
     * The learner's recorded choice for the current entry, turned into a string so showQuestion
     * can switch on "0" to "4".
     */
    private String error;
    private Animation translateAnimation;
    private ErrorSingleQuestionPresenter errorSingleQuestionPresenter;
    /**
     * The question last delivered to showQuestion. The replay button reads its sound fields.
     */
    private ErrorSingleQuestionBean.DataBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //强制为竖屏
        initViews();
        initListeners();

        id = getIntent().getIntExtra("id", 0);
        moNiErrorQuestionPresenter = new MoNiErrorQuestionPresenter();
        moNiErrorQuestionPresenter.attachView(this);
        // The reply arrives in showMoNiErrorQuestionList, which calls the second presenter set up
        // below.
        moNiErrorQuestionPresenter.getMoNiErrorQuestionList(id);

        errorSingleQuestionPresenter = new ErrorSingleQuestionPresenter();
        errorSingleQuestionPresenter.attachView(this);
    }



    private void initViews() {

        viewBack = findViewById(R.id.viewBack);
        actionbar_title = findViewById(R.id.tvTitle);
        tvTitle1 = findViewById(R.id.tvTitle1);
        ivImage = findViewById(R.id.ivImage);
        actionbar_title.setText("模拟训练错题");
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
        tvAnswer = findViewById(R.id.tvAnswer);
        rlAnswer = findViewById(R.id.rlAnswer);
        tvAgain = findViewById(R.id.tvAgain);
        tvNext = findViewById(R.id.tvNext);

        // Colour 0 is fully transparent, so the layout behind shows through the web view.
        tvTitle1.setBackgroundColor(0);

    }


    private void initListeners() {

        viewBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        tvAgain.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Replay turns the review into a live try. All badges go gray, the option rows
                // become clickable, the answer panel hides, and the audio starts again from the
                // title sound.
                if (Mutils.isNetworkAvailable()){
                    setAllSelect();
                    select();
                    stopPlay();
                    rlAnswer.setVisibility(View.INVISIBLE);
                    playText(bean.getTitle_sound(), bean.getBg_sound(),bean.getPlay_times());
                    // The button stays disabled until the next showQuestion turns it back on, so a
                    // second tap cannot start another audio chain on top of this one.
                    tvAgain.setEnabled(false);
                }else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });

        tvNext.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()){
                    // The label set in showMoNiErrorQuestionList decides the action: "下一题" moves
                    // on and "完成" closes the screen.
                    if (tvNext.getText().toString().trim().equals("下一题")) {
                        stopPlay();
                        // Fetches the whole list again rather than a single question. The reply
                        // picks the entry at index as it stands when the reply is handled.
                        moNiErrorQuestionPresenter.getMoNiErrorQuestionList(id);
                        index++;
                    } else if (tvNext.getText().toString().trim().equals("完成")) {
                        finish();
                    }
                }else {
                    ToastUtils.show("请检查您的网络设置");
                }

            }
        });

        llA.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Marks A and shows a verdict based on right_answer. For example, with
                // right_answer 3 the panel slides in with the message naming C. The other three
                // listeners follow the same pattern for their own letter.
                selectA();
                if (right_answer == 1) {
                    showAnimation("恭喜您,答对了！！");
                } else if (right_answer == 2) {
                    showAnimation("答错了，正确答案是：B");
                } else if (right_answer == 3) {
                    showAnimation("答错了，正确答案是：C");
                } else if (right_answer == 4) {
                    showAnimation("答错了，正确答案是：D");
                }
            }
        });
        llB.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                selectB();
                if (right_answer == 2) {
                    showAnimation("恭喜您,答对了！！");
                } else if (right_answer == 1) {
                    showAnimation("答错了，正确答案是：A");
                } else if (right_answer == 3) {
                    showAnimation("答错了，正确答案是：C");
                } else if (right_answer == 4) {
                    showAnimation("答错了，正确答案是：D");
                }
            }
        });
        llC.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                selectC();
                if (right_answer == 3) {
                    showAnimation("恭喜您,答对了！！");
                } else if (right_answer == 1) {
                    showAnimation("答错了，正确答案是：A");
                } else if (right_answer == 2) {
                    showAnimation("答错了，正确答案是：B");
                } else if (right_answer == 4) {
                    showAnimation("答错了，正确答案是：D");
                }
            }
        });
        llD.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                selectD();
                if (right_answer == 4) {
                    showAnimation("恭喜您,答对了！！");
                } else if (right_answer == 1) {
                    showAnimation("答错了，正确答案是：A");
                } else if (right_answer == 2) {
                    showAnimation("答错了，正确答案是：B");
                } else if (right_answer == 3) {
                    showAnimation("答错了，正确答案是：C");
                }
            }
        });
    }


    @Override
    public void notifyAdapter() {

    }

    @Override
    public void stopRefresh() {

    }

    @Override
    public void showQuestion(ErrorSingleQuestionBean.DataBean bean) {
        // A question that arrives after the screen was closed loads and plays nothing.
        if (isFinishing()) return;
        this.bean = bean;
        // An empty image name hides the picture. Otherwise the picture is loaded from the image
        // host prefix plus the name.
        if (bean.getTitle_img().equals("")){
            ivImage.setVisibility(View.GONE);
        }else {
            ivImage.setVisibility(View.VISIBLE);
            Glide.with(this).load("http://image.music-classroom.example/" + bean.getTitle_img()).into(ivImage);
        }
        // The question body comes as a web page built from UrlConfig.getTitle and the question id.
        String url = UrlConfig.getTitle + "q_type=question&id="+bean.getId();
        tvTitle1.loadUrl(url);
        // Clears the slide animation that an earlier option tap attached, so the panel shown below
        // appears in place.
        rlAnswer.setAnimation(null);
        // All four rows are shown first and then hidden per answer type, because the previous
        // question may have hidden some of them.
        llA.setVisibility(View.VISIBLE);
        llB.setVisibility(View.VISIBLE);
        llC.setVisibility(View.VISIBLE);
        llD.setVisibility(View.VISIBLE);
        // Type 1 with a known right answer uses text options. Empty C or D texts hide those rows,
        // so a two-option question shows only A and B.
        if (bean.getAnswer_type() == 1 && bean.getRight_answer() != -1) {
            ivA.setVisibility(View.GONE);
            ivB.setVisibility(View.GONE);
            ivC.setVisibility(View.GONE);
            ivD.setVisibility(View.GONE);
            tvAText.setVisibility(View.VISIBLE);
            tvBText.setVisibility(View.VISIBLE);
            tvCText.setVisibility(View.VISIBLE);
            tvDText.setVisibility(View.VISIBLE);
            tvAText.setText(bean.getAnswer_a());
            tvBText.setText(bean.getAnswer_b());
            tvCText.setText(bean.getAnswer_c());
            tvDText.setText(bean.getAnswer_d());

            if (bean.getAnswer_c().equals("")) {
                llC.setVisibility(View.GONE);
            }
            if (bean.getAnswer_d().equals("")) {
                llD.setVisibility(View.GONE);
            }
        }else if (bean.getAnswer_type()==2 || bean.getAnswer_type()==5 ){
            ivA.setVisibility(View.VISIBLE);
            ivB.setVisibility(View.VISIBLE);
            ivC.setVisibility(View.VISIBLE);
            ivD.setVisibility(View.VISIBLE);
            tvAText.setVisibility(View.GONE);
            tvBText.setVisibility(View.GONE);
            tvCText.setVisibility(View.GONE);
            tvDText.setVisibility(View.GONE);
            Glide.with(this).load("http://image.music-classroom.example/" + bean.getAnswer_a()).into(ivA);
            Glide.with(this).load("http://image.music-classroom.example/" + bean.getAnswer_b()).into(ivB);
            Glide.with(this).load("http://image.music-classroom.example/" + bean.getAnswer_c()).into(ivC);
            Glide.with(this).load("http://image.music-classroom.example/" + bean.getAnswer_d()).into(ivD);
            if (bean.getAnswer_c().equals("")) {
                llC.setVisibility(View.GONE);
            }
            if (bean.getAnswer_d().equals("")) {
                llD.setVisibility(View.GONE);
            }
        }else {
            llA.setVisibility(View.GONE);
            llB.setVisibility(View.GONE);
            llC.setVisibility(View.GONE);
            llD.setVisibility(View.GONE);
        }


        // Highlights the option the learner chose before. "0" means no answer was given, and any
        // other value leaves the badges as they were.
        switch (error) {
            case "1":
                selectA();
                break;
            case "2":
                selectB();
                break;
            case "3":
                selectC();
                break;
            case "4":
                selectD();
                break;
            case "0":
                selectNo();
                ToastUtils.show("这道题未作答");
                break;
        }
        // The option rows start disabled, so the review cannot be changed until the replay button
        // calls select().
        unSelect();
        tvAgain.setEnabled(true);
        rlAnswer.setVisibility(View.VISIBLE);
        // tvAnswer keeps its previous text when right_answer is outside 1 to 4.
        right_answer = bean.getRight_answer();
        if (bean.getRight_answer() == 1) {
            tvAnswer.setText("正确答案是: A");
        } else if (bean.getRight_answer() == 2) {
            tvAnswer.setText("正确答案是: B");
        } else if (bean.getRight_answer() == 3) {
            tvAnswer.setText("正确答案是: C");
        } else if (bean.getRight_answer() == 4) {
            tvAnswer.setText("正确答案是: D");
        }
        // The audio starts only after the view is filled, beginning with the title sound.
        playText(bean.getTitle_sound(), bean.getBg_sound(),bean.getPlay_times());

    }

    @Override
    public void showMoNiErrorQuestionList(List<MoNiErrorQuestionBean.DataBean> dataBeans) {
        list = dataBeans;
        // An empty or null list leaves the screen unchanged.
        if (dataBeans == null || dataBeans.size() == 0) {

        }else {
            // The button reads "完成" on the last entry. For example, with three entries and index
            // 2, 2 + 1 equals 3, so the label is "完成".
            if (dataBeans.size()==1){
                tvNext.setText("完成");
            }else if (index+1==dataBeans.size()){
                tvNext.setText("完成");
            }else {
                tvNext.setText("下一题");
            }
            // The recorded choice is stored before the question is requested, so it is ready when
            // showQuestion marks it.
            error = list.get(index).getErr_selected() + "";
            errorSingleQuestionPresenter.getErrorQuestion(list.get(index).getId());
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the audio first, then stops and destroys the web view so its page work ends
        // with the screen.
        stopPlay();
        tvTitle1.stopLoading();
        tvTitle1.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops all audio, and the replay button starts it again from the title
        // sound.
        stopPlay();
    }


    /**
     * Sets all four badges to the gray outline. It is used when the question was left unanswered.
     */
    private void selectNo() {
        tvA.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvB.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvC.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvD.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
    }

    /**
     * Fills A's badge and outlines the rest. selectB to selectD do the same for their own letter.
     */
    private void selectA() {
        tvA.setBackground(getResources().getDrawable(R.drawable.shape_main_circular_solid));
        tvB.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvC.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvD.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
    }

    private void selectB() {
        tvA.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvB.setBackground(getResources().getDrawable(R.drawable.shape_main_circular_solid));
        tvC.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvD.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
    }

    private void selectC() {
        tvA.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvB.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvC.setBackground(getResources().getDrawable(R.drawable.shape_main_circular_solid));
        tvD.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
    }

    private void selectD() {
        tvA.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvB.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvC.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvD.setBackground(getResources().getDrawable(R.drawable.shape_main_circular_solid));
    }

    //设置点击是否可请求属性
    private void unSelect() {
        llA.setEnabled(false);
        llB.setEnabled(false);
        llC.setEnabled(false);
        llD.setEnabled(false);
    }

    //设置点击是否可请求属性
    private void select() {
        llA.setEnabled(true);
        llB.setEnabled(true);
        llC.setEnabled(true);
        llD.setEnabled(true);
    }

    /**
     * Puts the same gray outline on every badge as selectNo does. Replay uses it to clear the
     * previous choice.
     */
    private void setAllSelect() {
        tvA.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvB.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvC.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvD.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
    }
    /**
     * Puts the message in the answer panel and slides the panel in from 800 pixels to the left
     * over one second.
     */
    private void showAnimation(String answer) {
        rlAnswer.setVisibility(View.VISIBLE);
        tvAnswer.setText(answer);
        ScreenUtils.getScreenWidth(this);
        translateAnimation = new TranslateAnimation(-800, 0, 0, 0);
        translateAnimation.setDuration(1000);
        translateAnimation.setFillEnabled(true);
        rlAnswer.setAnimation(translateAnimation);
        translateAnimation.startNow();
    }

    /**
     * Starts the audio chain for a question. path is the title sound, bg_sound is the background
     * sound and cycler is how many times the background plays. With no title sound the chain
     * begins directly at the background with count 0, and with neither sound nothing plays.
     */
    private void playText(String path, final String bg_sound, final int cycler) {
        if (path.equals("")) {
            if (!bg_sound.equals("")) {
                playBgSound(bg_sound,0,cycler);
            }
        } else {
            audioText = new AudioPlayer(ErrorActivity.this, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Message 0 from the player's handler continues the chain with the first count
                    // cue.
                    if (msg.what == 0) {
                        playCount(bg_sound, 0,cycler);
                    }
                }
            });
            audioText.playUrl("http://image.music-classroom.example/" + path);
        }
    }

    /**
     * Plays the cue clip for count, then, on completion, the background with count + 1. An empty
     * bg_sound ends the chain here.
     */
    private void playCount(final String bg_sound, final int count, final int cycler) {
        if (!bg_sound.equals("")) {
            if (media != null) {
                // Releases the earlier cue so only one MediaPlayer is held.
                media.release();
            }
            media = MediaPlayer.create(this, rediaCount(count));
            media.start();
            media.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                    // Clears the field only when it still points at this player, so a newer player
                    // created by a later playCount is kept.
                    if (media == mp) {
                        media = null;
                    }
                    playBgSound(bg_sound,count+1,cycler);
                }
            });
        }
    }

    /**
     * Plays the background sound. When its handler gets message 0, cycler and count decide what
     * follows. Trace for cycler 3 after a title sound: background at count 1, cue to2, background
     * at count 2. Because 3 - 2 is 1, it then replays the background at count 3 without a cue, and
     * at count 3 the chain stops. Cycler 2 stops once count reaches 2. Cycler 1, or any other
     * value, stops after one play.
     */
    private void playBgSound(final String bg_sound, final int count, final int cycler){
        audioBg = new AudioPlayer(ErrorActivity.this, new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what==0){
                    if (cycler==1){

                    }else if (cycler==2){
                        if (count==cycler){

                        }else {
                            playCount(bg_sound, 1,cycler);
                        }
                    }else if (cycler==3){
                        if (cycler-count>=2){
                            playCount(bg_sound, 1,cycler);
                        }else if (cycler-count==1){
                            playBgSound(bg_sound, count+1,cycler);
                        }
                    }
                }
            }
        });
        audioBg.playUrl("http://image.music-classroom.example/" + bg_sound);
    }

    /**
     * Stops, pauses and rewinds each audio player, then releases the cue. Each one is set to null
     * afterwards so the null checks here skip it on a later call.
     */
    private void stopPlay(){
        if (audioBg!=null){
            audioBg.stop();
            audioBg.pause();
            audioBg.seekTo(0);
            audioBg= null;
        }
        if (audioText!=null){
            audioText.stop();
            audioText.pause();
            audioText.seekTo(0);
            audioText= null;
        }
        if (media!=null){
            media.release();
            media = null;
        }
    }

    /**
     * Maps a count to its cue clip: 0 gives to1, 1 gives to2, and any other count returns 0.
     */
    private int rediaCount(int count) {
        int re = 0;
        switch (count){
            case 0:
                re = R.raw.to1;
                break;
            case 1:
                re = R.raw.to2;
                break;
        }
        return re;
    }

}
