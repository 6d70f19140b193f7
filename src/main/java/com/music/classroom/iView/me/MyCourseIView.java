/*
 * Extends BaseIView with a callback that delivers a list of nested MyCourseListBean entries, plus
 * stopRefresh and notifyAdapter, which carry no data.
 */
package com.music.classroom.iView.me;

import com.music.classroom.bean.me.MyCourseListBean;
import com.music.classroom.iView.base.BaseIView;

import java.util.List;

public interface MyCourseIView extends BaseIView {
    void showMyCourseList(List<MyCourseListBean.DataBeanX.DataBean> data);
    void stopRefresh();
    void notifyAdapter();
}
