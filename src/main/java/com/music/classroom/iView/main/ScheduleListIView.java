/*
 * View contract whose only added callback receives a list of ScheduleListBean.DataBean entries.
 */
package com.music.classroom.iView.main;

import com.music.classroom.bean.main.ScheduleListBean;
import com.music.classroom.iView.base.BaseIView;

import java.util.List;

public interface ScheduleListIView extends BaseIView {
    void showScheduleList(List<ScheduleListBean.DataBean> dataBeans);
}
