/*
 * Presents withdrawal entries from WithdrawsListBean as one row each, or a single item_no_data row
 * when the list is null or empty. The same null-or-empty test drives the layout choice, the row
 * count and hasNoData. Each data holder gets the Activity, the child-click listener and the list,
 * so the listener has to be in place before the first holders are created.
 */
package com.music.classroom.adapter.agent;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.agent.WithdrawsListBean;
import com.music.classroom.holder.agent.DaiWithdrawalViewHolder;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.base.NoDataEmpty;

import java.util.List;

/**
 * 待提现用户
 */
public class DaiWithdrawalAdapter  extends BaseAdapter {

    /**
     * context
     */
    private Activity activity;

    /**
     * view
     */
    private DaiWithdrawalViewHolder daiWithdrawalViewHolder;

    /**
     * 内容List
     */
    private List<WithdrawsListBean.DataBeanX.DataBean> list;

    /**
     * item条目点击方法接口
     */
    private OnItemClickListener onItemClickListener;

    /**
     * Each holder captures this at construction; replacing it later does not change holders
     * already made.
     */
    private OnChildClickListener onChildClickListener;

    public DaiWithdrawalAdapter(Activity activity, List<WithdrawsListBean.DataBeanX.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }

    /**
     * Holders share one list and pick their entry by index in init; the field keeps only the
     * newest holder.
     */
    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        if (list != null && list.size() != 0) {
            View childView = LayoutInflater.from(activity).inflate(R.layout.item_agent_dai_withdrawal, parent, false);
            daiWithdrawalViewHolder = new DaiWithdrawalViewHolder(activity, childView, onChildClickListener, list);
            return daiWithdrawalViewHolder;
        } else {
            View childView = LayoutInflater.from(activity).inflate(R.layout.item_no_data, parent, false);
            return new NoDataEmpty(childView, "NO_DATA");
        }
    }

    @Override
    public int getRelItemCount() {
        // Example: 6 entries give 6 rows, and null gives 1.
        return (null != list && list.size() != 0 ? list.size() : 1);
    }

    @Override
    protected boolean hasNoData() {
        return list == null || list.size() == 0;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {

    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        this.onChildClickListener = onChildClickListener;
    }

    /**
     * The index passed to init is the adapter position minus the header count, so it matches the
     * list's own indexing.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.init(position - mHeadViews.size());
    }

}
