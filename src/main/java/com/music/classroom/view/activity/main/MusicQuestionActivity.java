/*
 * Shows one tab per university returned by UniversityPresenter, each backed by a
 * CentralMusicFragment built from that university's data, and opens on the tab whose id equals the
 * college_id passed in the Intent. onCreate attaches the presenter and asks for the list. The
 * presenter answers through the UniversityIView callback showUniversity, which hands the list to
 * initTabData. That method fills the title and fragment lists, installs the TabAdapter, picks the
 * starting page and binds TabLayout to the NoScrollViewPager. It then styles the tabs: the
 * selected tab uses size 16 and color_33, the others size 13 and color_65.
 */
package com.music.classroom.view.activity.main;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.music.classroom.R;
import com.music.classroom.adapter.TabAdapter;
import com.music.classroom.bean.music.UniversityBean;
import com.music.classroom.iView.music.UniversityIView;
import com.music.classroom.presenter.music.UniversityPresenter;
import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.fragmen.music.CentralMusicFragment;
import com.music.classroom.view.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class MusicQuestionActivity extends BaseActivity implements UniversityIView {

    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    /**
     * Tab titles, index-aligned with fragmentList; both are filled in initTabData and handed to
     * the TabAdapter together.
     */
    private List<String> tabList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    private TabAdapter tabAdapter;
    /**
     * Id of the university whose tab should open first; initTabData compares it against each
     * DataBean id.
     */
    private int college_id;
    private UniversityPresenter universityPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_question);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Defaults to 0 when the extra is absent, so the first tab stays selected unless a
        // university has id 0.
        college_id = getIntent().getIntExtra("college_id", 0);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        universityPresenter = new UniversityPresenter();
        // Attaching first gives the presenter this activity as its UniversityIView before the
        // request is made.
        universityPresenter.attachView(this);
        universityPresenter.getUniversity();
    }

    @Override
    public void showUniversity(List<UniversityBean.DataBean> dataBeanList) {
        initTabData(dataBeanList);

    }

    /**
     * Builds the pager from dataBeanList; with an empty list no pages or tabs are created and the
     * selection and styling loops do nothing.
     */
    private void initTabData(List<UniversityBean.DataBean> dataBeanList) {
        //设置导航栏的标题列表
        tabList.clear();
        //设置导航栏每一项的内容,每一项对应一个Fragment
        for (int i = 0; i < dataBeanList.size(); i++) {
            tabList.add(dataBeanList.get(i).getDesc());
            fragmentList.add(CentralMusicFragment.newInstance(dataBeanList.get(i), ""));
        }

        //创建tablayout的Adapter实例-承载Fragment的容器面板
        tabAdapter = new TabAdapter(fragmentList, tabList, getSupportFragmentManager(), this);
        viewPager.setAdapter(tabAdapter);
        //去list里面的id和传过来的college_id对比，如果相等，就让下标跳到那个位置。
        for (int i = 0; i < dataBeanList.size(); i++) {
            // The loop does not stop at a match, so if several entries share college_id the last
            // one wins; e.g. ids [3, 7, 7] with college_id 7 select index 2.
            if (dataBeanList.get(i).getId() == college_id) {
                viewPager.setCurrentItem(i);
            }
        }

        //将TabLayout和ViewPager进行绑定
        tabLayout.setupWithViewPager(viewPager);
        //将每一项Item对应的View设置给TabLayout的每一项
        for (int i = 0; i < tabList.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (null != tab) {
                tab.setCustomView(tabAdapter.getTabView(i));
            }
            // The selection listener is only registered further down, so the tab selected by the
            // binding gets its selected style here by hand.
            if (i == viewPager.getCurrentItem()) {
                View customView = tabLayout.getTabAt(i).getCustomView();
                if (customView != null) {
                    if (customView instanceof TextView) {
                        ((TextView) customView).setTextSize(16);
                        ((TextView) customView).setTextColor(getResources().getColor(R.color.color_33));
                    }
                }
            }
        }

        //tablayout滑动事件
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        //tablayout文字点击事件
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moves the pager with smooth scrolling when a tab is tapped.
                viewPager.setCurrentItem(tab.getPosition(), true);
                View customView = tab.getCustomView();
                if (customView != null) {
                    if (customView instanceof TextView) {
                        ((TextView) customView).setTextSize(16);
                        ((TextView) customView).setTextColor(getResources().getColor(R.color.color_33));
                        ((TextView) customView).setTextAppearance(MusicQuestionActivity.this, R.style.TabLayoutTextStyle);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Restores the unselected look so only the current tab keeps size 16 and color_33.
                View customView = tab.getCustomView();
                if (customView != null) {
                    if (customView instanceof TextView) {
                        ((TextView) customView).setTextSize(13);
                        ((TextView) customView).setTextColor(getResources().getColor(R.color.color_65));
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }
}
