/*
 * Lists subordinate entries from MyTeamBean, one row per entry, and shows one placeholder row from
 * item_no_data instead when there are none. A null list and an empty list are treated alike
 * throughout: both mean one row, the placeholder layout, and hasNoData returning true. Holders
 * take the Activity plus the whole list and look up their own entry from the index given in
 * onBindViewHolder.
 */
package com.music.classroom.adapter.agent;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.agent.MyTeamBean;
import com.music.classroom.holder.agent.AgentSubordinateViewHolder;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.base.NoDataEmpty;

import java.util.List;

/**
 * 我的下级
 */
public class AgentSubordinateAdapter extends BaseAdapter {

    /**
     * context
     */
    private Activity activity;

    /**
     * view
     */
    private AgentSubordinateViewHolder agentSubordinateViewHolder;

    /**
     * 内容List
     */
    private List<MyTeamBean.DataBeanX.DataBean> list;

    /**
     * item条目点击方法接口
     */
    private OnItemClickListener onItemClickListener;

    private OnChildClickListener onChildClickListener;

    public AgentSubordinateAdapter(Activity activity, List<MyTeamBean.DataBeanX.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }

    /**
     * The field is overwritten on each call, so it refers only to the last holder created, not to
     * every visible row.
     */
    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        if (list != null && list.size() != 0) {
            View childView = LayoutInflater.from(activity).inflate(R.layout.item_agent_subordinate, parent, false);
            agentSubordinateViewHolder = new AgentSubordinateViewHolder(activity, childView, list);
            return agentSubordinateViewHolder;
        } else {
            View childView = LayoutInflater.from(activity).inflate(R.layout.item_no_data, parent, false);
            return new NoDataEmpty(childView, "NO_DATA");
        }
    }

    @Override
    public int getRelItemCount() {
        // Example: null gives 1, 0 entries give 1, and 12 entries give 12.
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
     * Subtracting the header count turns position 2 with one header into list index 1.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.init(position - mHeadViews.size());
    }
}
