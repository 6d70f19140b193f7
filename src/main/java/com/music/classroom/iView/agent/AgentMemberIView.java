/*
 * Member list view: takes member items, plus adapter-refresh and stop-refresh callbacks.
 */
package com.music.classroom.iView.agent;

import com.music.classroom.bean.agent.AgentMemberBean;
import com.music.classroom.iView.base.BaseIView;

import java.util.List;

public interface AgentMemberIView extends BaseIView {
    void showMemberList(List<AgentMemberBean.DataBeanX.DataBean> list);

    void notifyAdapter();

    void stopRefresh();
}
