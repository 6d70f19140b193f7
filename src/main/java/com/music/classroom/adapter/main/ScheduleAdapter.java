/*
 * Shows a ScheduleListBean list as item_confirm_week rows, one per entry. The constructor stores
 * the list and setOnItemClickListener stores the listener. createRelHolder hands both to a new
 * ScheduleListViewHolder, which picks its entry from the index passed to init. The other listener
 * setters are empty.
 */
package com.music.classroom.adapter.main;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.main.ScheduleListBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.main.ScheduleListViewHolder;

import java.util.List;

public class ScheduleAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Must be non-null, since getRelItemCount calls size() on it; an empty list means no rows.
     */
    private List<ScheduleListBean.DataBean> list;
    /**
     * Reassigned per holder, so only the most recently created one is kept.
     */
    private ScheduleListViewHolder scheduleListViewHolder;
    private OnItemClickListener onItemClickListener;

    public ScheduleAdapter(Activity activity, List<ScheduleListBean.DataBean> list) {
        this.activity = activity;
        this.list = list;

    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {

    }

    @Override
    public void setOnLongClickListener(OnLongClickListener onItemLongClickListener) {

    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(activity).inflate(R.layout.item_confirm_week, parent, false);
        // The listener is passed in here, so setting a new one after holders exist does not reach
        // those holders.
        scheduleListViewHolder = new ScheduleListViewHolder(activity, root,list, onItemClickListener);
        return scheduleListViewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Subtracts the size of mHeadViews so head views do not shift the data index.
        holder.init(position - mHeadViews.size());
    }

    @Override
    public int getRelItemCount() {
        return list.size();
    }
}
