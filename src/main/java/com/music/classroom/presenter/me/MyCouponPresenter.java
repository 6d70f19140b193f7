/*
 * Requests the coupons of one course with the stored token and parses each entry into a
 * MyCouponBean entry for a MyCouponIView. The response code decides the outcome. 200 sends the
 * parsed list to showMyCoupon, 201 sends null, and any other code only toasts the server's msg.
 * JSON errors and request failures both end with showErr followed by a null list.
 */
package com.music.classroom.presenter.me;

import com.music.classroom.bean.me.MyCouponBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.me.MyCouponIView;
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

/**
 * Loads all coupons for one course id in a single request. There is no paging and no stored list.
 */
public class MyCouponPresenter extends BasePresenter<MyCouponIView> {


    /**
     * Each call is independent: the result goes straight to the view and nothing is kept between
     * calls.
     */
    public void getMyCoupon(int courseId) {
        // Nothing is sent without an attached view, since the token lookup needs its context.
        if (isViewAttached()) {
            // courseId is concatenated straight onto UrlConfig.getMyCoupon, followed by a fixed page
            // size of 1000 so everything comes back as one page. Example: courseId 1 gives the
            // constant followed by "1&page_size=1000".
            String url = UrlConfig.getMyCoupon + courseId+"&page_size=1000";
            // When no token is stored, the request still goes out with the default given here.
            String token = SpUtil.getInstance(getView().getContext()).getString("token","");

            DataModel.request("com.music.classroom.model.base.GetHeadModel")
                    .url(url)
                    .token(token)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onSuccess(String result) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // Only 200 and 201 are handled by name; every other code, 401
                                // included, reaches the toast branch.
                                if (jsonObject.getInt("code")==200){

                                    JSONObject jsondata = new JSONObject(jsonObject.getString("data"));
                                    List<MyCouponBean.DataBeanX.DataBean> list = new ArrayList<>();
                                    // The coupons sit under the inner data key of the outer data
                                    // object, as in {"code":200,"data":{"data":[...]}}.
                                    JSONArray jsonarray = new JSONArray(jsondata.getString("data"));
                                    for (int i=0;i<jsonarray.length();i++){
                                        // An element that is not a JSON object throws here and the
                                        // whole list is dropped in favour of the catch's null.
                                        JSONObject obj = new JSONObject(jsonarray.get(i).toString());
                                        // Arguments are positional: the four ids (id, coupon_id,
                                        // user_id, order_id), then title, desc, money, at_least,
                                        // start_time, end_time, used_time, status, created_at,
                                        // updated_at. money and at_least are read as strings, not
                                        // numbers.
                                        MyCouponBean.DataBeanX.DataBean data = new MyCouponBean.DataBeanX.DataBean(
                                                JsonParseUtil.getInt(obj,"id"),
                                                JsonParseUtil.getInt(obj,"coupon_id"),
                                                JsonParseUtil.getInt(obj,"user_id"),
                                                JsonParseUtil.getInt(obj,"order_id"),
                                                JsonParseUtil.getStr(obj,"title"),
                                                JsonParseUtil.getStr(obj,"desc"),
                                                JsonParseUtil.getStr(obj,"money"),
                                                JsonParseUtil.getStr(obj,"at_least"),
                                                JsonParseUtil.getStr(obj,"start_time"),
                                                JsonParseUtil.getStr(obj,"end_time"),
                                                JsonParseUtil.getStr(obj,"used_time"),
                                                JsonParseUtil.getInt(obj,"status"),
                                                JsonParseUtil.getStr(obj,"created_at"),
                                                JsonParseUtil.getStr(obj,"updated_at")
                                        );

                                        list.add(data);
                                    }

                                    // An empty array gives an empty list here, while 201 gives
                                    // null, so the view can receive either form.
                                    getView().showMyCoupon(list);
                                }else if (jsonObject.getInt("code") == 201) {
                                    getView().showMyCoupon(null);
                                }else {
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }

                            }catch (JSONException e){
                                // A JSON error is logged, and the view gets showErr and a null
                                // list, as on failure.
                                e.printStackTrace();
                                getView().showErr();
                                getView().showMyCoupon(null);
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            // The error string is unused; the view is told the same two things as
                            // on a JSON error.
                            getView().showErr();
                            getView().showMyCoupon(null);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

    }
}
