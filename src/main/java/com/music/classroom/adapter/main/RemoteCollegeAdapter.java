/*
 * Lists UniversityBean entries as item_screen rows, one per entry. createRelHolder passes the
 * whole list and the current item click listener into each RemoteCollegeViewHolder. The holder
 * reads its entry by the index given to init. RemoteRankAdapter inflates the same layout with a
 * different bean and holder.
 */
package com.music.classroom.adapter.main;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.music.UniversityBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.main.RemoteCollegeViewHolder;

import java.util.List;

public class RemoteCollegeAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Must be non-null, because getRelItemCount calls size() directly; an empty list shows
     * nothing.
     */
    private List<UniversityBean.DataBean> list;
    private RemoteCollegeViewHolder remoteCollegeViewHolder;
    private OnItemClickListener onItemClickListener;

    public RemoteCollegeAdapter(Activity activity, List<UniversityBean.DataBean> list) {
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
        // Only the listener set before this call reaches the new holder; later changes are not
        // passed to existing holders.
        remoteCollegeViewHolder = new RemoteCollegeViewHolder(activity, root, list, onItemClickListener);
        return remoteCollegeViewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Subtracts the size of mHeadViews; with one head view, position 1 maps to index 0.
        holder.init(position - mHeadViews.size());
    }

    @Override
    public int getRelItemCount() {
        return list.size();
    }
}
