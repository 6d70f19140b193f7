/*
 * View contract whose only added callback receives the DataBean nested inside LoginBean.
 */
package com.music.classroom.iView.login;

import com.music.classroom.bean.login.LoginBean;
import com.music.classroom.iView.base.BaseIView;

/**
 * desc   :登录
 */
public interface LoginIView extends BaseIView{
    void showLoginResult(LoginBean.DataBean loginBean);
}
