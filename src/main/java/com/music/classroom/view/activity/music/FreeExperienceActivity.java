/*
 * Builds a paged screen of practice categories for one college. onCreate reads the college id and
 * name from the launching intent, fills the header, wires the back button and asks
 * SpecialPracticePresenter for the categories of that id. The presenter answers through
 * showSpecialPracticeList, which turns each entry into a tab title plus a FreeExperienceFragment
 * page, hands both lists to TabAdapter and links TabLayout to the pager. Tab text styling is set
 * by hand for the opening state and by a selection listener afterwards, so both paths must use the
 * same sizes and colours.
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
import com.music.classroom.view.fragmen.music.FreeExperienceFragment;
import com.music.classroom.view.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 免费体验
 */
public class FreeExperienceActivity extends BaseActivity implements SpecialPracticeIView {
    private TextView tvTitle, tvName;
    private View viewBack;
    private SpecialPracticePresenter specialPracticePresenter;
    private List<String> tabList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    private TabAdapter tabAdapter;
    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    /**
     * Read from the intent extra "id" and left at 0 when the extra is missing; that 0 is still
     * sent to the presenter.
     */
    private int college_id; // 大学Id
    private String name; // 大学名称
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_experience);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        college_id = getIntent().getIntExtra("id",0);
        // The name must be read before initViews, which copies it into tvName.
        name = getIntent().getStringExtra("name");
        initViews();
        initListeners();
        // The presenter is created and attached only after initViews, because its callback writes
        // into viewPager and tabLayout.
        specialPracticePresenter = new SpecialPracticePresenter();
        specialPracticePresenter.attachView(this);
        specialPracticePresenter.getSpecialPractice(college_id);
    }

    /**
     * Runs before initListeners, which needs viewBack to be set here; the title text is fixed and
     * the subtitle shows the name from the intent.
     */
    private void initViews() {
        viewBack = findViewById(R.id.viewBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText("免费体验");
        tvName = findViewById(R.id.tvName);
        tvName.setText(name);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
    }

    private void initListeners() {
        viewBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    /**
     * Receives the category list; entry i becomes page i and tab i, titled by its name. On an
     * empty list no pages or tabs are built and the styling loop below runs zero times.
     */
    @Override
    public void showSpecialPracticeList(List<SpecialPracticeBean.DataBean> data) {
        for (int i = 0; i < data.size(); i++) {
            tabList.add(data.get(i).getName());
            // The entry id goes to the page as a string, added in the same order as tabList so
            // titles and pages line up by index.
            fragmentList.add(FreeExperienceFragment.newInstance(String.valueOf(data.get(i).getId()),""));
        }
        tabAdapter = new TabAdapter(fragmentList, tabList, getSupportFragmentManager(), FreeExperienceActivity.this);
        viewPager.setAdapter(tabAdapter);
        viewPager.setCurrentItem(0);
        // setupWithViewPager rebuilds the tabs from the adapter, so custom tab views have to be
        // attached after this call, not before.
        tabLayout.setupWithViewPager(viewPager);
        // The selection listener is added later and does not fire for the opening tab, so this
        // loop gives tab 0 the selected look (16sp, color_33) and every other tab the unselected
        // look (13sp, color_65).
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(tabAdapter.getTabView(i));
            }
            if (i == 0) {
                View view = tabLayout.getTabAt(0).getCustomView();
                // Only a TextView custom view is restyled; any other view type returned by
                // getTabView keeps its own look.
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
        // Keeps the tab strip's selection and indicator following the pager when the page changes.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moves the pager to the chosen tab with animation; the size and colour below must
                // match those used for tab 0 in the loop above.
                viewPager.setCurrentItem(tab.getPosition(), true);
                View view = tab.getCustomView();
                if (view != null && view instanceof TextView) {
                    TextView textView = (TextView) view;
                    textView.setTextSize(16);
                    textView.setTextColor(getResources().getColor(R.color.color_33));
                    // Applied after size and colour, so any text size or colour defined in
                    // TabLayoutTextStyle overrides the two lines above.
                    textView.setTextAppearance(FreeExperienceActivity.this, R.style.TabLayoutTextStyle);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null && view instanceof TextView) {
                    TextView textView = (TextView) view;
                    // Returns the tab that lost selection to the unselected look, so only one tab
                    // is highlighted at a time.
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
