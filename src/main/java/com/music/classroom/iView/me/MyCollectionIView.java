/*
 * Extends BaseIView with a callback that delivers a list of nested MyCollectionListBean entries,
 * plus stopRefresh and notifyAdapter, which carry no data.
 */
package com.music.classroom.iView.me;

import com.music.classroom.bean.me.MyCollectionListBean;
import com.music.classroom.iView.base.BaseIView;

import java.util.List;

public interface MyCollectionIView extends BaseIView {
    void ShowMyCollectionList(List<MyCollectionListBean.DataBeanX.DataBean> data);
    void stopRefresh();
    void notifyAdapter();
}
