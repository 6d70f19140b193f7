/*
 * Extends BaseIView with two data callbacks, plus stopRefresh and notifyAdapter, which carry no
 * data. showMoNiErrorTop receives a single MoNiErrorTopBean.DataBean, and showMoNiErrorBottom
 * receives a list of nested MoNiErrorBottomBean entries.
 */
package com.music.classroom.iView.me;

import com.music.classroom.bean.me.MoNiErrorBottomBean;
import com.music.classroom.bean.me.MoNiErrorTopBean;
import com.music.classroom.iView.base.BaseIView;

import java.util.List;

public interface MoNiErrorDetailIView extends BaseIView {
    void showMoNiErrorTop(MoNiErrorTopBean.DataBean dataBean);
    void showMoNiErrorBottom(List<MoNiErrorBottomBean.DataBeanX.DataBean> data);
    void stopRefresh();
    void notifyAdapter();
}
