/*
 * Binds one list row that shows an entry's name above a two-tab pager, built from the entry at
 * `position` and the student fields given to the constructor. The adapter calls `init(position)`.
 * It looks up the views, sets the title and hands off to `initTab`. `initTab` rebuilds the tab
 * labels and fragments, attaches a `TabAdapter` and links the tab strip and pager in both
 * directions. Tab text is 16 with color_33 when selected and 13 with color_65 otherwise, both at
 * setup and in the selection listener.
 */
package com.music.classroom.holder.me;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;
import com.music.classroom.R;
import com.music.classroom.adapter.TabAdapter;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.me.MoNiErrorBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.view.fragmen.MoNiV2Fragment;
import com.music.classroom.view.fragmen.ZhenTiV2Fragment;
import com.music.classroom.view.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class AnswerStatisticsV2ViewHolder extends BaseViewHolder {

    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private TextView tvTitle;

    private Activity activity;
    private View itemView;
    private int student_id;
    private String student_avatar, student_nickname;

    private FragmentManager fragmentManager;

    private TabAdapter tabAdapter;
    /**
     * Parallel to `fragmentList`: label i names fragment i. Both lists live as long as the holder
     * and are cleared and refilled on each bind.
     */
    private List<String> tabList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<Fragment>();

    /**
     * Indexed directly by adapter position with no header offset, so `position` must be below
     * `list.size()`.
     */
    private List<MoNiErrorBean.DataBean> list;

    private BaseAdapter.OnChildClickListener onChildClickListener;

    public AnswerStatisticsV2ViewHolder(Activity activity, View itemView, BaseAdapter.OnChildClickListener onChildClickListener, FragmentManager fragmentManager,
                                        int student_id, String student_avatar, String student_nickname, List<MoNiErrorBean.DataBean> list) {
        super(itemView);
        this.activity = activity;
        this.itemView = itemView;
        this.onChildClickListener = onChildClickListener;
        this.fragmentManager = fragmentManager;
        this.student_id = student_id;
        this.student_avatar = student_avatar;
        this.student_nickname = student_nickname;
        this.list = list;
    }

    @Override
    public void init(int position) {
        tabLayout = itemView.findViewById(R.id.tabLayout);
        viewPager = itemView.findViewById(R.id.viewPager);
        tvTitle = itemView.findViewById(R.id.tvTitle);
        // Throws if `position` is outside `list`, before any tab setup runs.
        tvTitle.setText(list.get(position).getName());
        initTab(position);
    }

    /**
     * Rebuilds tabList and fragmentList and the pager listeners on every bind.
     * If the layout has no viewPager, nothing here is set up.
     */
    private void initTab(int position) {
        if (viewPager != null) {
            tabList.clear();
            fragmentList.clear();
            // Clearing first keeps exactly one of each custom listener after a rebind; otherwise
            // three binds would leave three page listeners and three tab listeners firing
            // together.
            viewPager.clearOnPageChangeListeners();
            tabLayout.clearOnTabSelectedListeners();
            // Labels read "simulated training" and "real exam questions"; their order must match
            // the fragments added next.
            tabList.add("模拟训练");
            tabList.add("实战真题");
            // The first page gets the whole entry, while the second page gets only its rank id;
            // both ids are passed as strings through concatenation.
            fragmentList.add(MoNiV2Fragment.newInstance(list.get(position),student_id + "",student_avatar,student_nickname));
            fragmentList.add(ZhenTiV2Fragment.newInstance(list.get(position).getRank_id() + "",student_id + ""));
            tabAdapter = new TabAdapter(fragmentList, tabList, fragmentManager,activity);

            // each item's pager needs its own id so the fragment manager can tell them apart
            viewPager.setId(position + 1);
            // `setupWithViewPager` is called before the adapter is set; the tabs come from the
            // adapter once `setAdapter` runs, and only after both does `getTabCount` cover both
            // pages.
            tabLayout.setupWithViewPager(viewPager);
            viewPager.setAdapter(tabAdapter);
            // Tab 0 starts in the selected style and the rest in the unselected style, matching
            // the pager's first page.
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    tab.setCustomView(tabAdapter.getTabView(i));
                }
                if (i == 0) {
                    View selectText = tabLayout.getTabAt(0).getCustomView();
                    if (selectText != null && selectText instanceof TextView) {
                        ((TextView) selectText).setTextSize(16);
                        ((TextView) selectText).setTextColor(activity.getResources().getColor(R.color.color_33));
                    }
                } else {
                    // This branch always reads tab 1 rather than tab i, which is the same tab
                    // while there are exactly two tabs.
                    View selectText = tabLayout.getTabAt(1).getCustomView();
                    if (selectText != null && selectText instanceof TextView) {
                        ((TextView) selectText).setTextSize(13);
                        ((TextView) selectText).setTextColor(activity.getResources().getColor(R.color.color_65));
                    }
                }
            }
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if (viewPager != null) {
                        // Passes `true` so the pager animates to the tapped page.
                        viewPager.setCurrentItem(tab.getPosition(), true);
                        View item = tab.getCustomView();
                        if (item != null && item instanceof TextView) {
                            TextView tabText = (TextView) item;
                            tabText.setTextSize(16);
                            tabText.setTextColor(activity.getResources().getColor(R.color.color_33));
                            // Applied after the size and colour, so any size or colour the style
                            // defines replaces the two values set just above.
                            tabText.setTextAppearance(activity, R.style.TabLayoutTextStyle);
                        }
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    // Only restyles; the page change comes from `onTabSelected` on the newly
                    // chosen tab.
                    if (viewPager != null) {
                        View item = tab.getCustomView();
                        if (item != null && item instanceof TextView) {
                            TextView tabText = (TextView) item;
                            tabText.setTextSize(13);
                            tabText.setTextColor(activity.getResources().getColor(R.color.color_65));
                        }
                    }
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }
    }

}
