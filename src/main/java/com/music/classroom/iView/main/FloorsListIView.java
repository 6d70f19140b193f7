/*
 * Floor list view contract: a list of FloorsListBean.DataBean entries, plus an argument-free
 * stopRefresh callback.
 */
package com.music.classroom.iView.main;

import com.music.classroom.bean.main.FloorsListBean;
import com.music.classroom.iView.base.BaseIView;

import java.util.List;

public interface FloorsListIView extends BaseIView {
    void showFloorsList(List<FloorsListBean.DataBean> dataBeans);
    void stopRefresh();
}
