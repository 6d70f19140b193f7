/*
 * Pager adapter that pairs each fragment with a tab title by index and can build a custom tab view
 * that shows the title.
 */
package com.music.classroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.music.classroom.R;

import java.util.List;

public class TabAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;
    private List<String> list;
    private Context context;

    public TabAdapter(List<Fragment> fragmentList, List<String> list, FragmentManager fm, Context context) {
        super(fm);
        this.fragmentList = fragmentList;
        this.list = list;
        this.context = context;
    }

    /**
     * 自定义tablayout
     */
    public View getTabView(int i) {
        // The view is inflated with no parent, and the view returned is the TextView found inside
        // it, holding title i.
        View view = LayoutInflater.from(context).inflate(R.layout.item_tablayout_unselect, null);
        TextView textView = (TextView) view.findViewById(R.id.tab_item_textview);
        textView.setText(list.get(i));
        return textView;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }


    @Override
    public int getCount() {
        // The count comes from the titles, so fragmentList needs at least as many entries, or
        // getItem throws for the later positions.
        return list.size();
    }


    /**
     * pagertitle(String 对应子目录名称)
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position);
    }
}
