/*
 * Shows the score breakdown of a finished answer session. All inputs arrive as intent extras:
 * section scores, total score, elapsed time, and the college and rank ids. onCreate reads the
 * extras, then initViews, initListeners and initData run in that order; initData needs both the
 * views and the extras already in place. From here the user can retake the same paper in
 * RealAnswerActivity, which closes this screen, or open MyExamsActivity, which leaves this screen
 * on the back stack.
 */
package com.music.classroom.view.activity.music;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.music.classroom.R;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.base.BaseActivity;
import com.white.progressview.HorizontalProgressView;

public class AnswerResultActivity extends BaseActivity {

    private View viewBack;
    private TextView tvTitle, tvAgain,tvMyExamination;
    private TextView tvScore, tvState, tvTime;
    private LinearLayout llYueLi, llChangShi, llMoChang, llShiChang;
    private TextView tvYueLi, tvChangShi, tvMoChang, tvShiChang;
    private HorizontalProgressView psYueLi, psChangShi, psMoChang, psShiChang;

    private String college_id, rank_id, time;
    /**
     * Any of these int extras that is absent reads as 0.
     */
    private int chang, mo, shi, score, yue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_result);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        college_id= getIntent().getStringExtra("college_id");
        rank_id= getIntent().getStringExtra("rank_id");
        time = getIntent().getStringExtra("time");
        chang = getIntent().getIntExtra("chang",0);
        mo = getIntent().getIntExtra("mo",0);
        shi = getIntent().getIntExtra("shi",0);
        score = getIntent().getIntExtra("score",0);
        yue = getIntent().getIntExtra("yue",0);
        initViews();
        initListeners();
        initData();
    }

    private void initViews() {
        viewBack =findViewById(R.id.viewBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText("答题结果");
        tvScore = findViewById(R.id.tvScore);
        tvState = findViewById(R.id.tvState);
        tvTime = findViewById(R.id.tvTime);
        llYueLi = findViewById(R.id.llYueLi);
        tvYueLi = findViewById(R.id.tvYueLi);
        psYueLi = findViewById(R.id.psYueLi);
        llChangShi = findViewById(R.id.llChangShi);
        tvChangShi = findViewById(R.id.tvChangShi);
        psChangShi = findViewById(R.id.psChangShi);
        llMoChang = findViewById(R.id.llMoChang);
        tvMoChang = findViewById(R.id.tvMoChang);
        psMoChang = findViewById(R.id.psMoChang);
        llShiChang = findViewById(R.id.llShiChang);
        tvShiChang = findViewById(R.id.tvShiChang);
        psShiChang = findViewById(R.id.psShiChang);
        tvAgain = findViewById(R.id.tvAgain);
        tvMyExamination = findViewById(R.id.tvMyExamination);
    }

    private void initListeners() {
        viewBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        tvMyExamination.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    Intent intent = new Intent(AnswerResultActivity.this, MyExamsActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
        tvAgain.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Retaking needs a network connection; the same college_id and rank_id are
                // forwarded to RealAnswerActivity.
                if (Mutils.isNetworkAvailable()) {
                    Intent intent = new Intent(AnswerResultActivity.this, RealAnswerActivity.class);
                    intent.putExtra("college_id",college_id);
                    intent.putExtra("rank_id",rank_id);
                    startActivity(intent);
                    // Finishing here means that pressing back from the new attempt does not return
                    // to this old result.
                    finish();
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
    }

    private void initData() {
        // If any one clause is true, all four section rows are hidden together; otherwise all four
        // are shown. For example, chang=5, yue=10, shi=6 and mo=0 hides them through the last
        // clause. chang=5, yue=10, shi=6 and mo=7 makes every clause false, so the rows are shown.
        if (chang == -1 || (chang==0&&yue == -1) || (yue == 0 && shi == -1)|| (shi ==0 && mo ==-1) || mo == 0) {
            llYueLi.setVisibility(View.GONE);
            llChangShi.setVisibility(View.GONE);
            llShiChang.setVisibility(View.GONE);
            llMoChang.setVisibility(View.GONE);
        } else {
            llYueLi.setVisibility(View.VISIBLE);
            llChangShi.setVisibility(View.VISIBLE);
            llShiChang.setVisibility(View.VISIBLE);
            llMoChang.setVisibility(View.VISIBLE);
        }

        tvScore.setText(score+"");
        // Scores of 80 and up get the first label, 60 to 79 the second, and anything lower the
        // third. For example, a score of 79 fails the first test and takes the middle branch.
        if (score >= 80) {
            tvState.setText("优秀");
        } else if (score >= 60) {
            tvState.setText("及格");
        } else {
            tvState.setText("不及格");
        }

        // The time extra must be a decimal integer string. If it is missing (null) or not numeric,
        // parseInt throws and onCreate fails. The parsed number is formatted by Mutils.getTrans.
        tvTime.setText("答题时间：" + Mutils.getTrans(Integer.parseInt(time)));
        tvYueLi.setText("乐理："+yue+"分");
        tvShiChang.setText("视唱："+shi+"分");
        tvMoChang.setText("模唱："+mo+"分");
        tvChangShi.setText("音乐常识："+chang+"分");

        // scale each section score to a percentage of its maximum
        psShiChang.setProgress(shi*10);
        // Multiplying by 10 means a score of 10 reaches 100.
        psMoChang.setProgress(mo*10);
        // This uses integer division, so results are truncated. For example, yue=22 gives 2200/44
        // = 50, and yue=44 gives 100.
        psYueLi.setProgress(yue*100/44);
        // With chang=36 the bar reaches 100, while chang=20 gives 2000/36 = 55 after truncation.
        psChangShi.setProgress(chang*100/36);
    }
}
