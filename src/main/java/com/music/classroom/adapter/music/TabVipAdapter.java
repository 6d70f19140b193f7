/*
 * Pairs a fixed fragment list with a list of tab titles for a ViewPager, and builds custom tab
 * views from item_tablayout_vip_unselect. The page count comes from the titles while pages come
 * from fragmentList, so fragmentList needs at least as many entries as titles.
 */
package com.music.classroom.adapter.music;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.music.classroom.R;

import java.util.List;

/**
 * TabBar
 */
public class TabVipAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragmentList;
    private List<String> list;
    private Context context;

    //构造方法
    public TabVipAdapter(List<Fragment> fragmentList, List<String> list, FragmentManager fm, Context context)   {
        super(fm);
        this.fragmentList = fragmentList;
        this.list = list;
        this.context = context;
    }

    //获取自定义tab视图
    public View getTabView(int position) {
        // Inflated with no parent, so layout params from the root of the tab layout are not
        // applied.
        View v = LayoutInflater.from(context).inflate(R.layout.item_tablayout_vip_unselect, null);
        TextView tv = v.findViewById(R.id.tab_item_textview);
        tv.setText(list.get(position));
        // The TextView holding the title is returned, not the inflated root v.
        return tv;
    }


    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // Counting titles rather than fragments means a shorter fragment list fails in getItem at
        // its first missing index.
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position);
    }

}
