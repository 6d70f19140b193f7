/*
 * Shows a wallet balance passed in by the caller above a pull-to-refresh list of wallet records.
 * The balance comes from the 'balance' intent extra and is set once. MyWalletPresenter is attached
 * in onCreate and loads records with getMyWallet; it refreshes with getMyWallet(true) and pages
 * with getMyWalletMore. It calls back showMyWallet, notifyAdapter and stopRefresh, and the rows
 * have no click handling.
 */
package com.music.classroom.view.activity.me;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.music.classroom.R;
import com.music.classroom.adapter.me.WalletAdapter;
import com.music.classroom.bean.me.MyWalletBean;
import com.music.classroom.iView.me.MyWalletIView;
import com.music.classroom.presenter.me.MyWalletPresenter;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.view.activity.base.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class MyWalletActivity extends BaseActivity implements MyWalletIView {

    private View viewBack;
    private TextView tvTitle, tvMoney;
    /**
     * Only the intent sets this text. No presenter callback here updates tvMoney, so a refresh
     * leaves the shown balance unchanged.
     */
    private String balance;
    private SmartRefreshLayout rl_refresh;
    private RecyclerView recyclerView;
    private MyWalletPresenter myWalletPresenter;
    private WalletAdapter walletAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        // Must run before initViews, which writes this value into tvMoney; a missing extra gives
        // null, and the view stays empty.
        balance = getIntent().getStringExtra("balance");
        initViews();
        initListeners();
        myWalletPresenter = new MyWalletPresenter();
        myWalletPresenter.attachView(this);
        myWalletPresenter.getMyWallet(false);
    }

    private void initViews(){
        viewBack = findViewById(R.id.viewBack);
        tvTitle = (TextView)findViewById(R.id.tvTitle);
        tvTitle.setText("我的钱包");
        tvMoney = (TextView)findViewById(R.id.tvMoney);
        tvMoney.setText(balance);
        rl_refresh = (SmartRefreshLayout)findViewById(R.id.rl_refresh);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
    }

    private void initListeners(){
        viewBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                finish();
            }
        });

        rl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                myWalletPresenter.getMyWallet(true);
            }
        });

        rl_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                myWalletPresenter.getMyWalletMore();
            }
        });
    }

    @Override
    public void showMyWallet(List<MyWalletBean.DataBeanX.DataBean> list) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        walletAdapter = new WalletAdapter(this, list);
        recyclerView.setAdapter(walletAdapter);
    }

    @Override
    public void notifyAdapter() {
        // Needs showMyWallet to have run first, since that is where walletAdapter is created.
        walletAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopRefresh() {
        // Finishes both gestures because one callback serves either one.
        rl_refresh.finishRefresh();
        rl_refresh.finishLoadMore();
    }
}
