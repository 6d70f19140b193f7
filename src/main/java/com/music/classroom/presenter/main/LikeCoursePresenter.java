/*
 * Fetches a list from UrlConfig.getLikeCourse without a login token and passes it to a
 * LikeCourseIView as AdsenseAddressBean entries, each built from an element's id, type, params,
 * title and img. A 200 reply with a "data" array goes to showLikeCourse, and other codes show the
 * server's message in a toast. JSON errors and request failures call showErr.
 */
package com.music.classroom.presenter.main;

import com.music.classroom.bean.main.AdsenseAddressBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.main.LikeCourseIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.JsonParseUtil;
import com.music.classroom.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no state between calls, so each getLikeCourse call sends a fresh request.
 */
public class LikeCoursePresenter extends BasePresenter<LikeCourseIView> {

    /**
     * 得到猜你喜欢课程
     */
    public void getLikeCourse() {
        // With no attached view nothing is requested.
        if (isViewAttached()) {
            String url = UrlConfig.getLikeCourse;
            // Uses GetModel and never calls token(), so this method neither reads nor sends a
            // stored login token.
            DataModel.request("com.music.classroom.model.base.GetModel")
                    .url(url)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onSuccess(String data) {
                            try {
                                // A body that is not a JSON object, or one without a numeric code,
                                // ends in showErr.
                                JSONObject jsonObject=new JSONObject(data);
                                int code=jsonObject.getInt("code");
                                if (code==200){
                                    // "data" must be a JSON array here. An object makes the
                                    // JSONArray constructor throw, and the view gets only showErr.
                                    JSONArray dataJson=new JSONArray(jsonObject.getString("data"));
                                    List<AdsenseAddressBean.DataBean> dataBeans=new ArrayList<>();
                                    // Every element must be a JSON object. A non-object element
                                    // throws and ends parsing, and only showErr is called.
                                    for (int i = 0; i < dataJson.length(); i++) {
                                        JSONObject ordersJson=new JSONObject(dataJson.get(i).toString());
                                        dataBeans.add(new AdsenseAddressBean.DataBean(JsonParseUtil.getInt(ordersJson,"id"),
                                                JsonParseUtil.getStr(ordersJson,"type")
                                                ,JsonParseUtil.getStr(ordersJson,"params")
                                                ,JsonParseUtil.getStr(ordersJson,"title")
                                                ,JsonParseUtil.getStr(ordersJson,"img")));
                                    }
                                // An empty array still reaches the view, as an empty list.
                                getView().showLikeCourse(dataBeans);
                                }else {
                                    // If "msg" is missing, getString throws and the exception is
                                    // printed and reported through showErr.
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String e) {
                            // A failed request only calls showErr, and no toast is shown.
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
