/*
 * Asks the server for WeChat payment parameters for an order and hands them to the view as one
 * WeChatPayBean.DataBean. Three methods share the same flow and parsing and differ in the
 * configured URL they append the order id to. Each sends an authenticated GET, maps appid,
 * partnerid, prepayid, timestamp, noncestr, package and sign from "data", and calls
 * showWeChatResult on code 200. Only getPayResult also treats code 206 as its own case and calls
 * show206; the others toast "msg" for it. Each method does nothing when no view is attached.
 */
package com.music.classroom.presenter.main;

import com.music.classroom.bean.main.WeChatPayBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.main.WeChatPayIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.JsonParseUtil;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatPayPresenter extends BasePresenter<WeChatPayIView> {

    /**
     * orderId is appended as text, so 15 requests UrlConfig.weChatPay followed by "15".
     */
    public void getPayResult(int orderId) {
        if (isViewAttached()) {
            String url = UrlConfig.weChatPay + orderId;
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.GetHeadModel").token(token).url(url).execute(new BaseCallback<String>() {
                @Override
                public void onBefore() {

                }

                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        // Code 200 is tested first. The else-if reads the same field again to test
                        // for 206, and any other code falls through to the toast.
                        if (obj.getInt("code") == 200) {
                            JSONObject data = new JSONObject(obj.getString("data"));

                            // All seven values are read as strings, timestamp included, and are
                            // passed in this fixed order to the bean constructor.
                            WeChatPayBean.DataBean wechatResult = new WeChatPayBean.DataBean(
                                    JsonParseUtil.getStr(data, "appid"),
                                    JsonParseUtil.getStr(data, "partnerid"),
                                    JsonParseUtil.getStr(data, "prepayid"),
                                    JsonParseUtil.getStr(data, "timestamp"),
                                    JsonParseUtil.getStr(data, "noncestr"),
                                    JsonParseUtil.getStr(data, "package"),
                                    JsonParseUtil.getStr(data, "sign")
                            );

                            getView().showWeChatResult(wechatResult);

                        } else if (obj.getInt("code") == 206) {
                            // No data from the response is passed along; the view is only told
                            // that the server answered 206.
                            getView().show206();
                        } else {
                            ToastUtils.show(obj.getString("msg"));
                        }
                    } catch (JSONException e) {
                        // A malformed body, or a missing "code" or "msg", is logged and gives
                        // the view showErr.
                        e.printStackTrace();
                        getView().showErr();
                    }
                }

                @Override
                public void onFailure(String msg) {
                    getView().showErr();
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Same flow as getPayResult but against UrlConfig.weChatPayService; there is no 206 branch
     * here, so that code only produces a toast of "msg".
     */
    public void getPayResultService(int orderId) {
        if (isViewAttached()) {
            String url = UrlConfig.weChatPayService + orderId;
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.GetHeadModel").token(token).url(url).execute(new BaseCallback<String>() {
                @Override
                public void onBefore() {

                }

                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (obj.getInt("code") == 200) {
                            // "data" must hold a JSON object; without one, the catch below reports
                            // showErr.
                            JSONObject data = new JSONObject(obj.getString("data"));

                            WeChatPayBean.DataBean wechatResult = new WeChatPayBean.DataBean(
                                    JsonParseUtil.getStr(data, "appid"),
                                    JsonParseUtil.getStr(data, "partnerid"),
                                    JsonParseUtil.getStr(data, "prepayid"),
                                    JsonParseUtil.getStr(data, "timestamp"),
                                    JsonParseUtil.getStr(data, "noncestr"),
                                    JsonParseUtil.getStr(data, "package"),
                                    JsonParseUtil.getStr(data, "sign")
                            );

                            getView().showWeChatResult(wechatResult);

                        } else {
                            ToastUtils.show(obj.getString("msg"));
                        }
                    } catch (JSONException e) {
                        // A malformed body, or a missing "code", "data" or "msg", is logged here
                        // and ends in showErr.
                        e.printStackTrace();
                        getView().showErr();
                    }
                }

                @Override
                public void onFailure(String msg) {
                    getView().showErr();
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Same flow against UrlConfig.getCourseServiceWeChat; like getPayResultService, it has no 206
     * branch, so that code only toasts "msg".
     */
    public void getCourseServiceWeChat(int orderId) {
        if (isViewAttached()) {
            String url = UrlConfig.getCourseServiceWeChat + orderId;
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.GetHeadModel").token(token).url(url).execute(new BaseCallback<String>() {
                @Override
                public void onBefore() {

                }

                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (obj.getInt("code") == 200) {
                            JSONObject data = new JSONObject(obj.getString("data"));

                            WeChatPayBean.DataBean wechatResult = new WeChatPayBean.DataBean(
                                    JsonParseUtil.getStr(data, "appid"),
                                    JsonParseUtil.getStr(data, "partnerid"),
                                    JsonParseUtil.getStr(data, "prepayid"),
                                    JsonParseUtil.getStr(data, "timestamp"),
                                    JsonParseUtil.getStr(data, "noncestr"),
                                    JsonParseUtil.getStr(data, "package"),
                                    JsonParseUtil.getStr(data, "sign")
                            );

                            // All three methods pass the same bean type to showWeChatResult, so
                            // the view handles their results through one callback.
                            getView().showWeChatResult(wechatResult);

                        } else {
                            ToastUtils.show(obj.getString("msg"));
                        }
                    } catch (JSONException e) {
                        // Parse errors are logged and reported through showErr.
                        e.printStackTrace();
                        getView().showErr();
                    }
                }

                @Override
                public void onFailure(String msg) {
                    // Request failures drop the message text and call showErr, as in the other two
                    // methods.
                    getView().showErr();
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }
}
