/*
 * View contract whose showCourseType callback receives a list of CourseTypeBean.DataBean entries.
 */
package com.music.classroom.iView.main;

import com.music.classroom.bean.main.CourseTypeBean;
import com.music.classroom.iView.base.BaseIView;

import java.util.List;

public interface CourseTypeIView extends BaseIView {
    void showCourseType(List<CourseTypeBean.DataBean> dataBeans);
}
