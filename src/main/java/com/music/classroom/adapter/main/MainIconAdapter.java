/*
 * Builds one item_main_icon row per AdsenseAddressBean entry. This is the same list type
 * LikeCourseAdapter shows, but with a different layout and holder. The stored item click listener
 * and the full list are handed to each MainIconViewHolder as it is created. The holder then takes
 * its entry from the index passed to init.
 */
package com.music.classroom.adapter.main;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.main.AdsenseAddressBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.main.MainIconViewHolder;

import java.util.List;

public class MainIconAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Needs to be non-null, as getRelItemCount reads its size directly; an empty list means zero
     * rows.
     */
    private List<AdsenseAddressBean.DataBean> list;
    private MainIconViewHolder mainIconViewHolder;
    private OnItemClickListener onItemClickListener;


    public MainIconAdapter(Activity activity, List<AdsenseAddressBean.DataBean> list) {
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
        View root = LayoutInflater.from(activity).inflate(R.layout.item_main_icon, parent, false);
        // A listener set after this call is not passed to holders already built.
        mainIconViewHolder = new MainIconViewHolder(activity, root, onItemClickListener,list);
        return mainIconViewHolder;
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The index given to init is the adapter position minus the size of mHeadViews.
        holder.init(position - mHeadViews.size());
    }


    @Override
    public int getRelItemCount() {
        return list.size();
    }
}
