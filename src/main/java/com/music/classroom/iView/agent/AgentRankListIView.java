/*
 * Agent rank list view: receives a flat list of AgentRankListBean.DataBean items.
 */
package com.music.classroom.iView.agent;

import com.music.classroom.bean.agent.AgentRankListBean;
import com.music.classroom.iView.base.BaseIView;

import java.util.List;

public interface AgentRankListIView extends BaseIView {
    void showAgentRankList(List<AgentRankListBean.DataBean> list);
}
