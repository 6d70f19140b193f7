/*
 * Shows a college's simulated-practice categories as swipeable tabs, one page per category.
 * onCreate reads the "id" and "name" extras, builds the views, then asks SpecialPracticePresenter
 * for that college's categories. The result arrives through showSpecialPracticeList, which creates
 * one SimulationPracticeFragment per category and binds TabLayout to NoScrollViewPager. Tab text
 * uses a selected style (size 16, color_33) and an unselected style (size 13, color_65); it is
 * applied once at setup and then kept in step by tab listeners.
 */
package com.music.classroom.view.activity.music;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.music.classroom.R;
import com.music.classroom.adapter.TabAdapter;
import com.music.classroom.bean.music.SpecialPracticeBean;
import com.music.classroom.iView.music.SpecialPracticeIView;
import com.music.classroom.presenter.music.SpecialPracticePresenter;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.fragmen.music.SimulationPracticeFragment;
import com.music.classroom.view.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 高校模拟练习Activity
 */
public class SimulationPracticeActivity extends BaseActivity implements SpecialPracticeIView {

    private View      viewBack;    //返回按钮
    private TextView  tvTitle;     //标题
    private TextView  tvName;      //高校名称
    private TabLayout tabLayout;   //类别
    private NoScrollViewPager viewPager;

    /**
     * Taken from the "id" extra; it is both the key for the category request and the college id
     * handed to every fragment as a string.
     */
    private int     college_id;
    private String  name;
    private TabAdapter tabAdapter;
    private SpecialPracticePresenter specialPracticePresenter;
    /**
     * tabList and fragmentList are filled in the same loop, so index i in each describes the same
     * category, and TabAdapter pairs them by position.
     */
    private List<String>   tabList      = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_experience);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //强制为竖屏
        // Falls back to 0 when the launching intent carries no "id" extra.
        college_id = getIntent().getIntExtra("id", 0);
        name = getIntent().getStringExtra("name");

        initViews();
        initListeners();
        // The presenter is created only after initViews, because its callback writes into
        // viewPager and tabLayout.
        specialPracticePresenter = new SpecialPracticePresenter();
        specialPracticePresenter.attachView(this);
        specialPracticePresenter.getSpecialPractice(college_id);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        viewBack = findViewById(R.id.viewBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText("模拟训练");
        tvName = findViewById(R.id.tvName);
        tvName.setText(name);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
    }

    /**
     * 设置监听
     */
    private void initListeners() {
        viewBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void showSpecialPracticeList(List<SpecialPracticeBean.DataBean> data) {
        // Each category gives a tab title from its name and a fragment built from its id, the
        // college name and the college id, e.g. category 7 of college 3 gives newInstance("7",
        // name, "3").
        for (int i = 0; i < data.size(); i++) {
            tabList.add(data.get(i).getName());
            fragmentList.add(SimulationPracticeFragment.newInstance(String.valueOf(data.get(i).getId()), name, String.valueOf(college_id)));
        }
        tabAdapter = new TabAdapter(fragmentList, tabList, getSupportFragmentManager(), SimulationPracticeActivity.this);
        viewPager.setAdapter(tabAdapter);
        viewPager.setCurrentItem(0);
        // setupWithViewPager rebuilds the tabs from the adapter's titles, so custom views have to
        // be set after this call, which the loop below does.
        tabLayout.setupWithViewPager(viewPager);

        //设置每个Tab的自定义视图和初始样式
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(tabAdapter.getTabView(i));
            }
            if (i == 0) {
                View customView = tabLayout.getTabAt(0).getCustomView();
                if (customView != null && customView instanceof TextView) {
                    TextView textView = (TextView) customView;
                    textView.setTextSize(16);
                    textView.setTextColor(getResources().getColor(R.color.color_33));
                }
            } else {
                View customView = tabLayout.getTabAt(i).getCustomView();
                if (customView != null && customView instanceof TextView) {
                    TextView textView = (TextView) customView;
                    textView.setTextSize(13);
                    textView.setTextColor(getResources().getColor(R.color.color_65));
                }
            }
        }
        // Swipes move the tab selection, while the listener below moves the pager on taps, so both
        // stay in step in either direction.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition(), true);
                View customView = tab.getCustomView();
                if (customView != null && customView instanceof TextView) {
                    TextView textView = (TextView) customView;
                    textView.setTextSize(16);
                    textView.setTextColor(getResources().getColor(R.color.color_33));
                    // Only the selected path applies TabLayoutTextStyle; onTabUnselected resets
                    // size and color but not this appearance.
                    textView.setTextAppearance(SimulationPracticeActivity.this, R.style.TabLayoutTextStyle);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView != null && customView instanceof TextView) {
                    TextView textView = (TextView) customView;
                    textView.setTextSize(13);
                    textView.setTextColor(getResources().getColor(R.color.color_65));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
}
