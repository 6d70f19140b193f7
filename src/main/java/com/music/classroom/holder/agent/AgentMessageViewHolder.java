/*
 * Wraps a row view for the base holder; init binds no data, so the row keeps its inflated layout.
 */
package com.music.classroom.holder.agent;

import android.view.View;

import com.music.classroom.holder.base.BaseViewHolder;

public class AgentMessageViewHolder extends BaseViewHolder {

    private View itemView;

    public AgentMessageViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void init(int position) {

    }
}
