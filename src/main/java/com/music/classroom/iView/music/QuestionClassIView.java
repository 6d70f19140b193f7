package com.music.classroom.iView.music;

import com.music.classroom.bean.music.QuestionClassBean;
import com.music.classroom.iView.base.BaseIView;

import java.util.List;

/**
 * Screen contract for the question classes of one rank. code is the response code, which tells the
 * screen whether the user may open a class.
 */
public interface QuestionClassIView extends BaseIView {
    void showQuestionClass(List<QuestionClassBean.DataBean> list, int code);
}
