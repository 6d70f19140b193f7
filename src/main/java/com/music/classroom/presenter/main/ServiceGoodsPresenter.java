/*
 * Fetches the service goods list with the saved token and passes it to ServiceGoodsIView.
 * getServiceGoods checks that a view is attached and then sends one request. An anonymous
 * BaseCallback unwraps two levels: the top "data" is an object, and that object's own "data" is
 * the array of items. Each item becomes an id plus an image. Code 200 reaches showServiceGoods,
 * other codes a toast, and any JSON or transport error showErr.
 */
package com.music.classroom.presenter.main;

import com.music.classroom.adapter.main.ServiceGoodsBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.main.ServiceGoodsIView;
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

public class ServiceGoodsPresenter extends BasePresenter<ServiceGoodsIView> {
    public void getServiceGoods(){
        if (!isViewAttached()) return;

        // The URL is fixed, with no parameters appended.
        String url = UrlConfig.getServiceGoods;
        String token = SpUtil.getInstance(getView().getContext()).getString("token","");

        DataModel.request("com.music.classroom.model.base.GetHeadModel")
                .url(url)
                .token(token)
                .execute(new BaseCallback<String>() {
                    @Override
                    public void onBefore() {

                    }

                    @Override
                    public void onSuccess(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            if (jsonObject.getInt("code")==200){
                                // The outer "data" must be an object; an array here throws and
                                // ends in showErr.
                                JSONObject object = new JSONObject(jsonObject.getString("data"));

                                List<ServiceGoodsBean.DataBeanX.DataBean> lists;
                                lists = new ArrayList<>();

                                // The item array sits inside the outer "data" object, under a
                                // second "data" key, and not at the top level.
                                JSONArray array = new JSONArray(object.getString("data"));
                                for (int i = 0 ; i < array.length() ; i++){
                                    JSONObject object1 = new JSONObject(array.get(i).toString());
                                    // Only id and image are kept from each item, and any other
                                    // fields are ignored.
                                    lists.add(new ServiceGoodsBean.DataBeanX.DataBean(
                                            JsonParseUtil.getInt(object1,"id"),
                                            JsonParseUtil.getStr(object1,"image")
                                    ));
                                }

                                // An empty inner array still calls the view, with an empty list.
                                getView().showServiceGoods(lists);
                            }else {
                                // Other codes show "msg" as a toast and make no view call.
                                ToastUtils.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            getView().showErr();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Transport failures and parse errors both end in showErr.
                        getView().showErr();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
