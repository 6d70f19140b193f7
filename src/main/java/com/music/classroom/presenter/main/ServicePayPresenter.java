/*
 * Submits a service order by POST with the saved token and reports the result to AddOrderIView.
 * Both methods send to the same submitService URL and parse replies the same way. submitService
 * sends goods, college and rank ids. submitServiceSing also sends a sku id and a quantity. Code
 * 200 passes the integer "data" to showOrderId, 401 calls show401, other codes toast "msg", and
 * JSON or transport errors call showErr.
 */
package com.music.classroom.presenter.main;

import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.main.AddOrderIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ServicePayPresenter extends BasePresenter<AddOrderIView> {

    /**
     * The three ids are posted as form values; no request is made when no view is attached.
     */
    public void submitService(int goods_id,int college_id,int rank_id){
        if (!isViewAttached()) return;

        String url = UrlConfig.submitService;
        String token = SpUtil.getInstance(getView().getContext()).getString("token","");

        // The model is named by a string, and keys and values are supplied in matching positions,
        // so reordering one list without the other pairs a key with the wrong value.
        DataModel.request("com.music.classroom.model.base.PostHeadModel")
                .url(url)
                .token(token)
                .paramKey("goods_id","college_id","rank_id")
                .paramValue("" + goods_id,"" + college_id,"" + rank_id)
                .execute(new BaseCallback<String>() {
                    @Override
                    public void onBefore() {

                    }

                    @Override
                    public void onSuccess(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            if (jsonObject.getInt("code") == 200){
                                // On 200, "data" must be an int order id; a string or object there
                                // throws and is reported to the view through showErr.
                                getView().showOrderId(jsonObject.getInt("data"));
                            }else if (jsonObject.getInt("code") == 401){
                                // 401 gets its own view callback instead of the generic toast.
                                getView().show401();
                            }else {
                                // Any other code, including a non-200 success code, only shows
                                // "msg".
                                ToastUtils.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            getView().showErr();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // The failure message is dropped; the view only sees showErr.
                        getView().showErr();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Same flow as submitService, with sku_id and num added to the posted fields; all five values
     * are sent as decimal strings.
     */
    public void submitServiceSing(int goodsId, int collegeId, int rankId, int skuId, int num) {
        if (!isViewAttached()) return;

        String url = UrlConfig.submitService;
        String token = SpUtil.getInstance(getView().getContext()).getString("token","");

        DataModel.request("com.music.classroom.model.base.PostHeadModel")
                .url(url)
                .token(token)
                .paramKey("goods_id","college_id","rank_id","sku_id","num")
                .paramValue("" + goodsId,"" + collegeId,"" + rankId,""+skuId,""+num)
                .execute(new BaseCallback<String>() {
                    @Override
                    public void onBefore() {

                    }

                    @Override
                    public void onSuccess(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            if (jsonObject.getInt("code") == 200){
                                // As in submitService, "data" must be an int, or the call throws
                                // and reaches showErr.
                                getView().showOrderId(jsonObject.getInt("data"));
                            }else if (jsonObject.getInt("code") == 401){
                                // The code is read a second time here; a 401 reply reaches show401
                                // and skips the toast.
                                getView().show401();
                            }else {
                                ToastUtils.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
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
