/*
 * Sends one POST order request carrying eight form parameters and the stored token, then routes
 * the JSON reply to the attached OrderIView. Code 200 passes the integer in data to showOrderId,
 * and 401, 208 and 209 each have their own callback. Any other code toasts msg, and a parse or
 * network failure ends in showErr. Nothing is sent unless a view is attached when addOrder runs.
 */
package com.music.classroom.presenter.main;

import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.main.OrderIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AddOrderPresenter extends BasePresenter<OrderIView> {
    public void addOrder(int courseId, String type, int sku_id, int timeId, int scheduleId,
                         int isUseBalance, int couponId, String serviceGoodsIds) {
        if (isViewAttached()) {
            // 1.发起网络请求
            // 1.url
            String url = UrlConfig.addOrder;
            // 2.token
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            // Keys and values are two lists written in the same order, eight entries each, so a
            // new parameter must go into both at the same position. Int arguments become text
            // through + "" (courseId 12 gives "12"); type and serviceGoodsIds are passed as given.
            DataModel.request("com.music.classroom.model.base.PostHeadModel")
                    .url(url)
                    .token(token)
                    .paramKey("course_id", "type", "sku_id", "time_id", "schedule_id", "is_use_balance", "coupon_id", "service_goods_ids")
                    .paramValue(courseId + "", type, sku_id + "", timeId + "", scheduleId + "", isUseBalance + "", couponId + "", serviceGoodsIds)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onSuccess(String jSon) {
                            // 3.处理返回值
                            try {
                                JSONObject response = new JSONObject(jSon);
                                // getInt throws if code or data is missing or not a number. The
                                // catch prints the trace and calls showErr.
                                if (response.getInt("code") == 200) {
                                    // data must be a number here; an order id that is a string or
                                    // object makes getInt throw and lands in showErr.
                                    getView().showOrderId(response.getInt("data"));
                                }else if (response.getInt("code") == 401) {
                                    // The 401, 208 and 209 callbacks receive no message from the
                                    // reply, and the stored token is left as it is.
                                    getView().show401();
                                }else if (response.getInt("code") == 208) {
                                    getView().show208();
                                }else if (response.getInt("code") == 209) {
                                    getView().show209();
                                } else {
                                    ToastUtils.show(response.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String jSon) {
                            // This presenter has no refresh to stop, so failure only reports the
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
