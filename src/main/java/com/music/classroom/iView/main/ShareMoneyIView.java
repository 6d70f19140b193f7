/*
 * View contract whose single added callback receives a list of ShareMoneyBean.DataBean course
 * entries.
 */
package com.music.classroom.iView.main;

import com.music.classroom.bean.main.ShareMoneyBean;
import com.music.classroom.iView.base.BaseIView;

import java.util.List;

public interface ShareMoneyIView extends BaseIView  {
    void showShareMoneyCourse(List<ShareMoneyBean.DataBean> shareCourses);
}
