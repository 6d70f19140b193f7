/*
 * Extends BaseIView with one callback, showOrderDetail, that receives a single
 * OrderDetailBean.DataBean object.
 */
package com.music.classroom.iView.me;

import com.music.classroom.bean.me.OrderDetailBean;
import com.music.classroom.iView.base.BaseIView;

public interface OrderDetailIView extends BaseIView {
    void showOrderDetail(OrderDetailBean.DataBean dataBean);
}
