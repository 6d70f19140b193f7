/*
 * Course list view contract: a list of CoursesBean.DataBeanX.DataBean entries, plus argument-free
 * stopRefresh and notifyAdapter callbacks.
 */
package com.music.classroom.iView.main;

import com.music.classroom.bean.main.CoursesBean;
import com.music.classroom.iView.base.BaseIView;

import java.util.List;

public interface CoursesIView extends BaseIView {
    void showCourse(List<CoursesBean.DataBeanX.DataBean> dataBeans);
    void stopRefresh();
    void notifyAdapter();
}
