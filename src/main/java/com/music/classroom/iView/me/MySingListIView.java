package com.music.classroom.iView.me;

import com.music.classroom.bean.me.MySingListBean;
import com.music.classroom.iView.base.BaseIView;

import java.util.List;

/**
 * The same kind of int status goes with both the rows and the adapter notify call.
 */
public interface MySingListIView extends BaseIView {
    void showPointList(List<MySingListBean.DataBeanX.DataBean> data,int status);
    void stopRefresh();
    void notifyAdapter(int status);
}
