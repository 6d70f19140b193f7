/*
 * Hot course view contract shaped like CoursesIView: a HotCourseBean.DataBeanX.DataBean list, plus
 * stopRefresh and notifyAdapter callbacks that take no arguments.
 */
package com.music.classroom.iView.main;

import com.music.classroom.bean.main.HotCourseBean;
import com.music.classroom.iView.base.BaseIView;

import java.util.List;

public interface HotCourseIView extends BaseIView {
    void showHotCourse(List<HotCourseBean.DataBeanX.DataBean> dataBeans);
    void stopRefresh();
    void notifyAdapter();
}
