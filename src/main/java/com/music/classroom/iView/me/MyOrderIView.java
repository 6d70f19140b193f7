/*
 * Extends BaseIView with a callback that delivers a list of nested MyOrderListBean entries, plus
 * stopRefresh and notifyAdapter, which carry no data.
 */
package com.music.classroom.iView.me;

import com.music.classroom.bean.me.MyOrderListBean;
import com.music.classroom.iView.base.BaseIView;

import java.util.List;

public interface MyOrderIView extends BaseIView {
    void showMyOrderList(List<MyOrderListBean.DataBeanX.DataBean> data);
    void stopRefresh();
    void notifyAdapter();
}
