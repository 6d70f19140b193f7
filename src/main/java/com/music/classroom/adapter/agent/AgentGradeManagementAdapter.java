/*
 * Turns a list of grade-level entries into list rows: one row per entry, or one placeholder row
 * built from item_no_data when the list is null or empty. createRelHolder, getRelItemCount and
 * hasNoData all share that same emptiness test. onBindViewHolder passes each holder its index with
 * the header rows removed.
 */
package com.music.classroom.adapter.agent;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.agent.AgentLevelsBean;
import com.music.classroom.holder.agent.AgentGradeManagementViewHolder;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.base.NoDataEmpty;

import java.util.List;

/**
 * 分级管理
 */
public class AgentGradeManagementAdapter extends BaseAdapter {

    /**
     * context
     */
    private Activity activity;

    /**
     * view
     */
    private AgentGradeManagementViewHolder agentGradeManagementViewHolder;

    /**
     * 内容List
     */
    private List<AgentLevelsBean.DataBeanX.DataBean> list;

    /**
     * item条目点击方法接口
     */
    private OnItemClickListener onItemClickListener;

    /**
     * Passed to each holder when it is created, so set it before rows are built; holders made
     * earlier keep the old value.
     */
    private OnChildClickListener onChildClickListener;

    public AgentGradeManagementAdapter(Activity activity, List<AgentLevelsBean.DataBeanX.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }

    /**
     * viewType is ignored, and the layout depends only on whether the list has entries. Each data
     * holder gets the whole list and picks its own entry in init.
     */
    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        if (list != null && list.size() != 0) {
            View childView = LayoutInflater.from(activity).inflate(R.layout.item_agent_grade_management, parent, false);
            agentGradeManagementViewHolder = new AgentGradeManagementViewHolder(childView, onChildClickListener,
                    list);
            return agentGradeManagementViewHolder;
        } else {
            View childView = LayoutInflater.from(activity).inflate(R.layout.item_no_data, parent, false);
            return new NoDataEmpty(childView, "NO_DATA");
        }
    }

    @Override
    public int getRelItemCount() {
        // Example: 4 entries give 4 rows; null or 0 entries give 1 row, the placeholder.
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
     * With one header, position 3 maps to list index 2.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.init(position - mHeadViews.size());
    }

}
