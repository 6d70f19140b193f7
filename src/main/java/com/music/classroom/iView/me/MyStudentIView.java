/*
 * Extends BaseIView with a callback that delivers nested MyStudentBean entries and with
 * stopRefresh and notifyAdapter, which carry no data. It also declares a separate show401 callback
 * that takes no arguments.
 */
package com.music.classroom.iView.me;

import com.music.classroom.bean.me.MyStudentBean;
import com.music.classroom.iView.base.BaseIView;

import java.util.List;

public interface MyStudentIView extends BaseIView {
    void showMyStudent(List<MyStudentBean.DataBeanX.DataBean> data);
    void stopRefresh();
    void notifyAdapter();
    void show401();
}
