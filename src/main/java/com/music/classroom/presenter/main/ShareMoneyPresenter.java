/*
 * Fetches share-for-money courses and passes them to ShareMoneyIView as a three-level structure.
 * Each group has a title and a "skus" array, and each sku wraps one "course" object.
 * getShareMoneyCourse sends the request through GetModel without attaching any token. An anonymous
 * BaseCallback rebuilds the tree from the innermost course upward. A complete tree goes to
 * showShareMoneyCourse, other codes show a toast, and any JSON or transport error reaches showErr.
 */
package com.music.classroom.presenter.main;

import com.music.classroom.bean.main.ShareMoneyBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.main.ShareMoneyIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.JsonParseUtil;
import com.music.classroom.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareMoneyPresenter extends BasePresenter<ShareMoneyIView> {
    public void getShareMoneyCourse() {
        if (!isViewAttached()) return;
        // The URL is fixed; nothing from the caller is appended.
        String url = UrlConfig.shareMoney;

        // Unlike the other requests shown, no .token call is made, so this request carries no
        // token from here.
        DataModel.request("com.music.classroom.model.base.GetModel")
                .url(url)
                .execute(new BaseCallback<String>() {
                    @Override
                    public void onBefore() {

                    }

                    @Override
                    public void onSuccess(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // A body with no numeric "code" throws and ends in showErr.
                            if (jsonObject.getInt("code") == 200){
                                List<ShareMoneyBean.DataBean> lists;
                                lists = new ArrayList<>();

                                // The top "data" must be an array of groups; an empty array gives
                                // an empty list that is still shown.
                                JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                                for (int i = 0 ; i < jsonArray.length() ; i++){
                                    JSONObject object = new JSONObject(jsonArray.get(i).toString());

                                    // A new sku list per group keeps each group's skus separate.
                                    List<ShareMoneyBean.DataBean.SkusBean> skusBeans;
                                    skusBeans = new ArrayList<>();

                                    // Each group needs a "skus" array; a group without one throws
                                    // and drops every group parsed so far.
                                    JSONArray array = new JSONArray(object.getString("skus"));
                                    for (int j = 0 ; j < array.length() ; j++){
                                        JSONObject object1 = new JSONObject(array.get(j).toString());

                                        // Each sku must hold a "course" object; a missing or
                                        // non-object "course" throws in the same way.
                                        JSONObject object2 = new JSONObject(object1.getString("course"));

                                        ShareMoneyBean.DataBean.SkusBean.CourseBean courseBean;
                                        // The course bean is built first because the SkusBean
                                        // constructor takes it as its last argument.
                                        courseBean = new ShareMoneyBean.DataBean.SkusBean.CourseBean(
                                                JsonParseUtil.getInt(object2,"id"),
                                                JsonParseUtil.getStr(object2,"title"),
                                                JsonParseUtil.getStr(object2,"start_time"),
                                                JsonParseUtil.getStr(object2,"end_time"),
                                                JsonParseUtil.getStr(object2,"mobile_img"),
                                                JsonParseUtil.getStr(object2,"small_mobile_img")
                                        );

                                        // Prices and market prices are kept as strings, and id and
                                        // course_id as ints.
                                        skusBeans.add(new ShareMoneyBean.DataBean.SkusBean(
                                                JsonParseUtil.getInt(object1,"id"),
                                                JsonParseUtil.getInt(object1,"course_id"),
                                                JsonParseUtil.getStr(object1,"price"),
                                                JsonParseUtil.getStr(object1,"market_price"),
                                                courseBean
                                        ));
                                    }

                                    // For example, a group with three skus becomes one DataBean
                                    // holding three SkusBean, each holding one CourseBean.
                                    lists.add(new ShareMoneyBean.DataBean(
                                            JsonParseUtil.getStr(object,"title"),
                                            skusBeans
                                    ));
                                }
                                // The view is called once, after the whole nested tree has parsed.
                                getView().showShareMoneyCourse(lists);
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
                        // The failure text is not passed on; the view only gets showErr.
                        getView().showErr();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
