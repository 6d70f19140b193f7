/*
 * Sends a POST request for a coupon. The coupon id is appended to the receiveCoupon URL, and code
 * goes as the fenxiao_no parameter alongside the stored token. On code 200 the view is told
 * through showReceiveCouponResult. Any other code shows the server's msg as a toast.
 */
package com.music.classroom.presenter.agent;

import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.agent.ReceiveCouponIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveCouponPresenter extends BasePresenter<ReceiveCouponIView> {

    public void ReceiveCoupon(int coupon, String code){
        if (isViewAttached()){
            // coupon is concatenated as decimal text directly onto the base URL, with no separator
            // added here.
            String url = UrlConfig.receiveCoupon + coupon;

            String token = SpUtil.getInstance(getView().getContext()).getString("token","");

            DataModel.request("com.music.classroom.model.base.PostHeadModel")
                    .url(url)
                    .token(token)
                    .paramKey("fenxiao_no")
                    .paramValue(code)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {

                        }
                        @Override
                        public void onSuccess(String result) {
                            try {
                                JSONObject object = new JSONObject(result);

                                if(object.getInt("code") == 200){
                                    getView().showReceiveCouponResult();
                                }else{
                                    ToastUtils.show(object.getString("msg"));
                                }
                            } catch (JSONException e) {
                                // A JSONException is only printed, and the view gets no call.
                                // onFailure likewise calls nothing on the view.
                                e.printStackTrace();
                            }

                        }
                        @Override
                        public void onFailure(String error) {
                        }
                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
