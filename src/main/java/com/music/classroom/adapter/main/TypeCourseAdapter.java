/*
 * Shows course types as rows built from the item_screen layout, one per CourseTypeBean.DataBean. A
 * TypeCourseViewHolder gets the activity, the item click listener and the whole list. Binding maps
 * the adapter position to a list index for it.
 */
package com.music.classroom.adapter.main;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.main.CourseTypeBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.main.TypeCourseViewHolder;

import java.util.List;

public class TypeCourseAdapter extends BaseAdapter {

    private Activity activity;
    private List<CourseTypeBean.DataBean> list;
    private TypeCourseViewHolder typeCourseViewHolder;
    /**
     * Handed to holders only at creation time; setting it after rows exist leaves those rows with
     * the earlier value, possibly null.
     */
    private OnItemClickListener onItemClickListener;

    public TypeCourseAdapter(Activity activity, List<CourseTypeBean.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        typeCourseViewHolder = new TypeCourseViewHolder(activity, LayoutInflater.from(activity).inflate(R.layout.item_screen, parent, false), onItemClickListener,list);
        return typeCourseViewHolder;
    }

    @Override
    public int getRelItemCount() {
        return list.size();
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {

    }

    @Override
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // With no header views the position is the index itself; each header shifts it down by
        // one.
        holder.init(position - mHeadViews.size());
    }
}
