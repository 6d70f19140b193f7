package com.music.classroom.iView.music;

import com.music.classroom.holder.music.MyExamsFootBean;
import com.music.classroom.holder.music.MyExamsHeadBean;
import com.music.classroom.iView.base.BaseIView;

import java.util.List;

/**
 * Screen contract for the exam history of one college: a header (best score, exam count) and a
 * paged list. showExamsFoot gets null when there is nothing to show.
 */
public interface MyExamsIView extends BaseIView {
    void showExamsHead(MyExamsHeadBean.DataBean dataBean);
    void showExamsFoot(List<MyExamsFootBean.DataBeanX.DataBean> list);
    void notifyAdapter();
    void stopRefresh();
}
