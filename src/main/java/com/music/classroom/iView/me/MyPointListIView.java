/*
 * Extends BaseIView with showPointList, which takes nested MyPointListBean entries, plus
 * stopRefresh and notifyAdapter, which carry no data.
 */
package com.music.classroom.iView.me;

import com.music.classroom.bean.me.MyPointListBean;
import com.music.classroom.iView.base.BaseIView;

import java.util.List;

public interface MyPointListIView extends BaseIView {
    void showPointList(List<MyPointListBean.DataBeanX.DataBean> data);
    void stopRefresh();
    void notifyAdapter();
}
