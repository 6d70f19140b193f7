/*
 * Extends BaseIView with showUserInfo, which takes one UserInfoBean.DataBean, and a separate
 * show401 callback that takes no arguments.
 */
package com.music.classroom.iView.me;

import com.music.classroom.bean.me.UserInfoBean;
import com.music.classroom.iView.base.BaseIView;

public interface UserInfoIView extends BaseIView {
    void showUserInfo(UserInfoBean.DataBean bean);
    void show401();
}
