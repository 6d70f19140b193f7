/*
 * View contract that adds one callback receiving the DataBean nested inside ServiceDetailBean.
 */
package com.music.classroom.iView.main;

import com.music.classroom.bean.main.ServiceDetailBean;
import com.music.classroom.iView.base.BaseIView;

public interface ServiceDetailIView extends BaseIView {
    void showServiceDetail(ServiceDetailBean.DataBean dataBean);
}
