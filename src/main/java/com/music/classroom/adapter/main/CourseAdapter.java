/*
 * Binds ConfirmTypeBean.DataBean entries into item_course rows via BaseAdapter. Each
 * CourseViewHolder receives the item-click listener present when it is created and the caller's
 * list. getRelItemCount reports the list size, and onBindViewHolder subtracts the number of
 * mHeadViews entries to turn adapter positions into list indexes. Set the listener first; holders
 * already built do not see a later one.
 */
package com.music.classroom.adapter.main;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.main.ConfirmTypeBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.main.CourseViewHolder;

import java.util.List;

public class CourseAdapter extends BaseAdapter {

    private OnItemClickListener onItemClickListener;
    private List<ConfirmTypeBean.DataBean> list;
    private Activity activity;
    private CourseViewHolder courseViewHolder;

    public CourseAdapter(Activity activity, List<ConfirmTypeBean.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        // The listener value at this moment is the one this holder uses for its whole life.
        courseViewHolder = new CourseViewHolder(activity,
                LayoutInflater.from(activity).inflate(R.layout.item_course, parent, false), onItemClickListener, list);
        return courseViewHolder;
    }

    @Override
    public int getRelItemCount() {
        // The list must be non-null; its size is the number of course rows.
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
        // Example: with 2 entries in mHeadViews, position 4 is list index 2.
        holder.init(position-mHeadViews.size());
    }



}
