/*
 * View contract that adds one callback receiving a list of ScheduleDetailBean.DataBean entries.
 */
package com.music.classroom.iView.main;

import com.music.classroom.bean.main.ScheduleDetailBean;
import com.music.classroom.iView.base.BaseIView;

import java.util.List;

public interface ScheduleDetailIView extends BaseIView {
    void showScheduleDetail(List<ScheduleDetailBean.DataBean> dataBeans);
}
