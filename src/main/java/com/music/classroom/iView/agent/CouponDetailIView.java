/*
 * Coupon detail view: receives the inner DataBean of a CouponDetailBean.
 */
package com.music.classroom.iView.agent;

import com.music.classroom.bean.agent.CouponDetailBean;
import com.music.classroom.iView.base.BaseIView;

/**
 * 优惠券详情
 */
public interface CouponDetailIView extends BaseIView {
    void showCouponDetail(CouponDetailBean.DataBean dataBean);
}
