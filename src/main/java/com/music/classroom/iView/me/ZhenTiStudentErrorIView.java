/*
 * Extends BaseIView with showList, which takes nested ZhenTiStudentErrorBean entries, plus
 * stopRefresh and notifyAdapter, which carry no data.
 */
package com.music.classroom.iView.me;

import com.music.classroom.bean.me.ZhenTiStudentErrorBean;
import com.music.classroom.iView.base.BaseIView;

import java.util.List;

public interface ZhenTiStudentErrorIView extends BaseIView {
    void showList(List<ZhenTiStudentErrorBean.DataBeanX.DataBean> data);
    void stopRefresh();
    void notifyAdapter();
}
