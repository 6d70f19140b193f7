/*
 * Agent level list view: takes the inner DataBean items, plus adapter-refresh and stop-refresh
 * callbacks.
 */
package com.music.classroom.iView.agent;

import com.music.classroom.bean.agent.AgentLevelsBean;
import com.music.classroom.iView.base.BaseIView;

import java.util.List;

public interface AgentLevelsIView extends BaseIView {
    void showAgentLevels(List<AgentLevelsBean.DataBeanX.DataBean> list);

    void notifyAdapter();

    void stopRefresh();
}
