/*
 * View contract that adds one callback receiving a whole WeChatUserInfoBean rather than a nested
 * DataBean.
 */
package com.music.classroom.iView.login;

import com.music.classroom.bean.login.WeChatUserInfoBean;
import com.music.classroom.iView.base.BaseIView;

/**
 * desc   :微信登录
 */
public interface UserInfoWeChatIView extends BaseIView {
    void showUserInfo(WeChatUserInfoBean weChatUserInfoBean);
}
