/*
 * Shows one MyExamsFragment page for each entry that UniversityPresenter returns, with the entry's
 * desc as the tab title. onCreate prepares the layout, orientation and status bar, wires the back
 * button and requests the list. The presenter answers through showUniversity, which builds pages
 * and titles in matching order, gives them to TabAdapter and ties TabLayout to the ViewPager. The
 * opening tab is styled by hand, and a selection listener restyles tabs as the user switches
 * between them.
 */
package com.music.classroom.view.activity.music;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.music.classroom.R;
import com.music.classroom.adapter.TabAdapter;
import com.music.classroom.bean.music.UniversityBean;
import com.music.classroom.iView.music.UniversityIView;
import com.music.classroom.presenter.music.UniversityPresenter;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.StatusBarUtil;
import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.fragmen.music.MyExamsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的考试
 */
public class MyExamsActivity extends BaseActivity implements UniversityIView {
    private View view_back_icon;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private List<String> tabList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    private TabAdapter tabAdapter;
    private UniversityPresenter universityPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_exams);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        initViews();
        initListeners();
        // Attached only after the views exist, since the callback uses viewPager and tabLayout; no
        // intent extras are read.
        universityPresenter = new UniversityPresenter();
        universityPresenter.attachView(this);
        universityPresenter.getUniversity();
    }


    /**
     * Has to run before initListeners, which attaches the back handler to view_back_icon found
     * here.
     */
    private void initViews() {
        view_back_icon = findViewById(R.id.view_back_icon);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
    }

    private void initListeners() {
        view_back_icon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    /**
     * Entry i becomes page i and tab i; an empty list leaves the pager without pages and the
     * styling loop without work.
     */
    @Override
    public void showUniversity(List<UniversityBean.DataBean> data) {
        for (int i = 0; i < data.size(); i++) {
            tabList.add(data.get(i).getDesc());
            // The entry id is passed to the page as a string, in the same order as its title so
            // index i matches in both lists.
            fragmentList.add(MyExamsFragment.newInstance(String.valueOf(data.get(i).getId()),""));
        }
        tabAdapter = new TabAdapter(fragmentList, tabList, getSupportFragmentManager(), MyExamsActivity.this);
        viewPager.setAdapter(tabAdapter);
        viewPager.setCurrentItem(0);
        // This call rebuilds the tabs from the adapter, so custom tab views are attached only
        // afterwards.
        tabLayout.setupWithViewPager(viewPager);
        // Tab 0 gets the selected look (16sp, color_33) and the rest the unselected look (13sp,
        // color_65), because the listener added below does not fire for the opening selection.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(tabAdapter.getTabView(i));
            }
            if (i == 0) {
                View view = tabLayout.getTabAt(0).getCustomView();
                // Only TextView custom views are restyled.
                if (view != null && view instanceof TextView) {
                    TextView textView = (TextView) view;
                    textView.setTextSize(16);
                    textView.setTextColor(getResources().getColor(R.color.color_33));
                }
            } else {
                View view = tabLayout.getTabAt(i).getCustomView();
                if (view != null && view instanceof TextView) {
                    TextView textView = (TextView) view;
                    textView.setTextSize(13);
                    textView.setTextColor(getResources().getColor(R.color.color_65));
                }
            }
        }
        // Keeps the tab selection and indicator following page changes in the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moves to the tapped page with animation; the styling below must stay equal to
                // that used for tab 0 above.
                viewPager.setCurrentItem(tab.getPosition(), true);
                View view = tab.getCustomView();
                if (view != null && view instanceof TextView) {
                    TextView textView = (TextView) view;
                    textView.setTextSize(16);
                    textView.setTextColor(getResources().getColor(R.color.color_33));
                    // Applied last, so any text size or colour in TabLayoutTextStyle replaces the
                    // values set just before.
                    textView.setTextAppearance(MyExamsActivity.this, R.style.TabLayoutTextStyle);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null && view instanceof TextView) {
                    TextView textView = (TextView) view;
                    // Puts the deselected tab back to the smaller grey-look values used for every
                    // tab but the selected one.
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
