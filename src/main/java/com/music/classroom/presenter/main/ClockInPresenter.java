/*
 * Posts a clock-in request carrying only the stored token and no body parameters. A code-200 reply
 * becomes one GoClockInBean.DataBean built from the data object and its four nested objects, which
 * goes to showClockInResult. Code 202 passes the server's msg to show202, 401 calls Request401,
 * and other codes toast msg. A parse failure or network failure ends in showErr, and nothing is
 * sent unless the view is attached.
 */
package com.music.classroom.presenter.main;

import com.music.classroom.bean.main.GoClockInBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.main.ClockInIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.JsonParseUtil;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ClockInPresenter extends BasePresenter<ClockInIView> {
    public void goClockIn() {
        if (isViewAttached()) {
            // 1.发起网络请求
            // 1.url
            String url = UrlConfig.goClockIn;
            // 2.token
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            // Unlike the order request, no parameter lists are set, so the body holds only what
            // this model sends by itself.
            DataModel.request("com.music.classroom.model.base.PostHeadNoModel")
                    .url(url)
                    .token(token)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onSuccess(String jSon) {
                            // 3.处理返回值
                            try {
                                JSONObject response = new JSONObject(jSon);
                                if (response.getInt("code") == 200) {
                                    // data must hold all four nested objects: sayings, sign_data,
                                    // user and share. If any is missing, getString throws, the
                                    // catch prints it and calls showErr, and showClockInResult is
                                    // never called.
                                    JSONObject obj = new JSONObject(response.getString("data"));
                                    // sayings gives author then content to its bean.
                                    JSONObject obj_sayings = new JSONObject(obj.getString("sayings"));
                                    GoClockInBean.DataBean.SayingsBean sayingsBean = new GoClockInBean.DataBean.SayingsBean(
                                            JsonParseUtil.getStr(obj_sayings, "author"), JsonParseUtil.getStr(obj_sayings, "content"));

                                    // sign_data fields go in the order id, created_at, updated_at,
                                    // user_id, continue_sign_days, total_sign_days. The two
                                    // timestamps stay strings, and the day counts are read as
                                    // ints.
                                    JSONObject obj_sign_data = new JSONObject(obj.getString("sign_data"));
                                    GoClockInBean.DataBean.SignDataBean signDataBean = new
                                            GoClockInBean.DataBean.SignDataBean(
                                            JsonParseUtil.getInt(obj_sign_data, "id"), JsonParseUtil.getStr(obj_sign_data, "created_at"),
                                            JsonParseUtil.getStr(obj_sign_data, "updated_at"), JsonParseUtil.getInt(obj_sign_data, "user_id"),
                                            JsonParseUtil.getInt(obj_sign_data, "continue_sign_days"), JsonParseUtil.getInt(obj_sign_data, "total_sign_days")
                                    );
                                    // user gives age as an int and avatar and name as strings.
                                    JSONObject obj_user = new JSONObject(obj.getString("user"));
                                    GoClockInBean.DataBean.UserBean userBean = new
                                            GoClockInBean.DataBean.UserBean(
                                            JsonParseUtil.getInt(obj_user, "age"), JsonParseUtil.getStr(obj_user, "avatar"),
                                            JsonParseUtil.getStr(obj_user, "name")
                                    );
                                    // share gives desc, thumb, title and url, all as strings.
                                    JSONObject obj_share = new JSONObject(obj.getString("share"));
                                    GoClockInBean.DataBean.ShareBean shareBean = new
                                            GoClockInBean.DataBean.ShareBean(
                                            JsonParseUtil.getStr(obj_share, "desc"), JsonParseUtil.getStr(obj_share, "thumb"),
                                            JsonParseUtil.getStr(obj_share, "title"), JsonParseUtil.getStr(obj_share, "url")
                                    );
                                    // erweima is read from the outer data object, not from a
                                    // nested one. The nested beans go in the fixed order sayings,
                                    // sign data, user, share.
                                    GoClockInBean.DataBean bean = new GoClockInBean.DataBean(
                                            JsonParseUtil.getStr(obj, "erweima"), sayingsBean, signDataBean, userBean, shareBean);
                                    getView().showClockInResult(bean);
                                } else if (response.getInt("code") == 202) {
                                    // A 202 reply must carry msg; without it getString throws, and
                                    // the view gets showErr instead of show202.
                                    getView().show202(response.getString("msg"));
                                } else if (response.getInt("code") == 401) {
                                    // Here the stored token is left as it is; only the view is
                                    // told.
                                    getView().Request401();
                                } else{
                                    ToastUtils.show(response.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String jSon) {
                            // No refresh is stopped here; a failed clock-in only reports the
                            // error.
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
