package com.music.classroom.iView.music;

import com.music.classroom.bean.music.RealScoreBean;
import com.music.classroom.iView.base.BaseIView;

/**
 * Screen contract for the score of a handed-in mock real exam; time is the exam time that was sent.
 */
public interface RealScoreIView extends BaseIView {
    void showRealScore(RealScoreBean.DataBean dataBean, String time);
    void show401();
}
