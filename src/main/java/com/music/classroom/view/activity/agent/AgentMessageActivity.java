/*
 * Shows the message-record screen: a back button and a vertical list. The list's
 * AgentMessageAdapter is built from the context alone; no data list or presenter is passed in
 * here. The list setup in onCreate runs after initViews, because it needs rvMessage to have been
 * looked up already.
 */
package com.music.classroom.view.activity.agent;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.music.classroom.R;
import com.music.classroom.adapter.agent.AgentMessageAdapter;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.view.activity.base.BaseActivity;

//消息记录页面
public class AgentMessageActivity extends BaseActivity {
    private View viewBack;
    private TextView tvTitle;
    private RecyclerView rvMessage;

    private AgentMessageAdapter agentMessageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_message);

        initViews();
        initListeners();

        // Each opening of the screen builds a new layout manager and adapter. Nested scrolling is
        // turned off, matching the other list screens in this package.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AgentMessageActivity.this, LinearLayoutManager.VERTICAL, false);
        rvMessage.setLayoutManager(linearLayoutManager);
        agentMessageAdapter = new AgentMessageAdapter(AgentMessageActivity.this);
        rvMessage.setAdapter(agentMessageAdapter);
        rvMessage.setNestedScrollingEnabled(false);
    }

    private void initViews() {
        viewBack = findViewById(R.id.viewBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        rvMessage = (RecyclerView) findViewById(R.id.rvMessage);

        tvTitle.setText("消息记录");
    }

    private void initListeners() {
        //返回键
        viewBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
    }
}
