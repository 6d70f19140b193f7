package com.music.classroom.iView.sing;

import com.music.classroom.bean.main.AdsenseAddressBean;
import com.music.classroom.iView.base.BaseIView;

import java.util.List;

/**
 * Screen contract for the top and bottom advert images of the one-to-one and learning pages.
 */
public interface Pei1v1IView extends BaseIView {
    void show1v1Top(List<AdsenseAddressBean.DataBean> list);
    void show1v1Bottom(List<AdsenseAddressBean.DataBean> list);
}
