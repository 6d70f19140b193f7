/*
 * View contract that adds one callback receiving a list of ServiceListBean.DataBean entries.
 */
package com.music.classroom.iView.main;

import com.music.classroom.bean.main.ServiceListBean;
import com.music.classroom.iView.base.BaseIView;

import java.util.List;

public interface ServiceListIView extends BaseIView {
    void showServiceList(List<ServiceListBean.DataBean> dataBeans);
}
