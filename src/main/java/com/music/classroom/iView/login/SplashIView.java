/*
 * Splash view contract that receives a list of AdsenseAddressBean.DataBean entries, the same
 * element type the ad-slot views use.
 */
package com.music.classroom.iView.login;

import com.music.classroom.bean.main.AdsenseAddressBean;
import com.music.classroom.iView.base.BaseIView;

import java.util.List;

/**
 * desc   :启动页展示Iview
 */
public interface SplashIView extends BaseIView {
    void showSplash(List<AdsenseAddressBean.DataBean> dataBeans);
}
