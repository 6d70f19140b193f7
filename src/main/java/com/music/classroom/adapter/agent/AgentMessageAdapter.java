/*
 * Shows a fixed number of message rows, all inflated from item_agent_message, with no backing data
 * list and no empty-state branch. The holder is built from the view alone, and onBindViewHolder
 * gives it an index with the header rows removed.
 */
package com.music.classroom.adapter.agent;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.holder.agent.AgentMessageViewHolder;
import com.music.classroom.holder.base.BaseViewHolder;

/**
 * 消息
 */
public class AgentMessageAdapter extends BaseAdapter {

    /**
     * context
     */
    private Activity activity;

    /**
     * view
     */
    private AgentMessageViewHolder agentMessageViewHolder;

    /**
     * item条目点击方法接口
     */
    private OnItemClickListener onItemClickListener;

    private OnChildClickListener onChildClickListener;

    public AgentMessageAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Every call makes a new holder and overwrites the field, so the field keeps only the latest
     * one.
     */
    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        View childView = LayoutInflater.from(activity).inflate(R.layout.item_agent_message, parent, false);
        agentMessageViewHolder = new AgentMessageViewHolder(childView);
        return agentMessageViewHolder;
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
     * With two headers, position 4 becomes index 2.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.init(position - mHeadViews.size());
    }

    /**
     * Always 3 rows, whatever the content; the count is not tied to any list.
     */
    @Override
    public int getRelItemCount() {
        return 3;
    }
}
