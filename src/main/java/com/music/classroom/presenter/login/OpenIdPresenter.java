/*
 * Exchanges a WeChat authorization code for an openid and access token with a GET request, then
 * passes both to an attached IwxView through showOpenId. A failed request calls showError.
 */
package com.music.classroom.presenter.login;

import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.login.IwxView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenIdPresenter extends BasePresenter<IwxView> {

    public void getOpenId(String code) {
        if (isViewAttached()) {

            // The code is appended directly after UrlConfig.getWXOpenId with no separator,
            // followed by the fixed grant_type parameter.
            String url = UrlConfig.getWXOpenId + code + "&grant_type=authorization_code";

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

                                // No "code" field is checked here; the reply is read directly, and
                                // a missing "openid" or "access_token" throws JSONException.
                                String openId = object.getString("openid");
                                String accessToken = object.getString("access_token");

                                getView().showOpenId(openId, accessToken);

                            } catch (JSONException e) {
                                // On a parse error only the stack trace is printed; no view method
                                // is called, so the view receives neither a result nor an error.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            getView().showError();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
