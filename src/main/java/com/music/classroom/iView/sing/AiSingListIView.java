package com.music.classroom.iView.sing;

import com.music.classroom.bean.sing.AiSingListBean;
import com.music.classroom.iView.base.BaseIView;

import java.util.List;

/**
 * Screen contract for the sight-singing colleges with their rank goods, shown once the service is
 * bought.
 */
public interface AiSingListIView extends BaseIView {
    void showAiSingList(List<AiSingListBean.DataBean> list);
}
