/*
 * Lists specification types from SpecificationsBean.DataBean, one item_specifications_type row
 * each. Every SpecificationTypeViewHolder receives the activity, the item click listener and the
 * full list. Binding gives it just its index, so per-row logic lives in the holder.
 */
package com.music.classroom.adapter.main;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.main.SpecificationsBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.main.SpecificationTypeViewHolder;

import java.util.List;

public class SpecificationTypeAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Must be non-null, because getRelItemCount calls size() on it with no check; an empty list
     * yields zero rows.
     */
    private List<SpecificationsBean.DataBean> list;
    private SpecificationTypeViewHolder specificationTypeViewHolder;
    private OnItemClickListener onItemClickListener;

    public SpecificationTypeAdapter(Activity activity, List<SpecificationsBean.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        // Passes the current onItemClickListener value at creation, so it must be set before rows
        // are created.
        specificationTypeViewHolder = new SpecificationTypeViewHolder(activity, LayoutInflater.from(activity).inflate(R.layout.item_specifications_type, parent, false),onItemClickListener,list);
        return specificationTypeViewHolder;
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
        holder.init(position - mHeadViews.size());
    }
}
