/*
 * Steps through a fetched list of answered exam questions for the exam id passed in the intent,
 * showing each one with the option the user picked earlier and the correct answer, and lets the
 * user try it again. Data flows from the list presenter into showExaminationErrorList, which
 * records the stored choice in error and asks the single-question presenter for the item at index;
 * that presenter's callback, showQuestion, renders the question and starts its audio. The audio is
 * a chain of title sound, short effects and background sound, driven by player callbacks through
 * playText, playCount and playBgSound, with the static player fields shared between them. stopPlay
 * nulls those fields, which is how pending callbacks learn to stop. Options are locked after each
 * load and unlocked only by the retry button.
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
import com.music.classroom.bean.music.ExaminationErrorListBean;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.music.ErrorSingleQuestionIView;
import com.music.classroom.iView.music.ExaminationErrorIView;
import com.music.classroom.presenter.music.ErrorSingleQuestionPresenter;
import com.music.classroom.presenter.music.ExaminationErrorListPresenter;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.widget.LollipopFixedWebView;
import com.shuyu.waveview.AudioPlayer;

import java.util.List;

public class ErrorExamActivity extends BaseActivity implements ExaminationErrorIView, ErrorSingleQuestionIView{

    private View viewBack;
    private TextView actionbar_title;
    /**
     * Web view that shows the question title page loaded in showQuestion.
     */
    private LollipopFixedWebView tvTitle1;
    private ImageView ivImage;
    private LinearLayout llA, llB, llC, llD;
    private TextView tvNext, tvAgain;
    private TextView tvA, tvB, tvC, tvD;
    private ImageView ivA, ivB, ivC, ivD;
    private TextView tvAText, tvBText, tvCText, tvDText;
    private TextView tvAnswer;
    private RelativeLayout rlAnswer;
    /**
     * Exam id read from the intent extra "id" (0 when absent); every list request uses it.
     */
    private int id;
    int index = 0;//当前错题的下标
    private Animation translateAnimation;
    /**
     * Question currently shown; the retry button replays its sounds, so showQuestion must have set
     * it before that button is used.
     */
    private ErrorSingleQuestionBean.DataBean bean;
    /**
     * Static, so these players are shared by every instance of this activity class; playCount
     * compares them against captured copies to detect that playback was stopped or restarted.
     */
    private static AudioPlayer audioText;//文字播放
    private static AudioPlayer audioBg;//背景音频
    /**
     * Correct option as 1 to 4 for A to D, copied from the question; the option click handlers
     * compare against it and show nothing for any other value.
     */
    private int right_answer;
    private static MediaPlayer media;
    private ExaminationErrorListPresenter examinationErrorListPresenter;
    private ErrorSingleQuestionPresenter errorSingleQuestionPresenter;

    private List<ExaminationErrorListBean.DataBean> list;
    /**
     * User's earlier choice for the current list item, as a string: "0" means unanswered, "1" to
     * "4" mean A to D.
     */
    private String error;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initViews();
        initListeners();

        id = getIntent().getIntExtra("id", 0);

        // The list result feeds showExaminationErrorList, which then uses the second presenter to
        // fetch the question at index.
        examinationErrorListPresenter = new ExaminationErrorListPresenter();
        examinationErrorListPresenter.attachView(this);
        examinationErrorListPresenter.getExaminationErrorList(id);

        errorSingleQuestionPresenter = new ErrorSingleQuestionPresenter();
        errorSingleQuestionPresenter.attachView(this);

    }

    private void initViews() {
        viewBack = findViewById(R.id.viewBack);
        actionbar_title = findViewById(R.id.tvTitle);
        tvTitle1 = findViewById(R.id.tvTitle1);
        ivImage = findViewById(R.id.ivImage);
        actionbar_title.setText("实战训练错题");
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
        // Color 0 is fully transparent, so the web view draws no background of its own.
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
                // Retry resets the highlights, unlocks the options, stops audio, hides the answer
                // row and replays the sounds, then disables itself, so each loaded question allows
                // one retry until showQuestion re-enables the button.
                if (Mutils.isNetworkAvailable()) {
                    setAllSelect();
                    select();
                    stopPlay();
                    rlAnswer.setVisibility(View.INVISIBLE);
                    playText(bean.getTitle_sound(), bean.getBg_sound(), bean.getPlay_times());
                    tvAgain.setEnabled(false);
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
        tvNext.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    // Behaviour follows the label set by showExaminationErrorList: "下一题" (next)
                    // fetches the whole list again and moves on, "完成" (finish) closes the screen.
                    if (tvNext.getText().toString().trim().equals("下一题")) {
                        stopPlay();
                        // showExaminationErrorList reads index when the list arrives, so the
                        // increment must have taken effect by then for the next item to load; with
                        // index 0, the next load shows item 1.
                        examinationErrorListPresenter.getExaminationErrorList(id);
                        index++;
                    } else if (tvNext.getText().toString().trim().equals("完成")) {
                        finish();
                    }
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
        llA.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Highlight the tapped option, then compare with right_answer: a match shows the
                // success message, otherwise the message names the correct letter. B, C and D
                // below follow the same pattern.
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
    public void showExaminationErrorList(List<ExaminationErrorListBean.DataBean> list) {
        this.list = list;
        // A null or empty list leaves the screen as it is and loads no question.
        if (list != null && list.size() != 0) {
            if (list.size() == 1) {
                tvNext.setText("完成");
            } else {
                // The last item gets the finish label: with 3 items and index 2, 2 + 1 == 3 shows
                // "完成"; at index 0 or 1 it shows "下一题".
                if (index + 1 == list.size()) {
                    tvNext.setText("完成");
                } else {
                    tvNext.setText("下一题");
                }

            }
            // Concatenation yields a non-null string whatever the stored type, which the string
            // switch in showQuestion needs.
            error = list.get(index).getErr_selected() + "";

            // The question is fetched by its id; the result arrives in showQuestion.
            errorSingleQuestionPresenter.getErrorQuestion(list.get(index).getId());
        }
    }

    @Override
    public void showQuestion(ErrorSingleQuestionBean.DataBean bean) {
        // A question that arrives after the screen was closed loads and plays nothing.
        if (isFinishing()) return;
        this.bean = bean;
        // An empty image name hides the image view; otherwise the name is appended to the image
        // host prefix.
        if (bean.getTitle_img().equals("")) {
            ivImage.setVisibility(View.GONE);
        } else {
            ivImage.setVisibility(View.VISIBLE);
            Glide.with(this).load("http://image.example/" + bean.getTitle_img()).into(ivImage);
        }
        // Drop any slide-in animation left from answering the previous question.
        rlAnswer.setAnimation(null);
        // The title page is requested by question id and shown in the web view.
        String url = UrlConfig.getTitle + "q_type=question&id=" + bean.getId();


        tvTitle1.loadUrl(url);
        llA.setVisibility(View.VISIBLE);
        llB.setVisibility(View.VISIBLE);
        llC.setVisibility(View.VISIBLE);
        llD.setVisibility(View.VISIBLE);
        tvAgain.setVisibility(View.VISIBLE);

        // Type 1 with a known answer uses text options, types 2 and 5 use images, and any other
        // type hides all options, the answer row and the retry button. In the first two cases an
        // empty C or D hides that option, giving two- or three-choice questions.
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
        } else if (bean.getAnswer_type() == 2 || bean.getAnswer_type() == 5) {
            ivA.setVisibility(View.VISIBLE);
            ivB.setVisibility(View.VISIBLE);
            ivC.setVisibility(View.VISIBLE);
            ivD.setVisibility(View.VISIBLE);
            tvAText.setVisibility(View.GONE);
            tvBText.setVisibility(View.GONE);
            tvCText.setVisibility(View.GONE);
            tvDText.setVisibility(View.GONE);
            Glide.with(this).load("http://image.example/" + bean.getAnswer_a()).into(ivA);
            Glide.with(this).load("http://image.example/" + bean.getAnswer_b()).into(ivB);
            Glide.with(this).load("http://image.example/" + bean.getAnswer_c()).into(ivC);
            Glide.with(this).load("http://image.example/" + bean.getAnswer_d()).into(ivD);
            if (bean.getAnswer_c().equals("")) {
                llC.setVisibility(View.GONE);
            }
            if (bean.getAnswer_d().equals("")) {
                llD.setVisibility(View.GONE);
            }
        } else {
            llA.setVisibility(View.GONE);
            llB.setVisibility(View.GONE);
            llC.setVisibility(View.GONE);
            llD.setVisibility(View.GONE);
            rlAnswer.setVisibility(View.INVISIBLE);
            tvAgain.setVisibility(View.INVISIBLE);
        }

        // Map the stored choice to a highlight: "1" to "4" become options A to D (0 to 3), "0"
        // becomes 4, meaning unanswered, and any other value leaves select at -1 so no highlight
        // changes.
        int select = -1;
        switch (error) {
            case "0":
                select = 4;
                break;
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
        }

        switch (select) {
            case 0:
                selectA();
                break;
            case 1:
                selectB();
                break;
            case 2:
                selectC();
                break;
            case 3:
                selectD();
                break;
            case 4:
                selectNo();
                ToastUtils.show("这道题未作答");
                break;
        }

        // Options stay locked while the result is shown; only the retry button unlocks them.
        unSelect();
        tvAgain.setEnabled(true);
        rlAnswer.setVisibility(View.VISIBLE);
        // The answer row shows the correct letter for values 1 to 4 and is hidden otherwise, even
        // though it was made visible just above.
        right_answer = bean.getRight_answer();
        if (bean.getRight_answer() == 1) {
            tvAnswer.setText("正确答案是: A");
        } else if (bean.getRight_answer() == 2) {
            tvAnswer.setText("正确答案是: B");
        } else if (bean.getRight_answer() == 3) {
            tvAnswer.setText("正确答案是: C");
        } else if (bean.getRight_answer() == 4) {
            tvAnswer.setText("正确答案是: D");
        } else {
            rlAnswer.setVisibility(View.INVISIBLE);
        }
        playText(bean.getTitle_sound(), bean.getBg_sound(), bean.getPlay_times());

    }


    /*文字音频和背景音频播放*/
    private void playText(String titleSound, String bg_sound, int cycler) {
        // With an empty title sound the background starts alone with count 0. Otherwise the title
        // plays first and message 0 from its player hands over to playCount with count 0; with an
        // empty background nothing follows the title.
        if (titleSound.equals("")) {
            if (!bg_sound.equals("")) {
                playBgSound(bg_sound, 0, cycler);
            }
        } else {
            audioText = new AudioPlayer(this, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 0) {
                        playCount(bg_sound, 0, cycler);
                    }
                }
            });
            audioText.playUrl("http://image.example/" + titleSound);
        }
    }

    /*动画效果*/
    private void showAnimation(String content) {
        // Shows the message and slides the answer row in from 800 pixels to the left over one
        // second.
        rlAnswer.setVisibility(View.VISIBLE);
        tvAnswer.setText(content);
        ScreenUtils.getScreenWidth(this);
        translateAnimation = new TranslateAnimation(-800, 0, 0, 0);
        translateAnimation.setDuration(1000);
        translateAnimation.setFillEnabled(true);
        rlAnswer.setAnimation(translateAnimation);
        translateAnimation.startNow();
    }

    /*音效播放*/
    private void playCount(String bg_sound, int count, int cycler) {
        // Plays the effect chosen by count, then, when it completes, the background with count +
        // 1. An empty background sound plays nothing at all.
        if (!bg_sound.equals("")) {
            media = MediaPlayer.create(this, rediaCount(count));
            media.start();
            // Players as they stand when the effect starts; if stopPlay or a new playText has
            // replaced either by completion, the chain ends here instead of restarting sound.
            final AudioPlayer text = audioText, bg = audioBg;
            media.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The effect player is released once done; the static field is cleared only if
                    // it still points at this player.
                    mp.release();
                    if (media == mp) {
                        media = null;
                    }
                    if (text != audioText || bg != audioBg) {
                        return;
                    }
                    playBgSound(bg_sound, count + 1, cycler);
                }
            });
        }
    }

    /**
     * Count 0 gives the first effect, 1 the second, and any other count returns 0.
     */
    private int rediaCount(int count) {
        switch (count) {
            case 0:
                return R.raw.to1;
            case 1:
                return R.raw.to2;
        }
        return 0;
    }

    /*背景音频播放*/
    private void playBgSound(String bg_sound, int count, int cycler) {
        // Each background run picks the next step from count and cycler once its player posts
        // message 0. From the title path (background starts at 1): cycler 2 plays background,
        // second effect, background; cycler 3 adds one more background. Without a title it starts
        // at 0 with the same steps. Cycler 1, or any other value, plays it once.
        audioBg = new AudioPlayer(this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    if (cycler == 1) {
                        //只播放一次不循环
                    } else if (cycler == 2) {
                        if (count != cycler) {
                            playCount(bg_sound, 1, cycler);//第二次播放的音效
                        }
                    } else if (cycler == 3) {
                        // With cycler 3, two or more runs left play the second effect first;
                        // exactly one left plays the background again directly; none left stops.
                        if ((cycler - count) >= 2) {
                            playCount(bg_sound, 1, cycler);//第二次播放的音效
                        } else if ((cycler - count) == 1) {
                            playBgSound(bg_sound, count + 1, cycler);//第三次播放
                        }
                    }

                }
            }
        });
        audioBg.playUrl("http://image.example/" + bg_sound);
    }

    /**
     * Locks all four options so their click listeners do not run.
     */
    private void unSelect() {
        llA.setEnabled(false);
        llB.setEnabled(false);
        llC.setEnabled(false);
        llD.setEnabled(false);

    }

    private void select() {
        llA.setEnabled(true);
        llB.setEnabled(true);
        llC.setEnabled(true);
        llD.setEnabled(true);

    }

    /**
     * Resets all four option letters to the gray outline; selectNo below does the same.
     */
    private void setAllSelect() {
        tvA.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvB.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvC.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvD.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static fields would otherwise keep these players beyond this screen, so they are
        // stopped and the effect player released; the web view is then stopped and destroyed.
        stopPlay();
        if (media != null) {
            media.release();
            media = null;
        }
        tvTitle1.stopLoading();
        tvTitle1.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the streaming players stop here; an effect already playing runs to its end, and its
        // completion listener then sees the players replaced and starts nothing.
        stopPlay();
    }

    private void selectNo() {
        tvA.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvB.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvC.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvD.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
    }

    private void selectA() {
        // Fills the chosen letter and outlines the other three; selectB to selectD follow the same
        // pattern.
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

    private void stopPlay() {
        // Nulling the fields is what the completion check in playCount relies on to end a pending
        // chain.
        if (audioBg != null) {
            audioBg.stop();
            audioBg.pause();
            audioBg.seekTo(0);
            audioBg = null;
        }
        if (audioText != null) {
            audioText.stop();
            audioText.pause();
            audioText.seekTo(0);
            audioText = null;
        }

    }

}
