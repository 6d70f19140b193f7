/*
 * Extends BaseIView with showQRCode, which takes one QRCodeBean.DataBean, and a separate show401
 * callback that takes no arguments.
 */
package com.music.classroom.iView.me;

import com.music.classroom.bean.me.QRCodeBean;
import com.music.classroom.iView.base.BaseIView;

public interface QRCodeIView extends BaseIView {
    void showQRCode(QRCodeBean.DataBean data );
    void show401();
}
