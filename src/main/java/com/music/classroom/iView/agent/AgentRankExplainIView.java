/*
 * Rank explanation view; its content arrives as AdsenseAddressBean items rather than an agent
 * bean.
 */
package com.music.classroom.iView.agent;

import com.music.classroom.bean.main.AdsenseAddressBean;
import com.music.classroom.iView.base.BaseIView;

import java.util.List;

public interface AgentRankExplainIView extends BaseIView {
    void showAgentRankExplain(List<AdsenseAddressBean.DataBean> list);
}
