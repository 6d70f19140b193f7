/*
 * Its showCourseType takes a single CourseInfoBean.DataBean, unlike the list-taking method of the
 * same name in CourseTypeIView.
 */
package com.music.classroom.iView.main;

import com.music.classroom.bean.main.CourseInfoBean;
import com.music.classroom.iView.base.BaseIView;

public interface CourseInfoIView extends BaseIView {
    void showCourseType(CourseInfoBean.DataBean dataBean);
}
