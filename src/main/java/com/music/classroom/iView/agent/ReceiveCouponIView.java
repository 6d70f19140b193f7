/*
 * Reports to the view the result of receiving a coupon, without data.
 */
package com.music.classroom.iView.agent;

import com.music.classroom.iView.base.BaseIView;

/**
 * 领取优惠券
 */
public interface ReceiveCouponIView extends BaseIView {
    void showReceiveCouponResult();
}
