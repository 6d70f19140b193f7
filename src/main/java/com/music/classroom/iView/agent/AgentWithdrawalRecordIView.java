/*
 * Withdrawal record view: takes the inner DataBean items from the DataBeanX wrapper, plus
 * adapter-refresh and stop-refresh callbacks.
 */
package com.music.classroom.iView.agent;

import com.music.classroom.bean.agent.AgentWithdrawalRecordBean;
import com.music.classroom.iView.base.BaseIView;

import java.util.List;

public interface AgentWithdrawalRecordIView extends BaseIView {
    void showAgentWithdrawalRecord(List<AgentWithdrawalRecordBean.DataBeanX.DataBean> list);

    void notifyAdapter();

    void stopRefresh();
}
