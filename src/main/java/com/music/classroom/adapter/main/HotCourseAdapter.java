/*
 * Shows one item_hot_courese row per hot-course entry and has no placeholder for an empty list.
 * Each HotCourseViewHolder gets the item click listener and the whole list when created, then
 * reads its entry by the index passed to init. The listener must therefore be set before holders
 * are built.
 */
package com.music.classroom.adapter.main;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.main.HotCourseBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.main.HotCourseViewHolder;

import java.util.List;

public class HotCourseAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Must be non-null, because getRelItemCount calls size() on it directly; an empty list gives
     * zero rows.
     */
    private List<HotCourseBean.DataBeanX.DataBean> list;
    private OnItemClickListener onItemClickListener;
    private HotCourseViewHolder hotCourseViewHolder;


    public HotCourseAdapter(Activity activity, List<HotCourseBean.DataBeanX.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {

    }

    @Override
    public void setOnLongClickListener(OnLongClickListener onItemLongClickListener) {

    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(activity).inflate(R.layout.item_hot_courese, parent, false);
        // Captures the listener current at this moment; a later setOnItemClickListener call is not
        // passed to holders already built.
        hotCourseViewHolder = new HotCourseViewHolder(activity, root, onItemClickListener,list);
        return hotCourseViewHolder;
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The index handed to init is the position minus the size of mHeadViews.
        holder.init(position - mHeadViews.size());
    }


    @Override
    public int getRelItemCount() {
        return list.size();
    }
}
