/*
 * Agent level detail view: receives the inner DataBean of an AgentLevelDetailBean.
 */
package com.music.classroom.iView.agent;

import com.music.classroom.bean.agent.AgentLevelDetailBean;
import com.music.classroom.iView.base.BaseIView;

public interface AgentLevelDetailIView extends BaseIView {
    void showAgentLevelDetail(AgentLevelDetailBean.DataBean dataBean);
}
