/*
 * View contract that adds one callback receiving the DataBean nested inside ClockInRankBean.
 */
package com.music.classroom.iView.main;

import com.music.classroom.bean.main.ClockInRankBean;
import com.music.classroom.iView.base.BaseIView;

public interface ClockInRankIView extends BaseIView {
    void showClockInRank(ClockInRankBean.DataBean clockInRankBean);
}
