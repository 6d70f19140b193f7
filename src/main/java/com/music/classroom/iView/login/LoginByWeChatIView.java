/*
 * View contract whose one added callback delivers the DataBean nested inside LoginByWeChatBean.
 */
package com.music.classroom.iView.login;

import com.music.classroom.bean.login.LoginByWeChatBean;
import com.music.classroom.iView.base.BaseIView;

/**
 * desc   :微信登录
 */
public interface LoginByWeChatIView extends BaseIView {

    void showShowResult(LoginByWeChatBean.DataBean DataBean);
}
