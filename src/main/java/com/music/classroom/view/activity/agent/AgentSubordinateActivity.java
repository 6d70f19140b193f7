/*
 * Shows one subordinate agent's profile and that agent's team list, for the agent id passed in the
 * launching intent. onCreate starts a detail request that fills the header and a team request
 * whose list is wrapped in a new adapter. Pull-to-refresh and load-more on the refresh layout
 * request the team again with the same id. notifyAdapter redraws the adapter built by the latest
 * showMyTeam, and stopRefresh closes both the refresh and the load-more indicators.
 */
package com.music.classroom.view.activity.agent;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.music.classroom.R;
import com.music.classroom.adapter.agent.AgentSubordinateAdapter;
import com.music.classroom.bean.agent.AgentDetailBean;
import com.music.classroom.bean.agent.MyTeamBean;
import com.music.classroom.iView.agent.AgentDetailIView;
import com.music.classroom.iView.agent.MyTeamIView;
import com.music.classroom.presenter.agent.AgentDetailPresenter;
import com.music.classroom.presenter.agent.MyTeamPresenter;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.widget.CircleImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 查看下级代理
 */
public class AgentSubordinateActivity extends BaseActivity implements AgentDetailIView,MyTeamIView {

    private View viewBack;
    private TextView tvTitle;

    private CircleImageView ivImage;
    private TextView tvName;
    private TextView tvNumber;
    private TextView tvAgentNumber;
    private TextView tvTeamCount;
    private TextView tvAgentMoney;
    private RecyclerView recyclerView;

    /**
     * Agent id read from the intent extra "id", or 0 when the extra is absent. The same value goes
     * to every detail and team request.
     */
    private int id;

    private SmartRefreshLayout rl_refresh;
    private AgentDetailPresenter agentDetailPresenter;
    private MyTeamPresenter myTeamPresenter;
    private AgentSubordinateAdapter agentSubordinateAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_subordinate);

        // The listeners are set before id is read. This works because they only read id when a
        // gesture fires, and by then onCreate has assigned it.
        initViews();
        initListeners();

        id=getIntent().getIntExtra("id",0);

        agentDetailPresenter=new AgentDetailPresenter();
        agentDetailPresenter.attachView(this);
        agentDetailPresenter.getAgentDetail(id);

        myTeamPresenter=new MyTeamPresenter();
        myTeamPresenter.attachView(this);
        // The first load passes false, while pull-to-refresh passes true.
        myTeamPresenter.getMyTeam(false,id);

    }

    private void initViews(){
        viewBack=findViewById(R.id.viewBack);
        tvTitle=findViewById(R.id.tvTitle);
        tvTitle.setText("查看下级代理");

        ivImage=findViewById(R.id.ivImage);
        tvName=findViewById(R.id.tvName);
        tvNumber=findViewById(R.id.tvNumber);
        tvAgentNumber=findViewById(R.id.tvAgentNumber);
        tvTeamCount=findViewById(R.id.tvTeamCount);
        tvAgentMoney=findViewById(R.id.tvAgentMoney);

        rl_refresh=findViewById(R.id.rl_refresh);
        recyclerView=findViewById(R.id.recyclerView);
    }

    private void initListeners(){
        viewBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });

        rl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                myTeamPresenter.getMyTeam(true,id);
            }
        });

        rl_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                myTeamPresenter.getMyTeamMore(id);
            }
        });
    }

    @Override
    public void showAgentDetail(AgentDetailBean.DataBean data) {
        // An agent detail that arrives after the screen was closed loads nothing on it.
        if (isFinishing()) return;
        // The default avatar icon shows while the picture loads and replaces it if the load fails.
        RequestOptions options=new RequestOptions()
                .placeholder(R.mipmap.nomal_img_icon)
                .error(R.mipmap.nomal_img_icon)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this)
                .load(data.getAvatar())
                .apply(options)
                .into(ivImage);
        tvName.setText(data.getName());
        // tvNumber and tvAgentNumber both display fenxiao_no.
        tvNumber.setText(data.getFenxiao_no());
        tvAgentNumber.setText(data.getFenxiao_no());
        // Prefixing "" turns the count into text, so setText never treats it as a string resource
        // id.
        tvTeamCount.setText(""+data.getChild_num());
        tvAgentMoney.setText(data.getTeam_amount());
    }

    @Override
    public void showMyTeam(List<MyTeamBean.DataBeanX.DataBean> list) {
        // Each call builds a fresh layout manager and adapter around the given list, replacing any
        // adapter from an earlier call.
        LinearLayoutManager layoutManager=new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        agentSubordinateAdapter=new AgentSubordinateAdapter(this,list);
        recyclerView.setAdapter(agentSubordinateAdapter);
        // With nested scrolling off, the list's scrolling is left to the enclosing scrolling
        // layout.
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void notifyAdapter() {
        // Works only on the adapter from the most recent showMyTeam, so that method must have run
        // first. This call only redraws; any new rows must already be in the list that adapter
        // holds.
        agentSubordinateAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopRefresh() {
        // Closes both indicators because the call does not say whether a refresh or a load-more
        // started the request.
        rl_refresh.finishLoadMore();
        rl_refresh.finishRefresh();
    }
}
