/*
 * Shows the agent's withdrawal history as a list, with the withdrawable amount above it. onCreate
 * starts two requests: one for account info, whose withdrawable amount fills tvMoney, and one for
 * the records, whose list is wrapped in a new adapter. Pull-to-refresh reloads the records with
 * true, and load-more calls getWithdrawalRecordMore. notifyAdapter redraws the current adapter,
 * and stopRefresh closes both indicators.
 */
package com.music.classroom.view.activity.agent;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.music.classroom.R;
import com.music.classroom.adapter.agent.AgentWithdrawalRecordAdapter;
import com.music.classroom.bean.agent.AgentWithdrawalRecordBean;
import com.music.classroom.bean.agent.FenXiaoInfoBean;
import com.music.classroom.iView.agent.AgentWithdrawalRecordIView;
import com.music.classroom.iView.agent.FenXiaoInfoIView;
import com.music.classroom.presenter.agent.AgentWithdrawalRecordPresenter;
import com.music.classroom.presenter.agent.FenXiaoInfoPresenter;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.view.activity.base.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 佣金提现记录
 */
public class AgentWithdrawalRecordActivity extends BaseActivity implements FenXiaoInfoIView,AgentWithdrawalRecordIView {

    private View viewBack;
    private TextView tvTitle;

    private SmartRefreshLayout rl_refresh;
    private RecyclerView recyclerView;

    private TextView tvMoney;

    private FenXiaoInfoPresenter fenXiaoInfoPresenter;
    private AgentWithdrawalRecordPresenter agentWithdrawalRecordPresenter;

    /**
     * Null until showAgentWithdrawalRecord runs, and notifyAdapter relies on it being set.
     */
    private AgentWithdrawalRecordAdapter agentWithdrawalRecordAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_withdrawal_record);

        initViews();
        initListeners();

        fenXiaoInfoPresenter=new FenXiaoInfoPresenter();
        fenXiaoInfoPresenter.attachView(this);
        fenXiaoInfoPresenter.getFenXiaoInfo();

        agentWithdrawalRecordPresenter =new AgentWithdrawalRecordPresenter();
        agentWithdrawalRecordPresenter.attachView(this);
        // false marks the first load; the refresh listener passes true.
        agentWithdrawalRecordPresenter.getWithdrawalRecord(false);

    }

    private void initViews(){
        viewBack=findViewById(R.id.viewBack);
        tvTitle=findViewById(R.id.tvTitle);
        tvTitle.setText("提现记录");

        rl_refresh=findViewById(R.id.rl_refresh);
        recyclerView=findViewById(R.id.recyclerView);

        tvMoney=findViewById(R.id.tvMoney);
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
                agentWithdrawalRecordPresenter.getWithdrawalRecord(true);
            }
        });

        rl_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                agentWithdrawalRecordPresenter.getWithdrawalRecordMore();
            }
        });
    }

    @Override
    public void showFenXiaoInfo(FenXiaoInfoBean.DataBean dataBean) {
        // Only the withdrawable amount from the account info is used on this screen.
        tvMoney.setText(dataBean.getAccount_withdraw());
    }

    @Override
    public void showAgentWithdrawalRecord(List<AgentWithdrawalRecordBean.DataBeanX.DataBean> list) {
        // Each call builds a fresh layout manager and adapter around the given list, replacing any
        // earlier adapter.
        LinearLayoutManager layoutManager=new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        agentWithdrawalRecordAdapter=new AgentWithdrawalRecordAdapter(this,list);
        recyclerView.setAdapter(agentWithdrawalRecordAdapter);
        // With nested scrolling off, the list's scrolling is left to the enclosing scrolling
        // layout.
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void notifyAdapter() {
        // Redraws only; any new records must already be in the list held by the adapter from the
        // latest showAgentWithdrawalRecord.
        agentWithdrawalRecordAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopRefresh() {
        // Closes both indicators because the call does not say whether a refresh or a load-more
        // started the request.
        rl_refresh.finishRefresh();
        rl_refresh.finishLoadMore();
    }
}
