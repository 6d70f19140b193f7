package com.music.classroom.iView.music;

import com.music.classroom.bean.music.SpecialPracticeBean;
import com.music.classroom.iView.base.BaseIView;

import java.util.List;

/**
 * Screen contract for the ranks (grades) of one college.
 */
public interface SpecialPracticeIView extends BaseIView {
    void showSpecialPracticeList(List<SpecialPracticeBean.DataBean> list);
}
