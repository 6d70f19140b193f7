/*
 * View contract that adds one callback receiving the DataBean nested inside FreeCourseBean.
 */
package com.music.classroom.iView.main;

import com.music.classroom.bean.main.FreeCourseBean;
import com.music.classroom.iView.base.BaseIView;

public interface FreeCourseIView extends BaseIView {
    void showFreeCourse(FreeCourseBean.DataBean freeCourseBean);
}
