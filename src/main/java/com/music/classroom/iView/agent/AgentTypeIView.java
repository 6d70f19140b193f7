package com.music.classroom.iView.agent;

import com.music.classroom.bean.agent.AgentTypeBean;
import com.music.classroom.iView.base.BaseIView;

/**
 * 代理商类型
 */
public interface AgentTypeIView extends BaseIView {
    /**
     * The fenxiao_no string arrives next to the bean, not inside it.
     */
    void showAgentType(AgentTypeBean.DataBean dataBean, String fenxiao_no);
}
