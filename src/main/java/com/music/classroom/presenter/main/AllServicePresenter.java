/*
 * Fetches the service list for one category by a GET request whose URL ends in the category id,
 * and turns each element of data into an AllServiceBean.DataBean. The caller's name is not sent;
 * it is passed back unchanged with the list so the view knows which category the list belongs to.
 * Non-200 codes toast msg, and a parse or network failure calls showErr.
 */
package com.music.classroom.presenter.main;

import com.music.classroom.bean.main.AllServiceBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.main.AllServiceIView;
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

public class AllServicePresenter extends BasePresenter<AllServiceIView> {
    public void getAllService(int catId, String name) {
        // Nothing is sent unless a view is attached; catId is appended as plain text, so catId 3
        // gives the configured URL followed by "3".
        if (isViewAttached()) {
            // 1.发起网络请求
            // 1.url
            String url = UrlConfig.getAllService + catId;
            // 2.token
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.GetHeadModel")
                    .url(url)
                    .token(token)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onSuccess(String jSon) {
                            // 3.处理返回值
                            try {
                                JSONObject response = new JSONObject(jSon);
                                if (response.getInt("code") == 200) {
                                    List<AllServiceBean.DataBean> dataBeans = new ArrayList<>();
                                    JSONArray data = new JSONArray(response.getString("data"));
                                    for (int i = 0; i < data.length(); i++) {
                                        JSONObject datum = new JSONObject(data.get(i).toString());
                                        // Fields go in the order id, title, identifier, price.
                                        // price is kept as a string, so any number formatting
                                        // stays the server's.
                                        AllServiceBean.DataBean dataBean = new AllServiceBean.DataBean(JsonParseUtil.getInt(datum, "id"), JsonParseUtil.getStr(datum, "title"),
                                                JsonParseUtil.getStr(datum, "identifier"), JsonParseUtil.getStr(datum, "price"));
                                        dataBeans.add(dataBean);
                                    }
                                    // name reaches the view only on code 200; for other codes and
                                    // on failure it is dropped.
                                    getView().showAllService(dataBeans, name);
                                } else {
                                    ToastUtils.show(response.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String jSon) {
                            // Failure carries no name, so the view cannot tell which category
                            // failed.
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
