/*
 * Renders sales-detail entries as rows, one per entry, and falls back to a single item_no_data row
 * when the list is null or empty. The emptiness test in createRelHolder matches getRelItemCount
 * and hasNoData, so the placeholder count and the placeholder layout never disagree. Data holders
 * receive the Activity and the shared list, and onBindViewHolder points each one at its entry
 * through init.
 */
package com.music.classroom.adapter.agent;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.agent.SaleDetailListBean;
import com.music.classroom.holder.agent.AgentSaleDetailViewHolder;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.base.NoDataEmpty;

import java.util.List;

/**
 * 销售明细list
 */
public class AgentSaleDetailAdapter extends BaseAdapter {

    /**
     * context
     */
    private Activity activity;

    /**
     * view
     */
    private AgentSaleDetailViewHolder agentSaleDetailViewHolder;

    /**
     * 内容List
     */
    private List<SaleDetailListBean.DataBeanX.DataBean> list;

    /**
     * item条目点击方法接口
     */
    private OnItemClickListener onItemClickListener;

    private OnChildClickListener onChildClickListener;

    /**
     * The caller's list object is kept as is, not copied, so later changes to it show up in the
     * next count.
     */
    public AgentSaleDetailAdapter(Activity activity, List<SaleDetailListBean.DataBeanX.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }

    /**
     * Only the list's state chooses the layout; viewType plays no part.
     */
    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        if (list != null && list.size() != 0) {
            View childView = LayoutInflater.from(activity).inflate(R.layout.item_agent_sale_detail, parent, false);
            agentSaleDetailViewHolder = new AgentSaleDetailViewHolder(activity, childView, list);
            return agentSaleDetailViewHolder;
        } else {
            View childView = LayoutInflater.from(activity).inflate(R.layout.item_no_data, parent, false);
            return new NoDataEmpty(childView, "NO_DATA");
        }
    }

    @Override
    public int getRelItemCount() {
        // Example: 7 entries yield 7 rows, and an empty list yields 1.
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
     * Header rows come first, so their count is subtracted to get a list index.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.init(position - mHeadViews.size());
    }

}
