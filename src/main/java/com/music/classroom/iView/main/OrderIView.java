/*
 * Order view contract: an integer order id, plus three argument-free callbacks, show401, show208
 * and show209.
 */
package com.music.classroom.iView.main;

import com.music.classroom.iView.base.BaseIView;

public interface OrderIView extends BaseIView {
    void showOrderId(int orderId);
    void show401();
    void show208();
    void show209();
}
