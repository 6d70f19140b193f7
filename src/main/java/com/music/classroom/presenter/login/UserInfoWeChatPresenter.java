/*
 * Fetches a WeChat user's profile with a GET request using an access token and openid, and passes
 * it to an attached UserInfoWeChatIView as a WeChatUserInfoBean. Unlike the presenters in this
 * package that check a "code" field, this reply is read straight from the top-level object.
 */
package com.music.classroom.presenter.login;

import com.music.classroom.bean.login.WeChatUserInfoBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.login.UserInfoWeChatIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.JsonParseUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoWeChatPresenter extends BasePresenter<UserInfoWeChatIView> {

    public void getUserInfo(String openId, String accessToken) {
        if (isViewAttached()) {

            // The access token is appended directly after UrlConfig.geWeChatUserInfo, then the
            // openid under the parameter name "openId".
            String url = UrlConfig.geWeChatUserInfo + accessToken + "&openId=" + openId;

            DataModel.request("com.music.classroom.model.base.GetModel")
                    .url(url)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onSuccess(String result) {
                            try {
                                JSONObject object = new JSONObject(result);

                                // Arguments are positional: openid, nickname, sex, language, city,
                                // province, country, headimgurl, unionid; sex is read as an int.
                                WeChatUserInfoBean weChatUserInfoBean = new WeChatUserInfoBean(

                                        JsonParseUtil.getStr(object, "openid"),
                                        JsonParseUtil.getStr(object, "nickname"),
                                        JsonParseUtil.getInt(object, "sex"),
                                        JsonParseUtil.getStr(object, "language"),
                                        JsonParseUtil.getStr(object, "city"),
                                        JsonParseUtil.getStr(object, "province"),
                                        JsonParseUtil.getStr(object, "country"),
                                        JsonParseUtil.getStr(object, "headimgurl"),
                                        JsonParseUtil.getStr(object, "unionid")

                                );
                                getView().showUserInfo(weChatUserInfoBean);
                            } catch (JSONException e) {
                                // A body that is not valid JSON only prints the stack trace; the
                                // view is not notified.
                                e.printStackTrace();
                            }
                        }

                        // A failed request is not passed on either, since this callback has no
                        // body.
                        @Override
                        public void onFailure(String error) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
