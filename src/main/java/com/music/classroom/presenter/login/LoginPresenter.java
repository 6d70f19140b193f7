/*
 * Logs in with a phone number and password, also sending the push registration id stored on the
 * device, and hands the parsed session to an attached LoginIView. On a JSON "code" of 200 the
 * nested "data" and "user" objects are read into a LoginBean.DataBean holding the token and user
 * fields and passed to showLoginResult; any other code toasts the server's "msg". A failed request
 * or a parse error calls showErr.
 */
package com.music.classroom.presenter.login;

import com.music.classroom.bean.login.LoginBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.login.LoginIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.JsonParseUtil;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter extends BasePresenter<LoginIView> {

    public void login(String phone, String pwd) {
        // The view must be attached before its context is used to read stored preferences;
        // otherwise nothing happens.
        if (isViewAttached()) {

            String url = UrlConfig.login;
            // An empty string is sent as registration_id when no "jpush_id" has been stored.
            String jpushId = SpUtil.getInstance(getView().getContext()).getString("jpush_id", "");
            DataModel.request("com.music.classroom.model.base.PostModel")
                    .url(url)
                    .paramKey("phone", "password","registration_id")
                    .paramValue(phone, pwd, jpushId)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onSuccess(String result) {

                            try {
                                JSONObject object = new JSONObject(result);

                                if (object.getInt("code") == 200) {

                                    // "data" is fetched as text and parsed again, then "user" is
                                    // taken from it the same way; a missing key throws
                                    // JSONException and reaches showErr.
                                    JSONObject data = new JSONObject(object.getString("data"));
                                    JSONObject user = new JSONObject(data.getString("user"));

                                    // This UserBean takes id first and includes birth and address,
                                    // an order different from the WeChat login's UserBean;
                                    // arguments are positional.
                                    LoginBean.DataBean.UserBean userBean = new LoginBean.DataBean.UserBean(
                                            JsonParseUtil.getInt(user,"id"),
                                            JsonParseUtil.getStr(user,"name"),
                                            JsonParseUtil.getStr(user,"avatar"),
                                            JsonParseUtil.getStr(user,"phone"),
                                            JsonParseUtil.getInt(user,"sex"),
                                            JsonParseUtil.getStr(user,"birth"),
                                            JsonParseUtil.getStr(user,"address"),
                                            JsonParseUtil.getStr(user,"created_at"),
                                            JsonParseUtil.getStr(user,"updated_at")
                                    );


                                    // The token comes from the "data" object, not from "user"; it
                                    // is read with getString while the user fields use getStr.
                                    LoginBean.DataBean dataBean = new LoginBean.DataBean(
                                        JsonParseUtil.getString(data,"token"),
                                        userBean);

                                    getView().showLoginResult(dataBean);

                                } else {

                                    ToastUtils.show(object.getString("msg"));

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

}
