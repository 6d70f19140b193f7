package com.music.classroom.iView.music;

import com.music.classroom.bean.music.ErrorSingleQuestionBean;
import com.music.classroom.iView.base.BaseIView;

/**
 * Screen contract for one question of the error book, fetched by its id.
 */
public interface ErrorSingleQuestionIView extends BaseIView {
    void showQuestion(ErrorSingleQuestionBean.DataBean bean);
}
