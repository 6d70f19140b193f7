/*
 * Renders CourseTimeBean.DataBean time slots as item_confirm_week rows through BaseAdapter. Each
 * ConfirmTimeViewHolder is created with the item-click listener current at that time and with the
 * caller's list, which the adapter holds by reference. The row count equals the list size, and
 * onBindViewHolder converts adapter positions into list indexes by removing the mHeadViews offset.
 * As a result, the listener must be registered before rows are created.
 */
package com.music.classroom.adapter.main;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.main.CourseTimeBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.main.ConfirmTimeViewHolder;

import java.util.List;

public class ConfirmTimeAdapter extends BaseAdapter {

    private OnItemClickListener onItemClickListener;
    private List<CourseTimeBean.DataBean> list;
    private Activity activity;
    private ConfirmTimeViewHolder confirmTimeViewHolder;

    public ConfirmTimeAdapter(Activity activity, List<CourseTimeBean.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        // Captures onItemClickListener now; changing it later does not update holders that already
        // exist.
        confirmTimeViewHolder = new ConfirmTimeViewHolder(activity,
                LayoutInflater.from(activity).inflate(R.layout.item_confirm_week, parent, false), onItemClickListener, list);
        return confirmTimeViewHolder;
    }

    @Override
    public int getRelItemCount() {
        // The list must not be null; a size of 0 shows no rows.
        return list.size();
    }

    @Override
    public void setOnChildClickListener(OnChildClickListener listener) {
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Example: with no entries in mHeadViews the position passes through unchanged, so
        // position 3 binds as index 3.
        holder.init(position-mHeadViews.size());
    }

}
