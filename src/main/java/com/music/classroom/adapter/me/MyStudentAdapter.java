/*
 * Lists MyStudentBean entries. createRelHolder returns one item_no_data placeholder when the list
 * is null or empty, and otherwise returns a MyStudentViewHolder built with the activity, the item
 * click listener and the full list. The item listener is stored by its setter and consumed only at
 * holder creation, so setting it late leaves existing rows without it. getRelItemCount reports 1
 * for the empty case to match the placeholder, hasNoData uses the same test, and onBindViewHolder
 * passes list indexes to the holders.
 */
package com.music.classroom.adapter.me;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.me.MyStudentBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.base.NoDataEmpty;
import com.music.classroom.holder.me.MyStudentViewHolder;

import java.util.List;

public class MyStudentAdapter extends BaseAdapter {
    private List<MyStudentBean.DataBeanX.DataBean> list;
    private Activity activity;
    private MyStudentViewHolder myStudentViewHolder;
    /**
     * Null until setOnItemClickListener runs; holders created before then receive null.
     */
    private OnItemClickListener onItemClickListener;

    public MyStudentAdapter(Activity activity, List<MyStudentBean.DataBeanX.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        View view = null;
        // The empty branch is chosen on each creation call, so one placeholder row is produced
        // when the list is null or has no entries.
        if (list == null || list.size() == 0) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_no_data, parent, false);
            return new NoDataEmpty(view, "NO_DATA");
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.item_my_student, parent, false);
            // The holder receives the whole list and picks its entry from the index later given to
            // init.
            myStudentViewHolder = new MyStudentViewHolder(activity, view,onItemClickListener, list);
            return myStudentViewHolder;
        }
    }

    @Override
    public int getRelItemCount() {
        // Example: a null list gives 1 (the placeholder), and 10 students give 10.
        return list == null || list.size() == 0 ? 1 : list.size();
    }

    @Override
    protected boolean hasNoData() {
        // Uses the same test as createRelHolder, so it is true exactly when the placeholder row is
        // shown.
        return list == null || list.size() == 0;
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
        // Subtracting the size of mHeadViews keeps header rows from shifting the list index; with
        // one header, position 3 becomes index 2.
        holder.init(position - mHeadViews.size());
    }
}
