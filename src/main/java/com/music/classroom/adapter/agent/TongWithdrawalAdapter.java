/*
 * Shows a withdrawal list through BaseAdapter: one row per entry, or one no-data placeholder row
 * while the list is null or empty. The count, the placeholder view type from hasNoData and the
 * holder choice in createRelHolder share that one null-or-empty test, and onBindViewHolder passes
 * each holder its index after the header rows.
 */
package com.music.classroom.adapter.agent;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.agent.WithdrawsListBean;
import com.music.classroom.holder.agent.TongWithdrawalViewHolder;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.base.NoDataEmpty;

import java.util.List;

public class TongWithdrawalAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Kept by reference, and its size is reread on each call, so the caller's later edits show
     * once the adapter is notified.
     */
    private List<WithdrawsListBean.DataBeanX.DataBean> list;
    private TongWithdrawalViewHolder tongWithdrawalViewHolder;

    public TongWithdrawalAdapter(Activity activity, List<WithdrawsListBean.DataBeanX.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        if (list == null || list.size() == 0){
            return new NoDataEmpty(LayoutInflater.from(activity).inflate(R.layout.item_no_data,parent,false),"NO_DATA");
        }else {
            // Each row holder gets the activity, its inflated row view and the whole list, and no
            // click listener.
            tongWithdrawalViewHolder = new TongWithdrawalViewHolder(activity,LayoutInflater.from(activity).inflate(R.layout.item_agent_tong_withdrawal, parent, false),list);
            return tongWithdrawalViewHolder;
        }
    }

    @Override
    public int getRelItemCount() {
        if (list != null && list.size() != 0){
            return list.size();
        }else {
            return 1;
        }
    }

    @Override
    protected boolean hasNoData() {
        return list == null || list.size() == 0;
    }

    private OnItemClickListener onItemClickListener;

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener =onItemClickListener;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {

    }

    private OnChildClickListener onChildClickListener;

    @Override
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        this.onChildClickListener = onChildClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Position minus header count gives the list index: one header makes position 1 call
        // init(0).
        holder.init(position-mHeadViews.size());
    }
}
