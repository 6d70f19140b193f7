/*
 * Sale detail list view: takes sale items, plus adapter-refresh and stop-refresh callbacks.
 */
package com.music.classroom.iView.agent;

import com.music.classroom.bean.agent.SaleDetailListBean;
import com.music.classroom.iView.base.BaseIView;

import java.util.List;

public interface SaleDetailListIView extends BaseIView {
    void showSaleDetailList(List<SaleDetailListBean.DataBeanX.DataBean> list);

    void notifyAdapter();

    void stopRefresh();
}
