/*
 * Extends BaseIView with one callback, showTeacherDetail, that receives a single
 * TeacherDetailBean.DataBean object.
 */
package com.music.classroom.iView.me;

import com.music.classroom.bean.me.TeacherDetailBean;
import com.music.classroom.iView.base.BaseIView;

public interface TeacherDetailIView extends BaseIView {
    void showTeacherDetail(TeacherDetailBean.DataBean bean);
}
