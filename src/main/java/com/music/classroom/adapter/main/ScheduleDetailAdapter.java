/*
 * Shows schedule detail entries as rows, one per ScheduleDetailBean.DataBean. Each new row
 * inflates item_schedule_detail and gets a ScheduleDetailViewHolder holding the activity and the
 * whole list. Binding then passes only a data index, since the holder already has the list.
 */
package com.music.classroom.adapter.main;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.main.ScheduleDetailBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.main.ScheduleDetailViewHolder;

import java.util.List;

public class ScheduleDetailAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Stores the caller's list reference directly, so later changes to that list change the row
     * count.
     */
    private List<ScheduleDetailBean.DataBean> list;
    /**
     * Overwritten on every createRelHolder call, so it holds only the most recently created
     * holder.
     */
    private ScheduleDetailViewHolder scheduleDetailViewHolder;

    public ScheduleDetailAdapter(Activity activity, List<ScheduleDetailBean.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        scheduleDetailViewHolder = new ScheduleDetailViewHolder(activity, LayoutInflater.from(activity).inflate(R.layout.item_schedule_detail, parent, false),list);
        return scheduleDetailViewHolder;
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
        // Header rows come first, so subtracting mHeadViews.size() turns an adapter position into
        // a list index; with one header, position 1 binds entry 0.
        holder.init(position - mHeadViews.size());
    }

}
