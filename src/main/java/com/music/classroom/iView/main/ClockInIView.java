/*
 * Clock-in view contract: one callback carries the DataBean from GoClockInBean, while show202
 * carries only a message string.
 */
package com.music.classroom.iView.main;

import com.music.classroom.bean.main.GoClockInBean;
import com.music.classroom.iView.base.BaseIView;

public interface ClockInIView extends BaseIView {
    void showClockInResult(GoClockInBean.DataBean dataBean);
    void show202(String msg);
}
