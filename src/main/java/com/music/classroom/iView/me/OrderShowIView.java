/*
 * Extends BaseIView with one callback, showOrderShowDetail, that receives a single
 * OrderShowBean.DataBean object.
 */
package com.music.classroom.iView.me;

import com.music.classroom.bean.me.OrderShowBean;
import com.music.classroom.iView.base.BaseIView;

public interface OrderShowIView extends BaseIView {
    void showOrderShowDetail(OrderShowBean.DataBean dataBean);
}
