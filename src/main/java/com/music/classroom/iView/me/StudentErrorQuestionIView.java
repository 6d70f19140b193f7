/*
 * Extends BaseIView with one showList callback that takes StudentErrorQuestionBean.DataBean items
 * directly, with no DataBeanX level.
 */
package com.music.classroom.iView.me;

import com.music.classroom.bean.me.StudentErrorQuestionBean;
import com.music.classroom.iView.base.BaseIView;

import java.util.List;

public interface StudentErrorQuestionIView extends BaseIView {
    void showList(List<StudentErrorQuestionBean.DataBean> data);
}
