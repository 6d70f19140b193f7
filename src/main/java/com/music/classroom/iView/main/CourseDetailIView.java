/*
 * View contract that adds one callback receiving the DataBean nested inside CourseDetailBean.
 */
package com.music.classroom.iView.main;

import com.music.classroom.bean.main.CourseDetailBean;
import com.music.classroom.iView.base.BaseIView;

public interface CourseDetailIView extends BaseIView {
    void showCourseDetail(CourseDetailBean.DataBean dataBean);
}
