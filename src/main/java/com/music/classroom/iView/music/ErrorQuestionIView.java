package com.music.classroom.iView.music;

import com.music.classroom.bean.music.ErrorQuestionHeadBean;
import com.music.classroom.iView.base.BaseIView;

/**
 * Screen contract for the header of the error book of one college (avatar, name, total count).
 */
public interface ErrorQuestionIView extends BaseIView {
    void showErrorHead(ErrorQuestionHeadBean.DataBean data);
}
