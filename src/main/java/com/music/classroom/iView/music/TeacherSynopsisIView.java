package com.music.classroom.iView.music;

import com.music.classroom.bean.music.TeacherSynopsisBean;
import com.music.classroom.iView.base.BaseIView;

/**
 * Screen contract for a teacher's short profile.
 */
public interface TeacherSynopsisIView extends BaseIView {
    void showTeacherSynopsis(TeacherSynopsisBean.DataBean data);
}
