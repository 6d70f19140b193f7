package com.music.classroom.iView.music;

import com.music.classroom.bean.music.UniversityBean;
import com.music.classroom.iView.base.BaseIView;

import java.util.List;

/**
 * Screen contract for the list of colleges, in server order.
 */
public interface UniversityIView extends BaseIView {
    void showUniversity(List<UniversityBean.DataBean> list);
}
