/*
 * Extends BaseIView with a callback that delivers a list of nested MyServiceOrderBean entries,
 * plus stopRefresh and notifyAdapter, which carry no data.
 */
package com.music.classroom.iView.me;

import com.music.classroom.bean.me.MyServiceOrderBean;
import com.music.classroom.iView.base.BaseIView;

import java.util.List;

public interface MyServiceOrderIView extends BaseIView {
    void showMyServiceOrder(List<MyServiceOrderBean.DataBeanX.DataBean> data);
    void stopRefresh();
    void notifyAdapter();
}
