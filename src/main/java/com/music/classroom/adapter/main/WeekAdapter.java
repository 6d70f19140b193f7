/*
 * Displays a list of strings as date rows from item_date. Each WeekViewHolder holds the whole
 * list, and binding passes it only an index into that list. No click handling is wired, because
 * all three listener setters ignore their argument.
 */
package com.music.classroom.adapter.main;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.main.WeekViewHolder;

import java.util.List;

public class WeekAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * One row per string; the count follows list.size(), so the list must be non-null.
     */
    private List<String> list;
    private WeekViewHolder weekViewHolder;

    public WeekAdapter(Activity activity, List<String> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        weekViewHolder = new WeekViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_date, parent, false), list);
        return weekViewHolder;
    }

    @Override
    public int getRelItemCount() {
        return list.size();
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

    }

    @Override
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {

    }

    @Override
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Subtracting the header count makes the first non-header row map to list entry 0.
        holder.init(position - mHeadViews.size());
    }
}
