/*
 * View contract that adds one callback receiving the DataBean nested inside SendCodeBean.
 */
package com.music.classroom.iView.login;

import com.music.classroom.bean.login.SendCodeBean;
import com.music.classroom.iView.base.BaseIView;

/**
 * desc   :发送验证码
 */
public interface SendCodeIView extends BaseIView {
    void showCodeResult(SendCodeBean.DataBean code);
}
