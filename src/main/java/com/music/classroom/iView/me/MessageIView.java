/*
 * Extends BaseIView; here ShowMyCollectionList takes MessageBean entries, not collection beans,
 * and stopRefresh and notifyAdapter carry no data.
 */
package com.music.classroom.iView.me;

import com.music.classroom.bean.me.MessageBean;
import com.music.classroom.iView.base.BaseIView;

import java.util.List;

public interface MessageIView extends BaseIView {
    void ShowMyCollectionList(List<MessageBean.DataBeanXX.DataBeanX> data);
    void stopRefresh();
    void notifyAdapter();
}
