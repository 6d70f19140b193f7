/*
 * Loads the top and bottom lists for a Pei1v1IView from UrlConfig.get1v1Top and
 * UrlConfig.get1v1Bottom. Each method reads the stored token, sends the request through DataModel,
 * and parses a "data" array into AdsenseAddressBean.DataBean entries. When "code" is 200 it passes
 * the list to show1v1Top or show1v1Bottom. Failures and parse errors go to showErr. The presenter
 * holds no state, so the two requests are independent and their replies may arrive in either
 * order.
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

public class Pei1v1Presenter extends BasePresenter<Pei1v1IView> {

    /**
     * Guarded by isViewAttached: with no view, nothing is requested and no callback runs.
     */
    public void get1v1Top() {
        if (isViewAttached()) {
            String url = UrlConfig.get1v1Top;
            // The token is looked up under "token" in SpUtil, with an empty-string default, and is
            // sent with the request through token().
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
                                    // The "data" value is turned into text and parsed again as an
                                    // array; if it is absent or not an array, JSONException ends
                                    // in showErr.
                                    JSONArray array = new JSONArray(jsonObject.getString("data"));
                                    List<AdsenseAddressBean.DataBean> list = new ArrayList<>();
                                    for (int i = 0; i < array.length(); i++) {
                                        // Each element is re-parsed from its text, so an element
                                        // that is not a JSON object throws and no list is shown at
                                        // all.
                                        JSONObject jsonObject2 = new JSONObject(array.get(i).toString());
                                        // Five fields are copied per entry: id as an int, then
                                        // type, params, title and img as strings, in the bean's
                                        // constructor order.
                                        AdsenseAddressBean.DataBean bean = new AdsenseAddressBean.DataBean(
                                                JsonParseUtil.getInt(jsonObject2, "id"),
                                                JsonParseUtil.getStr(jsonObject2, "type"),
                                                JsonParseUtil.getStr(jsonObject2, "params"),
                                                JsonParseUtil.getStr(jsonObject2, "title"),
                                                JsonParseUtil.getStr(jsonObject2, "img")
                                        );
                                        list.add(bean);
                                    }
                                    // The list is passed on only after every element has parsed;
                                    // with an empty array the view still gets an empty list.
                                    getView().show1v1Top(list);
                                } else {
                                    // Non-200 codes only raise a toast with "msg"; showErr is
                                    // not called for them.
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                // Parse errors are logged, and the view gets showErr instead of
                                // data.
                                e.printStackTrace();
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String err) {
                            // A failed request reaches the view only as showErr, and err is not
                            // shown.
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Mirrors get1v1Top but uses UrlConfig.get1v1Bottom and show1v1Bottom; the two methods share
     * no data.
     */
    public void get1v1Bottom() {
        if (isViewAttached()) {
            String url = UrlConfig.get1v1Bottom;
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
                                    // As in get1v1Top, "data" must be a JSON array or parsing
                                    // fails.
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
                                    // A non-200 code shows "msg" as a toast. If "msg" is missing,
                                    // the getString call throws and the catch calls showErr.
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                // Parse errors are printed, and the view gets showErr in place of
                                // the bottom list.
                                e.printStackTrace();
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String err) {
                            // Request failures go to showErr, with the err text unused.
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
