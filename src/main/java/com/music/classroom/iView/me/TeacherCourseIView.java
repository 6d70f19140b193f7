/*
 * Extends BaseIView with showTeacherCourseList, which takes nested TeacherCourseBean entries, plus
 * notifyAdapter and stopRefresh, which carry no data.
 */
package com.music.classroom.iView.me;

import com.music.classroom.bean.me.TeacherCourseBean;
import com.music.classroom.iView.base.BaseIView;

import java.util.List;

public interface TeacherCourseIView extends BaseIView {
    void notifyAdapter();
    void stopRefresh();
    void showTeacherCourseList(List<TeacherCourseBean.DataBeanX.DataBean> data);
}
