package com.music.classroom.iView.music;

import com.music.classroom.bean.music.TrainingQuestionBean;
import com.music.classroom.iView.base.BaseIView;

import java.util.List;

/**
 * Screen contract for the questions of one training class. goToPay means the class is not bought,
 * go401 that the login has expired.
 */
public interface TrainingQuestionIView extends BaseIView {
    void showQuestion(List<TrainingQuestionBean.DataBean> list);
    void goToPay();
    void go401();
}
