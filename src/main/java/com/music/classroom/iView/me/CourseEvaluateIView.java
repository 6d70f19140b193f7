/*
 * Extends BaseIView with three callbacks: one delivers a list of nested CourseEvaluateBean
 * entries, while stopRefresh and notifyAdapter carry no data.
 */
package com.music.classroom.iView.me;

import com.music.classroom.bean.me.CourseEvaluateBean;
import com.music.classroom.iView.base.BaseIView;

import java.util.List;

public interface CourseEvaluateIView extends BaseIView {
    void showCourseEvaluateList(List<CourseEvaluateBean.DataBeanX.DataBean> data);
    void stopRefresh();
    void notifyAdapter();
}
