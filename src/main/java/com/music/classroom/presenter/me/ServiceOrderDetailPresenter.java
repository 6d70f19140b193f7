/*
 * Loads one service order by its id and passes a ServiceOrderDetailBean.DataBean to a
 * ServiceOrderDetailIView. getServiceOrderDetail sends an authenticated GET. On code 200 it parses
 * the nested "goods" object first and then wraps it in the order bean, so the view gets either the
 * whole structure or nothing. Other codes show a toast of msg, and parse or transport errors call
 * showErr. No loading state is managed.
 */
package com.music.classroom.presenter.me;

import com.music.classroom.bean.me.ServiceOrderDetailBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.me.ServiceOrderDetailIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.JsonParseUtil;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceOrderDetailPresenter extends BasePresenter<ServiceOrderDetailIView> {

    public ServiceOrderDetailPresenter() {
    }

    public void getServiceOrderDetail(int order_id){
        if(isViewAttached()){
            // order_id is appended as decimal text, so order 42 adds "42" to
            // UrlConfig.getServiceOrderDetail.
            String url = UrlConfig.getServiceOrderDetail + order_id;
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");

            DataModel.request("com.music.classroom.model.base.GetHeadModel").url(url).token(token)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {
                        }

                        @Override
                        public void onSuccess(String result) {

                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // A 401 gets no special handling; it shows a toast like any other
                                // code that is not 200.
                                if(jsonObject.getInt("code") == 200){

                                    // The "data" value must be JSON object text, because it is
                                    // read as a string and parsed again.
                                    JSONObject dateObject = new JSONObject(jsonObject.getString("data"));

                                    // "goods" must be present and hold object text; if it is
                                    // missing, the JSONException path runs and no partial order
                                    // reaches the view.
                                    JSONObject goodsObject = new JSONObject(dateObject.getString("goods"));
                                    // Arguments are positional, so their order must match the
                                    // GoodsBean constructor; price and mark stay strings.
                                    ServiceOrderDetailBean.DataBean.GoodsBean goodsBean
                                            = new ServiceOrderDetailBean.DataBean.GoodsBean(JsonParseUtil.getInt(goodsObject, "id"),
                                            JsonParseUtil.getStr(goodsObject, "title"),
                                            JsonParseUtil.getStr(goodsObject, "image"),
                                            JsonParseUtil.getStr(goodsObject, "small_mobile_image"),
                                            JsonParseUtil.getStr(goodsObject, "services"),
                                            JsonParseUtil.getInt(goodsObject, "study_expiry"),
                                            JsonParseUtil.getStr(goodsObject, "price"),
                                            JsonParseUtil.getStr(goodsObject,    "mark"));

                                    // The order bean takes the already built goodsBean as its last
                                    // argument; amount and order_sn are kept as strings.
                                    ServiceOrderDetailBean.DataBean dataBean
                                            = new ServiceOrderDetailBean.DataBean(JsonParseUtil.getInt(dateObject, "id"),
                                            JsonParseUtil.getInt(dateObject,    "goods_id"),
                                            JsonParseUtil.getStr(dateObject,    "amount"),
                                            JsonParseUtil.getStr(dateObject,    "order_sn"),
                                            JsonParseUtil.getStr(dateObject,    "college_name"),
                                            JsonParseUtil.getStr(dateObject,    "rank_name"),
                                            goodsBean);

                                    // Called only after both objects parsed without error.
                                    getView().showDetail(dataBean);

                                } else {
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Also reached when msg is missing on a reply that is not 200.
                                getView().showErr();
                            }

                        }

                        @Override
                        public void onFailure(String error) {
                            // The error text is dropped; the view shows the same error state as
                            // for a bad reply.
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }
}
