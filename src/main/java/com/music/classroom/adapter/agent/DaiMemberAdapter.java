/*
 * Builds one row per AgentMemberBean entry, or one item_no_data placeholder row when the list is
 * null or empty. Data holders are given the Activity, the child-click listener and the whole list.
 * A listener set through setOnChildClickListener therefore reaches only holders created after that
 * call. onBindViewHolder converts an adapter position into a list index by removing the header
 * rows.
 */
package com.music.classroom.adapter.agent;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.agent.AgentMemberBean;
import com.music.classroom.holder.agent.DaiMemberViewHolder;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.base.NoDataEmpty;

import java.util.List;

/**
 * 待开通成员
 */
public class DaiMemberAdapter extends BaseAdapter {

    /**
     * context
     */
    private Activity activity;

    /**
     * view
     */
    private DaiMemberViewHolder daiMemberViewHolder;

    /**
     * 内容List
     */
    private List<AgentMemberBean.DataBeanX.DataBean> list;

    /**
     * item条目点击方法接口
     */
    private OnItemClickListener onItemClickListener;

    /**
     * Read when a holder is created, not when it is bound; it may still be null if it was never
     * set before the rows were first built.
     */
    private OnChildClickListener onChildClickListener;

    public DaiMemberAdapter(Activity activity, List<AgentMemberBean.DataBeanX.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }

    /**
     * viewType is not consulted; the list's emptiness alone chooses the layout.
     */
    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        if (list != null && list.size() != 0) {
            View childView = LayoutInflater.from(activity).inflate(R.layout.item_agent_dai_member, parent, false);
            daiMemberViewHolder = new DaiMemberViewHolder(activity, childView, onChildClickListener, list);
            return daiMemberViewHolder;
        } else {
            View childView = LayoutInflater.from(activity).inflate(R.layout.item_no_data, parent, false);
            return new NoDataEmpty(childView, "NO_DATA");
        }
    }

    @Override
    public int getRelItemCount() {
        // Example: 3 members give 3 rows, and an empty list gives 1 placeholder row.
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
     * Example: with one header, position 1 becomes list index 0.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.init(position - mHeadViews.size());
    }

}
