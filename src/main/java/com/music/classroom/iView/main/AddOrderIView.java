/*
 * View contract that reports an integer order id, plus a show401 callback with no arguments.
 */
package com.music.classroom.iView.main;

import com.music.classroom.iView.base.BaseIView;

public interface AddOrderIView extends BaseIView {
    void showOrderId(int orderId);
    void show401();
}
