/*
 * View contract whose only added callback receives a list of CourseClassesBean.DataBean entries.
 */
package com.music.classroom.iView.main;

import com.music.classroom.bean.main.CourseClassesBean;
import com.music.classroom.iView.base.BaseIView;

import java.util.List;

public interface CourseClassesIView extends BaseIView {
    void showCourseClasses(List<CourseClassesBean.DataBean> dataBeans);
}
