/*
 * Extends BaseIView with one callback that hands an ActivationCodeInfoBean.DataBean object to the
 * implementing view.
 */
package com.music.classroom.iView.me;

import com.music.classroom.bean.me.ActivationCodeInfoBean;
import com.music.classroom.iView.base.BaseIView;

public interface ActivationCodeInfoIView extends BaseIView {
    void showActivationCodeInfo(ActivationCodeInfoBean.DataBean bean);
}
