/*
 * Maps DistributorManagementBean entries onto rows inflated from
 * item_agent_distributor_management, and swaps in one item_no_data row when the list is null or
 * empty. Each data holder is handed the Activity, the child-click listener and the entire list,
 * and init then tells it its list index. Row count, layout choice and hasNoData all follow the
 * same null-or-empty rule, so they cannot disagree about whether the placeholder is showing.
 */
package com.music.classroom.adapter.agent;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.agent.DistributorManagementBean;
import com.music.classroom.holder.agent.DistributorManagementViewHolder;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.base.NoDataEmpty;

import java.util.List;

public class DistributorManagementAdapter extends BaseAdapter {

    /**
     * context
     */
    private Activity activity;

    /**
     * view
     */
    private DistributorManagementViewHolder distributorManagementViewHolder;

    /**
     * 内容List
     */
    private List<DistributorManagementBean.DataBeanX.DataBean> list;

    /**
     * item条目点击方法接口
     */
    private OnItemClickListener onItemClickListener;

    /**
     * Holders read this only when created, so call setOnChildClickListener before the list is
     * first laid out.
     */
    private OnChildClickListener onChildClickListener;

    public DistributorManagementAdapter(Activity activity, List<DistributorManagementBean.DataBeanX.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }

    /**
     * The branch tests the list on each call, not viewType.
     */
    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        if (list != null && list.size() != 0) {
            View childView = LayoutInflater.from(activity).inflate(R.layout.item_agent_distributor_management, parent, false);
            distributorManagementViewHolder = new DistributorManagementViewHolder(activity, childView, onChildClickListener, list);
            return distributorManagementViewHolder;
        } else {
            View childView = LayoutInflater.from(activity).inflate(R.layout.item_no_data, parent, false);
            return new NoDataEmpty(childView, "NO_DATA");
        }
    }

    @Override
    public int getRelItemCount() {
        // Example: 10 entries give 10 rows, and an empty list gives 1.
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
     * Example: with two header rows, position 5 gives list index 3.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.init(position - mHeadViews.size());
    }

}
