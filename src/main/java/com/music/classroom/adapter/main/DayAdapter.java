/*
 * Lays out ClockInBean entries as item_date cells through BaseAdapter. Each DayViewHolder receives
 * the caller's list, which the adapter keeps by reference. The cell count is the list size, and
 * binding subtracts the number of mHeadViews entries to turn positions into list indexes.
 */
package com.music.classroom.adapter.main;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.main.ClockInBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.main.DayViewHolder;

import java.util.List;

public class DayAdapter extends BaseAdapter {
    private List<ClockInBean> list;
    private Activity activity;
    private DayViewHolder dayViewHolder;

    public DayAdapter(Activity activity, List<ClockInBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        // Only the activity, the inflated cell and the list are passed; no listener reaches
        // DayViewHolder.
        dayViewHolder = new DayViewHolder(activity,
                LayoutInflater.from(activity).inflate(R.layout.item_date, parent, false), list);
        return dayViewHolder;
    }

    @Override
    public int getRelItemCount() {
        // Requires a non-null list; an empty list shows no cells.
        return list.size();
    }

    @Override
    public void setOnChildClickListener(OnChildClickListener listener) {
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // With no entries in mHeadViews, position n maps straight to list index n.
        holder.init(position - mHeadViews.size());
    }
}
