package com.music.classroom.iView.me;

import com.music.classroom.bean.me.MySingListBean;
import com.music.classroom.iView.base.BaseIView;

import java.util.List;

/**
 * The int of both calls is the page just loaded.
 */
public interface MySingListIView extends BaseIView {
    void showPointList(List<MySingListBean.DataBeanX.DataBean> data,int page);
    void stopRefresh();
    void notifyAdapter(int page);
}
