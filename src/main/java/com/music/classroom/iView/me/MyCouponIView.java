/*
 * Extends BaseIView with one callback that hands a list of MyCouponBean.DataBeanX.DataBean items
 * to the implementing view.
 */
package com.music.classroom.iView.me;

import com.music.classroom.bean.me.MyCouponBean;
import com.music.classroom.iView.base.BaseIView;

import java.util.List;

public interface MyCouponIView extends BaseIView {
    void showMyCoupon(List<MyCouponBean.DataBeanX.DataBean> data);
}
