/*
 * Shows a list of CourseWeekBean entries in item_confirm_week rows, the same layout
 * ConfirmTimeAdapter uses. createRelHolder gives each ConfirmWeekViewHolder the current item-click
 * listener and the shared weekList. getRelItemCount returns weekList's size, and onBindViewHolder
 * passes each holder its position less the mHeadViews count. Because weekList is kept by
 * reference, edits made by the caller change the row count directly.
 */
package com.music.classroom.adapter.main;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.main.CourseWeekBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.main.ConfirmWeekViewHolder;

import java.util.List;

public class ConfirmWeekAdapter extends BaseAdapter {

    private OnItemClickListener onItemClickListener;
    private List<CourseWeekBean> weekList;
    private Activity activity;
    private ConfirmWeekViewHolder confirmWeekViewHolder;

    public ConfirmWeekAdapter(Activity activity, List<CourseWeekBean> weekList) {
        this.activity = activity;
        this.weekList = weekList;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        // The item-click listener is copied into the holder here, so it must be set before the
        // list starts creating holders.
        confirmWeekViewHolder = new ConfirmWeekViewHolder(activity,
                LayoutInflater.from(activity).inflate(R.layout.item_confirm_week, parent, false), onItemClickListener, weekList);
        return confirmWeekViewHolder;
    }

    @Override
    public int getRelItemCount() {
        // A null weekList throws; an empty one shows nothing.
        return weekList.size();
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
        // With 1 entry in mHeadViews, adapter position 1 becomes index 0, the first weekList
        // entry.
        holder.init(position-mHeadViews.size());
    }

}
