/*
 * Ad-slot view contract in which eight callbacks each take a list of AdsenseAddressBean.DataBean,
 * so one element type feeds the banner, main icon, main image, main middle, optimization, question
 * image, question banner and service slots. stopRefresh is separate and takes no data, so ending a
 * refresh does not depend on which list callbacks were made.
 */
package com.music.classroom.iView.main;

import com.music.classroom.bean.main.AdsenseAddressBean;
import com.music.classroom.iView.base.BaseIView;

import java.util.List;

/**
 * desc   :图标位广告栏
 */
public interface AdsenseAddressIView extends BaseIView {
    void showBanner(List<AdsenseAddressBean.DataBean> addressBeans);
    void showMainIcon(List<AdsenseAddressBean.DataBean> addressBeans);
    void showMainImg(List<AdsenseAddressBean.DataBean> addressBeans);
    void showMainMiddle(List<AdsenseAddressBean.DataBean> addressBeans);
    void showOptimization(List<AdsenseAddressBean.DataBean> addressBeans);
    void showQuestionImg(List<AdsenseAddressBean.DataBean> addressBeans);
    void showQuestionBanner(List<AdsenseAddressBean.DataBean> addressBeans);
    void showService(List<AdsenseAddressBean.DataBean> addressBeans);
    void stopRefresh();
}
