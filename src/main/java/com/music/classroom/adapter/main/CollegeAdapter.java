/*
 * Shows CourseClassesBean.DataBean entries as item_screen rows in a BaseAdapter list.
 * createRelHolder wraps each inflated row in a CollegeViewHolder together with the shared list and
 * whatever item-click listener is set at that moment. getRelItemCount returns the list size, and
 * binding shifts each position back by the number of mHeadViews entries. Call
 * setOnItemClickListener before the first rows are created, because later calls do not reach
 * holders that already exist.
 */
package com.music.classroom.adapter.main;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.main.CourseClassesBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.main.CollegeViewHolder;

import java.util.List;

public class CollegeAdapter extends BaseAdapter {

    private OnItemClickListener onItemClickListener;
    private List<CourseClassesBean.DataBean> list;
    private Activity activity;
    private CollegeViewHolder collegeViewHolder;

    public CollegeAdapter(Activity activity, List<CourseClassesBean.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        // The listener is passed by value at construction; a listener set after this point reaches
        // only holders built afterwards.
        collegeViewHolder = new CollegeViewHolder(activity,
                LayoutInflater.from(activity).inflate(R.layout.item_screen, parent, false), list, onItemClickListener);
        return collegeViewHolder;
    }

    @Override
    public int getRelItemCount() {
        // Requires a non-null list; its size is the exact row count, with no placeholder row for
        // an empty list.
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
        // Example: with 2 entries in mHeadViews, position 2 becomes index 0, the first list item.
        holder.init(position-mHeadViews.size());
    }

}
