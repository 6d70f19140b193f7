/*
 * Shows an agent's commission balance, a lifetime total and a paged commission list, with links to
 * withdraw and to withdrawal records. onCreate attaches two presenters and starts both loads.
 * FenXiaoInfoPresenter answers through showFenXiaoInfo, which fills both totals and keeps the
 * balance in money. MyCommissionListPresenter answers through showMyCommissionList for a full load
 * and through notifyAdapter and stopRefresh for refresh and paging. The two links check for
 * network and a login token before opening their screens.
 */
package com.music.classroom.view.activity.agent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.music.classroom.R;
import com.music.classroom.adapter.agent.MyCommissionAdapter;
import com.music.classroom.bean.agent.FenXiaoInfoBean;
import com.music.classroom.bean.agent.MyCommissionListBean;
import com.music.classroom.iView.agent.FenXiaoInfoIView;
import com.music.classroom.iView.agent.MyCommissionListIView;
import com.music.classroom.presenter.agent.FenXiaoInfoPresenter;
import com.music.classroom.presenter.agent.MyCommissionListPresenter;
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

import java.math.BigDecimal;
import java.util.List;

public class MyCommissionActivity extends BaseActivity implements FenXiaoInfoIView, MyCommissionListIView {


    private View viewBack;
    private TextView tvTitle;
    private TextView tvAllMoney;
    private TextView tvMoney;
    private LinearLayout llWithdrawal;
    private LinearLayout llWithdrawalRecord;
    private SmartRefreshLayout rl_refresh;
    private RecyclerView recyclerView;

    private FenXiaoInfoPresenter fenXiaoInfoPresenter;
    private MyCommissionListPresenter myCommissionListPresenter;
    private MyCommissionAdapter myCommissionAdapter;
    // The balance showFenXiaoInfo receives; the withdraw screen reads it as its "money" extra.
    private String money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_my_commission);
        initViews();
        initListeners();

        fenXiaoInfoPresenter=new FenXiaoInfoPresenter();
        fenXiaoInfoPresenter.attachView(this);
        fenXiaoInfoPresenter.getFenXiaoInfo();

        myCommissionListPresenter=new MyCommissionListPresenter();
        myCommissionListPresenter.attachView(this);
        // false for the first load, true only from the pull-to-refresh callback below.
        myCommissionListPresenter.getMyCommissionList(false);
    }

    private void initViews() {
        viewBack =  findViewById(R.id.viewBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("我的佣金");

        tvAllMoney = (TextView) findViewById(R.id.tvAllMoney);
        tvMoney = (TextView) findViewById(R.id.tvMoney);

        llWithdrawal = (LinearLayout) findViewById(R.id.llWithdrawal);
        llWithdrawalRecord = (LinearLayout) findViewById(R.id.llWithdrawalRecord);

        rl_refresh = (SmartRefreshLayout) findViewById(R.id.rl_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }



    private void initListeners() {
        viewBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        llWithdrawal.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Network is checked before login, and an empty stored token counts as logged out
                // and opens the login screen.
                if (Mutils.isNetworkAvailable()) {
                    if (SpUtil.getInstance(MyCommissionActivity.this).getString("token", "").equals("")) {
                        Intent intent = new Intent(MyCommissionActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(MyCommissionActivity.this, AgentWithdrawalActivity.class);
                        // money is null until showFenXiaoInfo has run, so a tap before the info
                        // arrives passes a null extra.
                        intent.putExtra("money", money);
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }

            }
        });
        llWithdrawalRecord.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    if (SpUtil.getInstance(MyCommissionActivity.this).getString("token", "").equals("")) {
                        Intent intent = new Intent(MyCommissionActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        // No extra is passed, so the record screen has to fetch its own data.
                        Intent intent = new Intent(MyCommissionActivity.this, AgentWithdrawalRecordActivity.class);
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }

            }
        });
        rl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                myCommissionListPresenter.getMyCommissionList(true);
            }
        });
        rl_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Uses a separate presenter method from refresh. Both gestures are closed through
                // stopRefresh.
                myCommissionListPresenter.getMyCommissionListMore();
            }
        });
    }


    @Override
    public void showFenXiaoInfo(FenXiaoInfoBean.DataBean data) {
        // The total is the exact decimal sum of account, account_withdraw and
        // account_withdraw_apply, parsed from strings, so no binary rounding occurs. For example,
        // "10.50" + "2.25" gives 12.75, and + "0.25" gives 13.00, keeping two decimals. A
        // non-numeric string makes the BigDecimal constructor throw NumberFormatException, and
        // then money and tvMoney below are never set.
        tvAllMoney.setText("总收益:"+new BigDecimal(data.getAccount())
                .add(new BigDecimal(data.getAccount_withdraw())).add(new BigDecimal(data.getAccount_withdraw_apply()))+"元");
        // Kept as the raw string, not the BigDecimal, and handed unchanged to the withdraw screen.
        money = data.getAccount();
        tvMoney.setText(data.getAccount());
    }

    @Override
    public void showMyCommissionList(List<MyCommissionListBean.DataBeanX.DataBean> list) {
        LinearLayoutManager layoutManager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,
                false);
        recyclerView.setLayoutManager(layoutManager);

        // Each full load replaces the adapter, and notifyAdapter relies on one having been created
        // here.
        myCommissionAdapter=new MyCommissionAdapter(this,list);
        recyclerView.setAdapter(myCommissionAdapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void notifyAdapter() {
        // Requires showMyCommissionList to have run first, because myCommissionAdapter is only
        // assigned there and is null before that.
        myCommissionAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopRefresh() {
        // Both finish calls run together because this one callback serves both the pull-to-refresh
        // and the load-more gesture.
        rl_refresh.finishRefresh();
        rl_refresh.finishLoadMore();
    }
}
