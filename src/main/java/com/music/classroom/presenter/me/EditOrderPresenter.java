/*
 * Submits changes to an existing order. The new type, product variant, time slot, schedule,
 * balance flag, coupon and service ids are posted as form fields, with the saved token, to a URL
 * ending in the order id. The callback tells the view on success, calls show401 on an auth failure
 * and toasts any other server message. showErr covers transport failures and replies that are not
 * valid JSON.
 */
package com.music.classroom.presenter.me;

import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.me.EditOrderIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EditOrderPresenter extends BasePresenter<EditOrderIView> {


    /*修改订单*/
    public void editOrder(int orderId, String type, int skuId, int timeId, int scheduleId, int is_use_balance, int coupon_id, String service_goods_ids) {
        if (isViewAttached()) {
            String url = UrlConfig.editOrder + orderId;
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.PostHeadModel")
                    .url(url)
                    .token(token)
                    .paramKey("type", "sku_id", "time_id", "schedule_id", "is_use_balance", "coupon_id", "service_goods_ids")
                    .paramValue(type, skuId + "", timeId + "", scheduleId + "", is_use_balance + "", coupon_id + "", service_goods_ids)
                    .execute(new BaseCallback<String>() {
                @Override
                public void onBefore() {
                }

                @Override
                public void onFailure(String errMsg) {
                    getView().showErr();
                }

                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getInt("code") == 200) {
                            getView().showResult();
                        } else if (jsonObject.getInt("code") == 401) {
                            getView().show401();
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
