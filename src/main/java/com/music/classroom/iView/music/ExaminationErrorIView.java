package com.music.classroom.iView.music;

import com.music.classroom.bean.music.ExaminationErrorListBean;
import com.music.classroom.iView.base.BaseIView;

import java.util.List;

/**
 * Screen contract for the wrong answers of one mock real exam (question id and the option picked).
 */
public interface ExaminationErrorIView extends BaseIView {
    void showExaminationErrorList(List<ExaminationErrorListBean.DataBean> list);
}
