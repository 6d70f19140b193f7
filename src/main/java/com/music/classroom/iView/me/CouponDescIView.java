/*
 * Extends BaseIView with one callback that passes a single String to showCouponDesc.
 */
package com.music.classroom.iView.me;

import com.music.classroom.iView.base.BaseIView;

public interface CouponDescIView extends BaseIView {
    void showCouponDesc(String data);
}
