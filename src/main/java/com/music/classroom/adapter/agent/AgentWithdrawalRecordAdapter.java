/*
 * Displays withdrawal-record entries, one row per entry from item_agent_withdrawal_record, or a
 * single item_no_data row when the list is null or empty. In the empty case getRelItemCount
 * reports 1 so that createRelHolder's else branch has a row to fill. Each record holder shares the
 * full list and the Activity, and onBindViewHolder gives it a list index after the header rows are
 * taken off.
 */
package com.music.classroom.adapter.agent;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.agent.AgentWithdrawalRecordBean;
import com.music.classroom.holder.agent.AgentWithdrawalRecordViewHolder;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.base.NoDataEmpty;

import java.util.List;

/**
 * 提现记录
 */
public class AgentWithdrawalRecordAdapter extends BaseAdapter {

    /**
     * context
     */
    private Activity activity;

    /**
     * view
     */
    private AgentWithdrawalRecordViewHolder agentWithdrawalRecordViewHolder;

    /**
     * 内容List
     */
    private List<AgentWithdrawalRecordBean.DataBeanX.DataBean> list;

    /**
     * item条目点击方法接口
     */
    private OnItemClickListener onItemClickListener;

    private OnChildClickListener onChildClickListener;

    /**
     * Both arguments are stored as given; the list is the same object the caller holds.
     */
    public AgentWithdrawalRecordAdapter(Activity activity, List<AgentWithdrawalRecordBean.DataBeanX.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }

    /**
     * Each call inflates a fresh row view; only the list's emptiness picks which layout and holder
     * type are used.
     */
    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        if (list != null && list.size() != 0) {
            View childView = LayoutInflater.from(activity).inflate(R.layout.item_agent_withdrawal_record, parent, false);
            agentWithdrawalRecordViewHolder = new AgentWithdrawalRecordViewHolder(activity, childView, list);
            return agentWithdrawalRecordViewHolder;
        } else {
            View childView = LayoutInflater.from(activity).inflate(R.layout.item_no_data, parent, false);
            return new NoDataEmpty(childView, "NO_DATA");
        }
    }

    @Override
    public int getRelItemCount() {
        // Example: 2 records give 2 rows, and none give 1.
        return (null != list && list.size() != 0 ? list.size() : 1);
    }

    /**
     * True exactly when getRelItemCount is returning the placeholder count of 1.
     */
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

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.init(position - mHeadViews.size());
    }

}
