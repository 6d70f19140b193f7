/*
 * View contract that adds one callback receiving a list of CourseTimeBean.DataBean entries.
 */
package com.music.classroom.iView.main;

import com.music.classroom.bean.main.CourseTimeBean;
import com.music.classroom.iView.base.BaseIView;

import java.util.List;

public interface CourseTimeIView extends BaseIView {
    void showCourseTime(List<CourseTimeBean.DataBean> dataBeans);
}
