/*
 * Lists SpecialPracticeBean entries as item_screen rows, one per entry. Each RemoteRankViewHolder
 * is created with the whole list and the item click listener current at that moment. It picks its
 * entry from the index passed to init. The child-click and long-click setters do nothing.
 */
package com.music.classroom.adapter.main;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.music.SpecialPracticeBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.main.RemoteRankViewHolder;

import java.util.List;

public class RemoteRankAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Must be non-null, as getRelItemCount reads size() with no check; an empty list gives zero
     * rows.
     */
    private List<SpecialPracticeBean.DataBean> list;
    private RemoteRankViewHolder remoteRankViewHolder;
    /**
     * Set this before the list creates holders, because createRelHolder is the only place it is
     * handed on.
     */
    private OnItemClickListener onItemClickListener;

    public RemoteRankAdapter(Activity activity, List<SpecialPracticeBean.DataBean> list) {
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
        View root = LayoutInflater.from(activity).inflate(R.layout.item_screen, parent, false);
        remoteRankViewHolder = new RemoteRankViewHolder(activity, root, list, onItemClickListener);
        return remoteRankViewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The index for init is the position minus the size of mHeadViews.
        holder.init(position - mHeadViews.size());
    }

    @Override
    public int getRelItemCount() {
        return list.size();
    }
}
