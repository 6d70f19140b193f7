/*
 * View contract whose single added callback receives the DataBean nested inside RankPriceBean.
 */
package com.music.classroom.iView.main;

import com.music.classroom.bean.main.RankPriceBean;
import com.music.classroom.iView.base.BaseIView;

public interface RankPriceIView extends BaseIView {
    void showRankPrice(RankPriceBean.DataBean dataBean);
}
