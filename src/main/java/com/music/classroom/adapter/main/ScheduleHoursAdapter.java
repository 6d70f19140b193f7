/*
 * Lists the HoursBean entries of a schedule detail, one row each, inflated from
 * item_schedule_hours. Each ScheduleHoursViewHolder gets the full list but not the activity.
 * Binding converts an adapter position to a list index and passes only that index to the holder.
 */
package com.music.classroom.adapter.main;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.main.ScheduleDetailBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.main.ScheduleHoursViewHolder;

import java.util.List;

public class ScheduleHoursAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * The caller's list object is stored directly, so later additions or removals change
     * getRelItemCount without a new adapter.
     */
    private List<ScheduleDetailBean.DataBean.HoursBean> list;
    private ScheduleHoursViewHolder scheduleHoursViewHolder;

    public ScheduleHoursAdapter(Activity activity, List<ScheduleDetailBean.DataBean.HoursBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        scheduleHoursViewHolder = new ScheduleHoursViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_schedule_hours, parent, false), list);
        return scheduleHoursViewHolder;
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
        // Subtracting the header count skips header rows; with two headers, position 2 becomes
        // index 0.
        holder.init(position - mHeadViews.size());
    }
}
