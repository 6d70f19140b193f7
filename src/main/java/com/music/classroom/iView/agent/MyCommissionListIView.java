/*
 * Commission list view: takes the inner DataBean items from the DataBeanX wrapper, plus
 * adapter-refresh and stop-refresh callbacks.
 */
package com.music.classroom.iView.agent;

import com.music.classroom.bean.agent.MyCommissionListBean;
import com.music.classroom.iView.base.BaseIView;

import java.util.List;

public interface MyCommissionListIView extends BaseIView {
    void showMyCommissionList(List<MyCommissionListBean.DataBeanX.DataBean> list);

    void notifyAdapter();

    void stopRefresh();
}
