/*
 * Lists CoursesBean.DataBeanX.DataBean courses in item_home_course rows and falls back to a single
 * "no data" row when the list is null or empty. getRelItemCount, hasNoData and createRelHolder
 * each test the list state independently, so together they switch between real rows and one
 * NoDataEmpty holder. Binding passes each holder its position less the mHeadViews count, including
 * the placeholder row.
 */
package com.music.classroom.adapter.main;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.main.CoursesBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.base.NoDataEmpty;
import com.music.classroom.holder.main.CourseListViewHolder;

import java.util.List;

public class CourseListAdapter extends BaseAdapter {
    private OnItemClickListener onItemClickListener;
    private List<CoursesBean.DataBeanX.DataBean> list;
    private Activity activity;
    private CourseListViewHolder courseListViewHolder;

    public CourseListAdapter(Activity activity, List<CoursesBean.DataBeanX.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        // The holder type is chosen from the list's state at creation time, not from viewType; a
        // holder made while the list was empty stays a NoDataEmpty.
        if (list != null && list.size() != 0) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_home_course, parent, false);
            courseListViewHolder = new CourseListViewHolder(activity, view, onItemClickListener, list);
            return courseListViewHolder;
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_no_data, parent, false);
            // The placeholder row is inflated from item_no_data and tagged "NO_DATA".
            return new NoDataEmpty(view, "NO_DATA");
        }
    }

    @Override
    public int getRelItemCount() {
        // An empty or null list still reports one row, for the placeholder: 0 items gives 1, and 5
        // items gives 5.
        return list != null && list.size() != 0 ? list.size() : 1;
    }

    @Override
    protected boolean hasNoData() {
        // Mirrors the test in getRelItemCount, so the base class sees the no-data state whenever
        // the placeholder row is counted.
        return list == null || list.size() == 0;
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
        // For the placeholder with no entries in mHeadViews, init receives index 0.
        holder.init(position - mHeadViews.size());
    }
}
