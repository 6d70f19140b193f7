/*
 * Fetches the purchase options for one course id and gives them to the attached ConfirmTypeIView
 * as a list of ConfirmTypeBean.DataBean. getConfirmType appends the id to the base URL and sends
 * it with the saved token through DataModel. The callback turns the data array into beans. Only
 * code 200 reaches showConfirmType; every other code shows the reply's msg as a toast.
 */
package com.music.classroom.presenter.main;

import com.music.classroom.bean.main.ConfirmTypeBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.main.ConfirmTypeIView;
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

public class ConfirmTypePresenter extends BasePresenter<ConfirmTypeIView> {
    /**
     * Returns without a request when no view is attached, as the token lookup needs the view's
     * context.
     */
    public void getConfirmType(int id){
        if (!isViewAttached()) {
            return;
        }
        // The id is appended as text with no separator added, so id 12 gives the value of
        // getConfirmType followed by "12".
        String url = UrlConfig.getConfirmType+id;
        String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
        DataModel.request("com.music.classroom.model.base.GetHeadModel")
                .url(url)
                .token(token)
                .execute(new BaseCallback<String>() {
                    @Override
                    public void onBefore() {
                    }

                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.getInt("code") == 200) {
                                List<ConfirmTypeBean.DataBean> itemsBeans = new ArrayList<>();
                                // Here data is an array, not an object; the list keeps its count
                                // and order, and an empty array gives an empty list to the view.
                                JSONArray array = new JSONArray(object.getString("data"));
                                for (int i = 0; i < array.length(); i++){
                                    JSONObject ob = new JSONObject(array.get(i).toString());
                                    // price, desc and services are kept as strings, while mode and
                                    // is_recommend are read as ints.
                                    ConfirmTypeBean.DataBean itemsBean = new ConfirmTypeBean.DataBean(
                                            JsonParseUtil.getInt(ob,"id"),
                                            JsonParseUtil.getInt(ob,"course_id"),
                                            JsonParseUtil.getInt(ob,"mode"),
                                            JsonParseUtil.getStr(ob,"title"),
                                            JsonParseUtil.getStr(ob,"price"),
                                            JsonParseUtil.getStr(ob,"desc"),
                                            JsonParseUtil.getStr(ob,"services"),
                                            JsonParseUtil.getInt(ob,"is_recommend")
                                    );
                                    itemsBeans.add(itemsBean);
                                }

                                getView().showConfirmType(itemsBeans);
                            } else {
                                // 401 has no branch of its own here, so it is shown through msg
                                // like any other non-200 code.
                                ToastUtils.show(object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // A malformed body is logged, and the view gets showErr.
                            e.printStackTrace();
                            getView().showErr();
                        }
                    }

                    @Override
                    public void onFailure(String errStr) {
                        // Network failures end in showErr; errStr is not used.
                        getView().showErr();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
