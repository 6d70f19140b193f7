/*
 * View contract that receives an openId and access token pair, with a separate showError callback.
 */
package com.music.classroom.iView.login;

import com.music.classroom.iView.base.BaseIView;

/**
 * desc   : 获取微信openid
 */
public interface IwxView extends BaseIView {
    void showOpenId(String openId,String accessToken);
    void showError();

}
