/*
 * Hosts two tabbed member pages under the title "会员池", with a back button that closes the screen.
 * initTab fills the tab titles and the fragments in the same order and hands both lists to
 * TabAdapter with the support fragment manager. It then opens the first page and links the
 * TabLayout to the pager.
 */
package com.music.classroom.view.activity.agent;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.music.classroom.R;
import com.music.classroom.adapter.TabAdapter;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.fragmen.DaiMemberFragment;
import com.music.classroom.view.fragmen.YiMemberFragment;
import com.music.classroom.view.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

//代理会员池页面
public class AgentMemberActivity extends BaseActivity {
    private View viewBack;
    private TextView tvTitle;
    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private TabAdapter tabAdapter;
    /**
     * Kept parallel with fragmentList: entry i of each describes the same page, so the two lists
     * must grow together.
     */
    private List<String> tabList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_member);

        initViews();
        initListeners();
        initTab();
    }

    private void initViews() {
        viewBack = findViewById(R.id.viewBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("会员池");
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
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

    private void initTab() {
        tabList.add("待认领会员");
        tabList.add("已认领会员");

        // Index 0 pairs "待认领会员" with DaiMemberFragment, and index 1 pairs "已认领会员" with
        // YiMemberFragment. Both are created with two empty strings.
        fragmentList.add(DaiMemberFragment.newInstance("",""));
        fragmentList.add(YiMemberFragment.newInstance("",""));

        tabAdapter = new TabAdapter(fragmentList,tabList,getSupportFragmentManager(),this);
        viewPager.setAdapter(tabAdapter);
        viewPager.setCurrentItem(0);

        // Called after the adapter is set, because TabLayout builds its tabs from the pager's
        // adapter.
        tabLayout.setupWithViewPager(viewPager);
    }
}
