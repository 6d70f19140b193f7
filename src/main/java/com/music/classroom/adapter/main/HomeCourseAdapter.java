/*
 * Turns a list of floor entries into item_live_course rows, or a single NoDataEmpty placeholder
 * when the list is null or empty. Both stored listeners are handed to each HomeCourseViewHolder
 * when it is built, together with the whole list. The holder then selects its entry from the index
 * given to init. Because the listeners are captured at construction, setOnItemClickListener and
 * setOnChildClickListener have to run before holders are created for clicks to reach those
 * holders.
 */
package com.music.classroom.adapter.main;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.main.FloorsListBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.base.NoDataEmpty;
import com.music.classroom.holder.main.HomeCourseViewHolder;

import java.util.List;

public class HomeCourseAdapter extends BaseAdapter {

    private Activity activity;
    private List<FloorsListBean.DataBean> list;
    /**
     * Overwritten on every creation, so only the last holder built is kept here.
     */
    private HomeCourseViewHolder liveCourseViewHolder;
    private OnItemClickListener onItemClickListener;
    private OnChildClickListener onChildClickListener;

    public HomeCourseAdapter(Activity activity, List<FloorsListBean.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener onItemLongClickListener) {
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        this.onChildClickListener = onChildClickListener;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        // Same null-or-empty test as getRelItemCount, so the single counted row gets the
        // placeholder holder.
        if (list == null || list.size() == 0) {
            View root = LayoutInflater.from(activity).inflate(R.layout.item_no_data, parent, false);
            return new NoDataEmpty(root, "NO_DATA");
        } else {
            View root = LayoutInflater.from(activity).inflate(R.layout.item_live_course, parent, false);
            liveCourseViewHolder = new HomeCourseViewHolder(activity, root, onItemClickListener, onChildClickListener, list);
            return liveCourseViewHolder;
        }

    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Subtracts the count of mHeadViews so the first data row receives index 0; with two head
        // views, position 2 maps to index 0.
        holder.init(position - mHeadViews.size());
    }


    @Override
    public int getRelItemCount() {
        if (list == null || list.size() == 0) {
            // One row rather than zero, so the placeholder has a place to appear.
            return 1;
        } else {
            return list.size();
        }
    }
}
