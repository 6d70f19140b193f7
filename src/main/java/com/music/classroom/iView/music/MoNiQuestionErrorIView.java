package com.music.classroom.iView.music;

import com.music.classroom.bean.music.MoNiQuestionErrorBean;
import com.music.classroom.iView.base.BaseIView;

import java.util.List;

/**
 * Screen contract for the paged list of practice rounds with mistakes. showQuestion gets null when
 * there is nothing to show; later pages are added to the same list and announced by notifyAdapter.
 */
public interface MoNiQuestionErrorIView extends BaseIView {
    void showQuestion(List<MoNiQuestionErrorBean.DataBeanX.DataBean> list);
    void notifyAdapter();
    void stopRefresh();
}
