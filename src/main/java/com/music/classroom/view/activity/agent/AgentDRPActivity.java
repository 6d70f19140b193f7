/*
 * A menu of three rows, each of which opens a management screen. It loads no data: each row runs
 * the same checks before it opens its screen. With no network it shows a toast. With an empty
 * stored "token" it opens the login screen. Otherwise it starts the row's target activity.
 */
package com.music.classroom.view.activity.agent;

import android.content.Intent;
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

/**
 * 分销管理
 */
public class AgentDRPActivity extends BaseActivity {

    private View viewBack;
    private TextView tvTitle;
    private RelativeLayout rlDengji;
    private RelativeLayout rlTiXian;
    private RelativeLayout rlFenXiaoShang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The rows are bound and their listeners set right after the layout is set, because the
        // listeners use fields that initViews fills.
        setContentView(R.layout.activity_agent_drp);

        initViews();
        initListeners();
    }

    private void initViews() {

        viewBack = findViewById(R.id.viewBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText("分销管理");
        rlDengji = findViewById(R.id.rlDengji);
        rlTiXian = findViewById(R.id.rlTiXian);
        rlFenXiaoShang = findViewById(R.id.rlFenXiaoShang);
    }

    private void initListeners() {

        // Back closes only this screen and returns to the one that opened it.
        viewBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });

        // The check order matters: network first, then token, so an offline user sees the toast
        // even when logged out.
        rlDengji.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    // When the "token" key is missing the default "" is returned, so a user who
                    // never logged in is sent to login as well.
                    if (SpUtil.getInstance(AgentDRPActivity.this).getString("token", "").equals("")) {
                        Intent intent = new Intent(AgentDRPActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent1 = new Intent(AgentDRPActivity.this, AgentGradeManagementActivity.class);
                        startActivity(intent1);
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });

        // Same guard as the row above; only the target screen differs.
        rlTiXian.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    if (SpUtil.getInstance(AgentDRPActivity.this).getString("token", "").equals("")) {
                        Intent intent = new Intent(AgentDRPActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent1 = new Intent(AgentDRPActivity.this, AgentWithdrawalManagementActivity.class);
                        startActivity(intent1);
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });

        // Same guard again, leading to DistributorManagementActivity when a token is stored.
        rlFenXiaoShang.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    if (SpUtil.getInstance(AgentDRPActivity.this).getString("token", "").equals("")) {
                        Intent intent = new Intent(AgentDRPActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent1 = new Intent(AgentDRPActivity.this, DistributorManagementActivity.class);
                        startActivity(intent1);
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
    }
}
