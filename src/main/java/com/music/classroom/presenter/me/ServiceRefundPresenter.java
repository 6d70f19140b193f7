/*
 * Sends a refund request with a reason for one order and reports success through the shared
 * ResultIView. serviceRefund posts the reason as a single form parameter to a URL that ends with
 * the order id, with the saved token attached. Code 200 calls showResult, other codes show a toast
 * of msg, and parse or transport errors call showErr.
 */
package com.music.classroom.presenter.me;

import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.base.ResultIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceRefundPresenter extends BasePresenter<ResultIView> {

    public ServiceRefundPresenter() {
    }

    public void serviceRefund(int orderId, String reason) {
        if (isViewAttached()) {
            // The id is appended as decimal text, so orderId 15 adds "15" to
            // UrlConfig.serviceRefund.
            String url = UrlConfig.serviceRefund + orderId;
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");

            // Keys and values are paired by position; here one key, refund_reason, carries the
            // caller's text as given.
            DataModel.request("com.music.classroom.model.base.PostHeadModel")
                    .url(url)
                    .token(token)
                    .paramKey("refund_reason")
                    .paramValue(reason)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {
                        }

                        @Override
                        public void onSuccess(String result) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                if (jsonObject.getInt("code") == 200) {
                                    // showResult takes no arguments, so the view learns only that
                                    // the code was 200, and nothing from the body.
                                    getView().showResult();
                                } else {
                                    // A 401 also lands here and only shows a toast.
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            // No retry is made; the view handles what comes next.
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
