package com.music.classroom.iView.music;

import com.music.classroom.bean.music.RealQuestionBean;
import com.music.classroom.iView.base.BaseIView;

/**
 * Screen contract for the questions of a mock real exam. showGoPay means the rank is not bought,
 * show401 that the login has expired.
 */
public interface RealQuestionIView extends BaseIView {
    void showRealQuestion(RealQuestionBean.DataBeanX dataBeanX);
    void showGoPay();
    void show401();
}
