/*
 * Shows the FloorsListBean.DataBean.SkusBean courses of the course home page as item_home_course
 * rows. createRelHolder builds a CourseHomeViewHolder from the shared list and the item-click
 * listener held at that moment. getRelItemCount returns the list size, and each bind passes the
 * position minus the mHeadViews count. The listener must be set before holders are created, and
 * the list must be non-null.
 */
package com.music.classroom.adapter.main;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.main.FloorsListBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.main.CourseHomeViewHolder;

import java.util.List;

/**
 * 课程首页
 */
public class CourseHomeAdapter extends BaseAdapter {
    private OnItemClickListener onItemClickListener;
    private List<FloorsListBean.DataBean.SkusBean> list;
    private Activity activity;
    private CourseHomeViewHolder courseHomeViewHolder;

    public CourseHomeAdapter(Activity activity, List<FloorsListBean.DataBean.SkusBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so this call applies no parent LayoutParams to the layout's
        // root, unlike the other adapters, which pass parent with attachToRoot false.
        courseHomeViewHolder = new CourseHomeViewHolder(activity,
                LayoutInflater.from(activity).inflate(R.layout.item_home_course, null), list, onItemClickListener);
        return courseHomeViewHolder;
    }

    @Override
    public int getRelItemCount() {
        // The row count follows the caller's list object, which the adapter holds by reference.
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
        // With 3 entries in mHeadViews, adapter position 3 binds as index 0.
        holder.init(position - mHeadViews.size());
    }
}
