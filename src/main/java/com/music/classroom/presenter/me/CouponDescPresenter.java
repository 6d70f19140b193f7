/*
 * Fetches the coupon usage description and passes it to the view as text. A GET carrying the saved
 * token is sent through the model named by class name. The callback reports success, server
 * messages and failures, and nothing is stored on the presenter.
 */
package com.music.classroom.presenter.me;

import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.me.CouponDescIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponDescPresenter extends BasePresenter<CouponDescIView> {


    /*获取优惠券使用说明*/
    public void getCouponDesc() {
        // No request is made without an attached view, because the token lookup needs the view's
        // context and all results go back to it.
        if (isViewAttached()) {
            String url = UrlConfig.getCouponDesc;
            // The token defaults to an empty string when none is saved, and the request is sent
            // either way.
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.GetHeadModel")
                    .url(url)
                    .token(token)
                    .execute(new BaseCallback<String>() {
                @Override
                public void onBefore() {
                }

                @Override
                public void onFailure(String errMsg) {
                    // A transport failure leads only to showErr; no toast is shown.
                    getView().showErr();
                }

                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The "data" field is passed on as a raw string. Any other code only
                        // toasts "msg", and a JSONException is printed and reported through
                        // showErr.
                        if (jsonObject.getInt("code") == 200) {
                            getView().showCouponDesc(jsonObject.getString("data"));
                        } else {
                            String msg = jsonObject.getString("msg");
                            ToastUtils.show(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        getView().showErr();
                    }
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

}
