package com.music.classroom.iView.music;

import com.music.classroom.bean.music.MoNiErrorQuestionBean;
import com.music.classroom.iView.base.BaseIView;

import java.util.List;

/**
 * Screen contract for the wrong answers of one practice round (question id and the option picked).
 */
public interface MoNiErrorQuestionIView extends BaseIView {
    void showMoNiErrorQuestionList(List<MoNiErrorQuestionBean.DataBean> list);
    void notifyAdapter();
    void stopRefresh();
}
