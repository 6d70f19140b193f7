package com.music.classroom.iView.music;

import com.music.classroom.bean.music.MusicHomeBean;
import com.music.classroom.iView.base.BaseIView;

import java.util.List;

/**
 * Screen contract for the question-bank home: the colleges with their grade goods.
 */
public interface MusicHomeIView extends BaseIView {
    void showMemberCenter(List<MusicHomeBean.DataBean> list);
    void stopRefresh();
}
