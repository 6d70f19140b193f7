/*
 * Agent detail view: receives the inner DataBean of an AgentDetailBean response.
 */
package com.music.classroom.iView.agent;

import com.music.classroom.bean.agent.AgentDetailBean;
import com.music.classroom.iView.base.BaseIView;

/**
 * 代理商详情
 */
public interface AgentDetailIView extends BaseIView {
    void showAgentDetail(AgentDetailBean.DataBean dataBean);
}
