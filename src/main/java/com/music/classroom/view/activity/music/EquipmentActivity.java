/*
 * Shows a portrait-only instruction screen for setting up the microphone and headphones before an
 * answer session. The college_id and rank_id from the launching intent are held and forwarded
 * unchanged. onCreate wires the views and listeners first, then builds the instruction text with
 * one range colored red. The go button opens RealAnswerActivity when the network is available and
 * shows a toast otherwise. This screen is not finished on the way out, so back returns to it.
 */
package com.music.classroom.view.activity.music;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.music.classroom.R;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.base.BaseActivity;

public class EquipmentActivity extends BaseActivity {

    private View viewBack;
    private TextView tvTitle, tvContent, tvGO;

    /**
     * Either value may be null if the caller did not supply it; both are only passed on, never
     * read here.
     */
    private String college_id, rank_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipment);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        college_id = getIntent().getStringExtra("college_id");
        rank_id = getIntent().getStringExtra("rank_id");

        initViews();
        initListeners();

        SpannableString spannableString = new SpannableString("现在开始话筒和耳机测试，请按照下方的提示图， 戴好耳机，调整好话筒位置，准备好之后，请点“开始测试”按钮。");
        // With this movement method set, a transparent highlight color keeps a tinted box from
        // appearing when the text is pressed.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setHighlightColor(Color.TRANSPARENT);
        // highlight the button name in red
        spannableString.setSpan(getRedSpan(), 44, 50, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The span covers character offsets 44 up to but not including 50. If the sentence is
        // edited, these offsets must move with it or the wrong characters turn red.
        tvContent.setText(spannableString);
    }

    /**
     * Returns a new span on each call, so each setSpan gets its own object; setting one instance
     * twice on a Spannable moves it rather than adding a second range.
     */
    private ForegroundColorSpan getRedSpan() {
        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_red));
        return span;
    }

    private void initViews() {
        viewBack = findViewById(R.id.viewBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText("调整设备");
        tvContent = findViewById(R.id.tvContent);
        tvGO = findViewById(R.id.tvGO);
    }

    private void initListeners() {
        viewBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        // Unlike the retake button on the result screen, this does not finish the current activity
        // after starting RealAnswerActivity.
        tvGO.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    Intent intent = new Intent(EquipmentActivity.this, RealAnswerActivity.class);
                    intent.putExtra("college_id", college_id);
                    intent.putExtra("rank_id", rank_id);
                    startActivity(intent);
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });

    }

}
