/*
 * Loads two lists of AdsenseAddressBean.DataBean entries for a Pei1v1IView. getLearningTop
 * requests UrlConfig.getLearningTop and hands its result to show1v1Top; getLearningBottom requests
 * UrlConfig.getLearningBottom and hands its result to show1v1Bottom. Both follow the same request
 * and parsing flow as Pei1v1Presenter and differ from it only in their URLs. The presenter keeps
 * no state, so the two calls are independent and may be made in either order.
 */
package com.music.classroom.presenter.sing;

import com.music.classroom.bean.main.AdsenseAddressBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.sing.Pei1v1IView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.JsonParseUtil;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LearningPresenter extends BasePresenter<Pei1v1IView> {

    /**
     * Requests the top list. The view-attached check guards the whole request, and nothing runs
     * when it fails.
     */
    public void getLearningTop() {
        if (isViewAttached()) {
            String url = UrlConfig.getLearningTop;
            // The token is read from preferences under "token", with an empty string passed as the
            // default.
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.GetHeadModel")
                    .url(url)
                    .token(token)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onSuccess(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.getInt("code") == 200) {
                                    // "data" must hold a JSON array; it is read as text and parsed
                                    // again. An empty array gives an empty list, which still goes
                                    // to show1v1Top.
                                    JSONArray array = new JSONArray(jsonObject.getString("data"));
                                    List<AdsenseAddressBean.DataBean> list = new ArrayList<>();
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject jsonObject2 = new JSONObject(array.get(i).toString());
                                        // Each entry keeps id, type, params, title and img in this
                                        // constructor order. type and params are taken as strings
                                        // through getStr and are not interpreted here.
                                        AdsenseAddressBean.DataBean bean = new AdsenseAddressBean.DataBean(
                                                JsonParseUtil.getInt(jsonObject2, "id"),
                                                JsonParseUtil.getStr(jsonObject2, "type"),
                                                JsonParseUtil.getStr(jsonObject2, "params"),
                                                JsonParseUtil.getStr(jsonObject2, "title"),
                                                JsonParseUtil.getStr(jsonObject2, "img")
                                        );
                                        list.add(bean);
                                    }
                                    getView().show1v1Top(list);
                                } else {
                                    // Any code other than 200 only shows "msg" as a toast and
                                    // makes no call on the view; a missing "msg" throws and leads
                                    // to showErr.
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                // On malformed JSON, including a missing "code", the view gets
                                // showErr.
                                e.printStackTrace();
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String err) {
                            // Network or request failures go to showErr, and the err string is
                            // dropped.
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Works the same as getLearningTop apart from the URL and the view method, show1v1Bottom, that
     * receives the list, so any change to the parsing must be made in both.
     */
    public void getLearningBottom() {
        if (isViewAttached()) {
            String url = UrlConfig.getLearningBottom;
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.GetHeadModel")
                    .url(url)
                    .token(token)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onSuccess(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.getInt("code") == 200) {
                                    // The same expectation holds as for the top request: "data"
                                    // must be an array, and an element that is not an object
                                    // throws and ends in showErr.
                                    JSONArray array = new JSONArray(jsonObject.getString("data"));
                                    List<AdsenseAddressBean.DataBean> list = new ArrayList<>();
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject jsonObject2 = new JSONObject(array.get(i).toString());
                                        AdsenseAddressBean.DataBean bean = new AdsenseAddressBean.DataBean(
                                                JsonParseUtil.getInt(jsonObject2, "id"),
                                                JsonParseUtil.getStr(jsonObject2, "type"),
                                                JsonParseUtil.getStr(jsonObject2, "params"),
                                                JsonParseUtil.getStr(jsonObject2, "title"),
                                                JsonParseUtil.getStr(jsonObject2, "img")
                                        );
                                        list.add(bean);
                                    }
                                    getView().show1v1Bottom(list);
                                } else {
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                // A JSONException, including one from a missing "code", is printed
                                // and reported as showErr, and no list is shown.
                                e.printStackTrace();
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String err) {
                            // The err text is not used, so the view only learns that the request
                            // failed.
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
