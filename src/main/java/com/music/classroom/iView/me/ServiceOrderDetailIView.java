/*
 * Extends BaseIView with one callback, showDetail, that receives a single
 * ServiceOrderDetailBean.DataBean object.
 */
package com.music.classroom.iView.me;

import com.music.classroom.bean.me.ServiceOrderDetailBean;
import com.music.classroom.iView.base.BaseIView;

public interface ServiceOrderDetailIView extends BaseIView {
     void showDetail(ServiceOrderDetailBean.DataBean bean);
}
