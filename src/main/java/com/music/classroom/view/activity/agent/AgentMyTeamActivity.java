/*
 * Lists the user's team with pull-to-refresh and load-more, driven by MyTeamPresenter. onCreate
 * attaches the presenter and requests the first page. The presenter answers through showMyTeam
 * with the list, notifyAdapter when that list changes, and stopRefresh to end either gesture. Each
 * row has two buttons. After network and token checks, they open AgentSubordinateActivity or
 * AgentSaleDetailActivity with the row's id.
 */
package com.music.classroom.view.activity.agent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.music.classroom.R;
import com.music.classroom.adapter.agent.MyTeamAdapter;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.agent.MyTeamBean;
import com.music.classroom.iView.agent.MyTeamIView;
import com.music.classroom.presenter.agent.MyTeamPresenter;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.activity.login.LoginActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

//代理我的团队页面
public class AgentMyTeamActivity extends BaseActivity implements MyTeamIView {
    private View viewBack;
    private TextView tvTitle;
    private SmartRefreshLayout rl_refresh;
    private RecyclerView recyclerView;

    /**
     * Created in showMyTeam, so notifyAdapter must not run before the first list arrives.
     */
    private MyTeamAdapter myTeamAdapter;
    private MyTeamPresenter myTeamPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_my_team);

        initViews();
        initListeners();
        myTeamPresenter = new MyTeamPresenter();
        myTeamPresenter.attachView(this);
        // The second argument is 0 on every call in this screen. The flag is false on first load
        // and true on pull-to-refresh.
        myTeamPresenter.getMyTeam(false,0);
    }

    private void initViews() {
        viewBack = findViewById(R.id.viewBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        rl_refresh = (SmartRefreshLayout) findViewById(R.id.rl_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        tvTitle.setText("我的团队");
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
                myTeamPresenter.getMyTeam(true,0);
            }
        });

        //加载更多
        rl_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Uses the same 0 argument as the first load and refresh, so later pages extend
                // the same listing.
                myTeamPresenter.getMyTeamMore(0);
            }
        });
    }

    @Override
    public void showMyTeam(List<MyTeamBean.DataBeanX.DataBean> list) {
        // A new layout manager and adapter wrap the list for each call. The click handler reads
        // ids from this same list by position.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        myTeamAdapter = new MyTeamAdapter(this,list);
        recyclerView.setAdapter(myTeamAdapter);
        recyclerView.setNestedScrollingEnabled(false);

        //子条目点击的
        myTeamAdapter.setOnChildClickListener(new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(View view, int position) {
                if (Mutils.isNetworkAvailable()) {
                    // A missing or empty "token" entry sends the user to LoginActivity, and
                    // neither row button then opens its screen.
                    if (SpUtil.getInstance(AgentMyTeamActivity.this).getString("token", "").equals("")) {
                        Intent intent = new Intent(AgentMyTeamActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }else {
                        //下级代理
                        if (view.getId() == R.id.tvLowerAgent){
                            Intent intent = new Intent(AgentMyTeamActivity.this, AgentSubordinateActivity.class);
                            intent.putExtra("id", list.get(position).getId());
                            startActivity(intent);
                        }

                        //销售详情
                        else if (view.getId() == R.id.tvSaleDetail){
                            Intent intent = new Intent(AgentMyTeamActivity.this, AgentSaleDetailActivity.class);
                            // AgentSaleDetailActivity reads this "id" extra with a default of 0
                            // and uses it for every page it loads.
                            intent.putExtra("id", list.get(position).getId());
                            startActivity(intent);
                        }
                    }
                }else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
    }

    @Override
    public void notifyAdapter() {
        // Redraws rows from the list that was given to the adapter in showMyTeam.
        myTeamAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopRefresh() {
        // Finishes both refresh and load-more, whichever gesture started the request.
        rl_refresh.finishRefresh();
        rl_refresh.finishLoadMore();
    }
}
