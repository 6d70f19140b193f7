/*
 * Lays out one item_date_v2 cell per ClockInBean in the list, with no placeholder row. Every
 * holder is a V2DayViewHolder given the activity, the list, the monthOffset chosen at construction
 * and the item listener. getRelItemCount returns list.size() directly, so the list must be
 * non-null, and an empty list yields no cells. onBindViewHolder passes each holder the adapter
 * position less the size of mHeadViews.
 */
package com.music.classroom.adapter.me;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.main.ClockInBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.me.V2DayViewHolder;

import java.util.List;

public class V2DayAdapter extends BaseAdapter{
    private List<ClockInBean> list;
    private Activity activity;
    private V2DayViewHolder v2DayViewHolder;
    private OnItemClickListener onItemClickListener;
    /**
     * Set only in the constructor and passed unchanged to each holder; showing another offset
     * requires a new adapter.
     */
    private int monthOffset;

    public V2DayAdapter(Activity activity, List<ClockInBean> list,int monthOffset) {
        this.activity = activity;
        this.list = list;
        this.monthOffset=monthOffset;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        // Every cell uses the same layout, because there is no empty-data branch here.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_date_v2, parent, false);
        // monthOffset and the item listener are fixed into each holder when it is created. Set the
        // listener before the first layout.
        v2DayViewHolder = new V2DayViewHolder(activity,view,list,monthOffset,onItemClickListener);
        return v2DayViewHolder;
    }

    @Override
    public int getRelItemCount() {
        // No fallback row: 7 entries give 7 cells and an empty list gives 0, while a null list
        // cannot be counted.
        return list.size();
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {

    }

    @Override
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // With no headers, each cell's index equals its adapter position.
        holder.init(position-mHeadViews.size());
    }

}
