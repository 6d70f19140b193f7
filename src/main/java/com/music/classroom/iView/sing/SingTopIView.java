package com.music.classroom.iView.sing;

import com.music.classroom.bean.main.AdsenseAddressBean;
import com.music.classroom.iView.base.BaseIView;

import java.util.List;

/**
 * Screen contract for the advert slots of the sight-singing pages; every slot gets the same item
 * type, so only the method called tells them apart.
 */
public interface SingTopIView extends BaseIView {
    void showSingTop(List<AdsenseAddressBean.DataBean> list);
    void showSingBottom(List<AdsenseAddressBean.DataBean> list);
    void showSingBanner(List<AdsenseAddressBean.DataBean> list);
    void showSingNotice(List<AdsenseAddressBean.DataBean> list);
    void stopRefresh();
}
