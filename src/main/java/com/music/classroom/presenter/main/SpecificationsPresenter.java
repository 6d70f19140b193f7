/*
 * Fetches the list of purchasable specifications with the stored token and passes them to the view
 * as SpecificationsBean.DataBean items, each holding an id, a type and a price. getSpecification
 * sends one authenticated GET. On code 200 the "data" array is mapped element by element in server
 * order; other codes toast the server message, and request or parse failures call showErr.
 */
package com.music.classroom.presenter.main;

import com.music.classroom.bean.main.SpecificationsBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.main.SpecificationsIView;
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

public class SpecificationsPresenter extends BasePresenter<SpecificationsIView> {

    /**
     * Takes no parameters: the configured URL is used unchanged, and only the token is added to
     * the request.
     */
    public void getSpecification() {
        String url = UrlConfig.getSpecification;
        String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
        DataModel.request("com.music.classroom.model.base.GetHeadModel").url(url).token(token).execute(new BaseCallback<String>() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.getInt("code") == 200) {
                        List<SpecificationsBean.DataBean> data = new ArrayList<>();
                        JSONArray dataArr = new JSONArray(obj.getString("data"));
                        // An empty array still reaches showSpecification, with an empty list. A
                        // single element that is not an object aborts the loop, and the view then
                        // gets showErr instead.
                        for (int i = 0; i < dataArr.length(); i++) {
                            JSONObject object = new JSONObject(dataArr.get(i).toString());
                            data.add(new SpecificationsBean.DataBean(
                                    JsonParseUtil.getInt(object, "id"),
                                    JsonParseUtil.getStr(object, "type"),
                                    JsonParseUtil.getStr(object, "price")
                            ));
                        }

                        getView().showSpecification(data);

                    } else {
                        // If "msg" is absent, getString throws and the catch reports showErr
                        // instead of showing a toast.
                        ToastUtils.show(obj.getString("msg"));
                    }
                } catch (JSONException e) {
                    // Parse errors are logged; the view gets showErr instead of
                    // showSpecification.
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
