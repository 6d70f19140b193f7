/*
 * Fetches splash-screen entries with a GET request and delivers them to an attached SplashIView as
 * a list of AdsenseAddressBean.DataBean. On a JSON "code" of 200 each element of the "data" array
 * becomes one bean, in array order, and the full list goes to showSplash; any other code toasts
 * "msg"; a failed request or parse error calls showErr.
 */
package com.music.classroom.presenter.login;

import com.music.classroom.bean.main.AdsenseAddressBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.login.SplashIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.JsonParseUtil;
import com.music.classroom.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashPresenter extends BasePresenter<SplashIView> {

    public void getSplash() {
        if (isViewAttached()) {

            String url = UrlConfig.getAppSplash;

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

                                if (object.getInt("code") == 200) {

                                    // "data" must be a JSON array; its text is fetched and parsed
                                    // again as a JSONArray, and an object or a missing key throws
                                    // JSONException.
                                    JSONArray data = new JSONArray(object.getString("data"));


                                    // The list is built fresh for each reply; for an empty array
                                    // showSplash still runs, with an empty list.
                                    List<AdsenseAddressBean.DataBean> mList = new ArrayList<>();

                                    for (int i = 0; i < data.length(); i++) {

                                        // Each element is converted to text and reparsed, so a
                                        // non-object element such as a number throws JSONException
                                        // and aborts the whole list.
                                        JSONObject items = new JSONObject(data.get(i).toString());

                                        // For example, a data array of two objects yields two
                                        // beans in the same order, each holding id, type, params,
                                        // title and img.
                                        mList.add(new AdsenseAddressBean.DataBean(
                                                JsonParseUtil.getInt(items, "id"),
                                                JsonParseUtil.getStr(items, "type"),
                                                JsonParseUtil.getStr(items, "params"),
                                                JsonParseUtil.getStr(items, "title"),
                                                JsonParseUtil.getStr(items, "img")
                                        ));

                                    }

                                    getView().showSplash(mList);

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
