/*
 * View contract whose single added callback receives one CourseOutlineBean.DataBeanX object rather
 * than a list.
 */
package com.music.classroom.iView.main;

import com.music.classroom.bean.main.CourseOutlineBean;
import com.music.classroom.iView.base.BaseIView;

public interface CourseOutlineIView extends BaseIView {
    void showCourseOutlineList(CourseOutlineBean.DataBeanX dataBeans);
}
