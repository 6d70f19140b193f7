/*
 * Fetches the details of one coupon and hands them to the attached view as a bean. getCouponDetail
 * builds the request from a fixed URL and the stored token. Its anonymous callback parses the
 * reply: code 200 leads to showCouponDetail, any other code shows the server's "msg" as a toast,
 * and a network failure or parse error leads to showErr. No state is kept between calls, and when
 * no view is attached nothing is sent and the view hears nothing.
 */
package com.music.classroom.presenter.agent;

import com.music.classroom.bean.agent.CouponDetailBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.agent.CouponDetailIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.JsonParseUtil;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponDetailPresenter extends BasePresenter<CouponDetailIView> {

    /**
     * The request carries no coupon id in its URL or parameters; only the token goes with it, so
     * the reply depends on the fixed URL and that token alone.
     */
    public void getCouponDetail(){
        if (isViewAttached()) {
            String url = UrlConfig.getCouponDetail;
            // The token is read from the view's preferences under the key "token", with "" passed
            // as the fallback for when nothing is saved.
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.GetHeadModel")
                    .url(url)
                    .token(token)
                    .execute(new BaseCallback<String>() {

                        // onBefore and onComplete are left empty, so this presenter gives the view
                        // no loading-started or loading-finished signal of its own.
                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onSuccess(String s) {
                            try {
                                // The whole body must be a JSON object with an integer "code";
                                // only the value 200 counts as success.
                                JSONObject jsonObject = new JSONObject(s);
                                if (jsonObject.getInt("code") == 200){
                                    // The "data" value is read as text and parsed a second time,
                                    // so it has to hold a JSON object for the fields below to be
                                    // read.
                                    JSONObject jo = new JSONObject(jsonObject.getString("data"));
                                    // The seventeen values are positional and must follow the bean
                                    // constructor's order. Counts and flags are read as ints,
                                    // while money and at_least are kept as strings.
                                    CouponDetailBean.DataBean bean = new CouponDetailBean.DataBean(
                                            JsonParseUtil.getInt(jo,"id"),
                                            JsonParseUtil.getStr(jo,"type"),
                                            JsonParseUtil.getStr(jo,"title"),
                                            JsonParseUtil.getStr(jo,"desc"),
                                            JsonParseUtil.getStr(jo,"thumb"),
                                            JsonParseUtil.getStr(jo,"money"),
                                            JsonParseUtil.getStr(jo,"at_least"),
                                            JsonParseUtil.getInt(jo,"limit_set"),
                                            JsonParseUtil.getInt(jo,"limit_course"),
                                            JsonParseUtil.getInt(jo,"limit_time"),
                                            JsonParseUtil.getStr(jo,"start_time"),
                                            JsonParseUtil.getStr(jo,"end_time"),
                                            JsonParseUtil.getInt(jo,"status"),
                                            JsonParseUtil.getInt(jo,"received_count"),
                                            JsonParseUtil.getInt(jo,"used_count"),
                                            JsonParseUtil.getStr(jo,"created_at"),
                                            JsonParseUtil.getStr(jo,"updated_at")
                                    );
                                    getView().showCouponDetail(bean);
                                }else {
                                    // Any other code, such as 201 or 500, only raises a toast with
                                    // the server's message; the view gets no callback in that
                                    // case.
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                // A malformed body, a missing "code" or "msg", or a "data" value
                                // that is not a JSON object ends here. It is logged and the view
                                // is told through showErr.
                                e.printStackTrace();
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String s) {
                            // A request that fails before a body arrives is reported the same way
                            // as a parse error, through showErr.
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
