/*
 * View contract whose single added callback, showRecord, receives the DataBean nested inside
 * ClockInRecordBean.
 */
package com.music.classroom.iView.main;

import com.music.classroom.bean.main.ClockInRecordBean;
import com.music.classroom.iView.base.BaseIView;

public interface ClockInRecordIView extends BaseIView {
    void showRecord(ClockInRecordBean.DataBean dataBean);
}
