/*
 * Shows withdrawal totals above three tabs of withdrawal lists split by review status: pending,
 * approved and rejected. initTab builds the tab titles and the fragments as two lists paired by
 * index and hands both to one adapter on a pager, which the tab layout then follows. The totals
 * come from a separate request started after the tabs exist, and fill two text views.
 */
package com.music.classroom.view.activity.agent;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.music.classroom.R;
import com.music.classroom.adapter.TabAdapter;
import com.music.classroom.bean.agent.WithdrawalDataBean;
import com.music.classroom.iView.agent.WithdrawalDataIView;
import com.music.classroom.presenter.agent.WithdrawalDataPresenter;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.fragmen.DaiWithdrawalFragment;
import com.music.classroom.view.fragmen.JuWithdrawalFragment;
import com.music.classroom.view.fragmen.TongWithdrawalFragment;
import com.music.classroom.view.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现管理
 */
public class AgentWithdrawalManagementActivity extends BaseActivity implements WithdrawalDataIView {

    private View viewBack;
    private TextView tvTitle;

    private TextView tvAllHistoryMoney;
    private TextView tvMoney;
    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;

    /**
     * tabList and fragmentList are paired by position: title i labels fragment i.
     */
    private List<String> tabList=new ArrayList<>();
    private List<Fragment> fragmentList=new ArrayList<>();

    private TabAdapter tabAdapter;

    private WithdrawalDataPresenter withdrawalDataPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_withdrawal_management);

        initViews();
        initListeners();

        initTab();

        withdrawalDataPresenter=new WithdrawalDataPresenter();
        withdrawalDataPresenter.attachView(this);
        withdrawalDataPresenter.getWithdrawalData();

    }

    private void initViews(){
        viewBack=findViewById(R.id.viewBack);
        tvTitle=findViewById(R.id.tvTitle);
        tvTitle.setText("提现管理");

        tvAllHistoryMoney=findViewById(R.id.tvAllHistoryMoney);
        tvMoney=findViewById(R.id.tvMoney);
        tabLayout=findViewById(R.id.tabLayout);
        viewPager=findViewById(R.id.viewPager);
    }

    private void initListeners(){
        viewBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    private void initTab(){
        tabList.add("待审核");
        tabList.add("已同意");
        tabList.add("已拒绝");

        // Fragments must be added in the same order as the titles above. Swapping one pair would
        // put the wrong label on a tab.
        fragmentList.add(DaiWithdrawalFragment.newInstance("",""));
        fragmentList.add(TongWithdrawalFragment.newInstance("",""));
        fragmentList.add(JuWithdrawalFragment.newInstance("",""));

        tabAdapter=new TabAdapter(fragmentList,tabList,getSupportFragmentManager(),this);
        viewPager.setAdapter(tabAdapter);
        // Opens on the first tab, the pending list.
        viewPager.setCurrentItem(0);
        // Called after setAdapter so the tab layout builds its tabs from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void showWithdrawalData(WithdrawalDataBean.DataBean dataBean) {
        // The total gets a label and ￥ in front, so a total of 300 shows as 历史提现总金额：￥300. The
        // pending amount is shown as received.
        tvAllHistoryMoney.setText("历史提现总金额：￥"+dataBean.getTotal());
        tvMoney.setText(dataBean.getWait());
    }
}
