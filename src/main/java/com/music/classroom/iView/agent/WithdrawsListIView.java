/*
 * Withdrawal list view: takes withdrawal items, plus adapter-refresh and stop-refresh callbacks.
 */
package com.music.classroom.iView.agent;

import com.music.classroom.bean.agent.WithdrawsListBean;
import com.music.classroom.iView.base.BaseIView;

import java.util.List;

public interface WithdrawsListIView extends BaseIView {
    void showWithdrawalList(List<WithdrawsListBean.DataBeanX.DataBean> list);

    void notifyAdapter();

    void stopRefresh();
}
