/*
 * Extends BaseIView with a callback that delivers a list of nested MyFollowBean entries, plus
 * stopRefresh and notifyAdapter, which carry no data.
 */
package com.music.classroom.iView.me;

import com.music.classroom.bean.me.MyFollowBean;
import com.music.classroom.iView.base.BaseIView;

import java.util.List;

public interface MyFollowIView extends BaseIView {
    void showMyFollowList(List<MyFollowBean.DataBeanX.DataBean> data);
    void stopRefresh();
    void notifyAdapter();
}
