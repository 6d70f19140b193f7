/*
 * Shows a pageable sales-detail list for the record whose id arrives in the "id" intent extra. The
 * id is stored once in onCreate and reused for the first load, for refresh and for load-more, so
 * every page belongs to the same record. SaleDetailListPresenter calls showSaleDetailList to set
 * up the list, notifyAdapter when the list changes, and stopRefresh to end either gesture.
 */
package com.music.classroom.view.activity.agent;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.music.classroom.R;
import com.music.classroom.adapter.agent.AgentSaleDetailAdapter;
import com.music.classroom.bean.agent.SaleDetailListBean;
import com.music.classroom.iView.agent.SaleDetailListIView;
import com.music.classroom.presenter.agent.SaleDetailListPresenter;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.view.activity.base.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

//销售详情页面
public class AgentSaleDetailActivity extends BaseActivity implements SaleDetailListIView {
    private View viewBack;
    private TextView tvTitle;
    private SmartRefreshLayout rl_refresh;
    private RecyclerView recyclerView;

    private AgentSaleDetailAdapter agentSaleDetailAdapter;
    private SaleDetailListPresenter saleDetailListPresenter;
    /**
     * Defaults to 0 when the extra is absent. AgentMyTeamActivity supplies it from the clicked
     * row.
     */
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_sale_detail);

        initViews();
        initListeners();

        // Read after initListeners, but the listeners read the field only when they fire, so they
        // use this value.
        id = getIntent().getIntExtra("id",0);
        saleDetailListPresenter = new SaleDetailListPresenter();
        saleDetailListPresenter.attachView(this);
        // The first load passes false. Pull-to-refresh below passes true with the same id.
        saleDetailListPresenter.getSaleDetailList(false,id);
    }

    private void initViews() {
        viewBack = findViewById(R.id.viewBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        rl_refresh = (SmartRefreshLayout) findViewById(R.id.rl_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        tvTitle.setText("销售详情");
    }

    private void initListeners() {
        //返回键
        viewBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });

        //下拉刷新
        rl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                saleDetailListPresenter.getSaleDetailList(true,id);
            }
        });

        //加载更多
        rl_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                saleDetailListPresenter.getSaleDetailListMore(id);
            }
        });
    }

    @Override
    public void showSaleDetailList(List<SaleDetailListBean.DataBeanX.DataBean> list) {
        // Builds a new layout manager and adapter for each list the presenter hands over. The rows
        // get no click handler on this screen.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        agentSaleDetailAdapter = new AgentSaleDetailAdapter(this,list);
        recyclerView.setAdapter(agentSaleDetailAdapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void notifyAdapter() {
        // Relies on showSaleDetailList having created the adapter first.
        agentSaleDetailAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopRefresh() {
        // Ends both gestures in one call, so the same callback works after refresh and after
        // load-more.
        rl_refresh.finishRefresh();
        rl_refresh.finishLoadMore();
    }
}
