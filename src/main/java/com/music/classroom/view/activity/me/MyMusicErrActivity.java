/*
 * A menu screen with two entries for wrong-answer practice; it has no presenter or data of its
 * own. Each entry first checks the network and shows a toast when offline. It then checks the
 * stored login token and opens login when the token is empty. Only after both checks does it start
 * its target: idImitate opens MyErrorTopicActivity and rlTrain opens MyExamsActivity. Back
 * finishes the activity.
 */
package com.music.classroom.view.activity.me;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.music.classroom.R;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.activity.login.LoginActivity;
import com.music.classroom.view.activity.music.MyErrorTopicActivity;
import com.music.classroom.view.activity.music.MyExamsActivity;

public class MyMusicErrActivity extends BaseActivity {
    private View viewBack;
    private TextView tvTitle;
    private RelativeLayout idImitate, rlTrain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_err);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initViews();
        initListeners();
    }

    private void initViews() {
        viewBack = findViewById(R.id.viewBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("训练错题");
        idImitate = (RelativeLayout) findViewById(R.id.idImitate);
        rlTrain = (RelativeLayout) findViewById(R.id.rlTrain);
    }

    private void initListeners() {
        viewBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                finish();
            }
        });
        idImitate.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (Mutils.isNetworkAvailable()) {
                    // A missing token reads as the default empty string, so it is treated the same
                    // as a stored empty one and opens login.
                    if (SpUtil.getInstance(MyMusicErrActivity.this).getString("token", "").equals("")) {
                        Intent intent = new Intent(MyMusicErrActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        // Opening the target needs only a non-empty token; whether the token is
                        // still valid is not checked here.
                        Intent intent = new Intent(MyMusicErrActivity.this, MyErrorTopicActivity.class);
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
        rlTrain.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (Mutils.isNetworkAvailable()) {
                    // The checks run in the same order as for the other entry; only the target
                    // screen differs.
                    if (SpUtil.getInstance(MyMusicErrActivity.this).getString("token", "").equals("")) {
                        Intent intent = new Intent(MyMusicErrActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(MyMusicErrActivity.this, MyExamsActivity.class);
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
    }
}
