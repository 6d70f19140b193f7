/*
 * Lays out one item_like_course row per entry of an AdsenseAddressBean list.
 * setOnItemClickListener only stores the listener. The listener reaches a row when createRelHolder
 * passes it, with the whole list, into a new LikeCourseViewHolder, which uses the index from init
 * to find its entry. The listener should therefore be set before the list starts building holders.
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
import com.music.classroom.holder.main.LikeCourseViewHolder;

import java.util.List;

public class LikeCourseAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Must be non-null, because getRelItemCount calls size() without a check; an empty list shows
     * no rows and no placeholder.
     */
    private List<AdsenseAddressBean.DataBean> list;
    /**
     * Reassigned for every holder created, so it keeps only the latest one.
     */
    private LikeCourseViewHolder likeCourseViewHolder;
    private OnItemClickListener onItemClickListener;


    public LikeCourseAdapter(Activity activity, List<AdsenseAddressBean.DataBean> list) {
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
        View root = LayoutInflater.from(activity).inflate(R.layout.item_like_course, parent, false);
        likeCourseViewHolder = new LikeCourseViewHolder(activity, root, onItemClickListener,list);
        return likeCourseViewHolder;
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Removes the count of mHeadViews from the position; with one head view, position 3
        // becomes data index 2.
        holder.init(position - mHeadViews.size());
    }


    @Override
    public int getRelItemCount() {
        return list.size();
    }
}
