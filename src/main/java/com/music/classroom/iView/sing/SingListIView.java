package com.music.classroom.iView.sing;

import com.music.classroom.bean.sing.SingListBean;
import com.music.classroom.iView.base.BaseIView;

import java.util.List;

/**
 * Screen contract for the paged list of songs of one rank. showSingList gets null when there is
 * nothing to show; the int of both calls is the page just loaded.
 */
public interface SingListIView extends BaseIView {
    void showSingList(List<SingListBean.DataBeanX.DataBean> list, int page);
    void notifyAdapter(int page);
    void stopRefresh();
}
