/*
 * Withdrawal data view: receives the inner DataBean of a WithdrawalDataBean.
 */
package com.music.classroom.iView.agent;

import com.music.classroom.bean.agent.WithdrawalDataBean;
import com.music.classroom.iView.base.BaseIView;

public interface WithdrawalDataIView extends BaseIView {
    void showWithdrawalData(WithdrawalDataBean.DataBean dataBean);
}
