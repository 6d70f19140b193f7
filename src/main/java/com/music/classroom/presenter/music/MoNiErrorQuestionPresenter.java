/*
 * Fetches the wrong-answer list for one MoNi record and passes it to a MoNiErrorQuestionIView as
 * MoNiErrorQuestionBean.DataBean items of id and err_selected. getMoNiErrorQuestionList sends a
 * token-bearing GET request. The callback sends code 200 to showMoNiErrorQuestionList, 401 to
 * Request401 and other codes to a toast of msg. Parse or transport failures go to showErr.
 */
package com.music.classroom.presenter.music;

import com.music.classroom.bean.music.MoNiErrorQuestionBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.music.MoNiErrorQuestionIView;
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

public class MoNiErrorQuestionPresenter extends BasePresenter<MoNiErrorQuestionIView> {

    /**
     * There is no isViewAttached check before getView() is used for the context, so this expects
     * the view to be attached when called.
     */
    public void getMoNiErrorQuestionList(int moni_id) {
        SpUtil sp = SpUtil.getInstance(getView().getContext());
        String token = sp.getString("token", "");
        // moni_id is appended straight onto the configured base.
        String url = UrlConfig.getErrorList + moni_id;
        DataModel.request("com.music.classroom.model.base.GetHeadModel")
                .token(token)
                .url(url)
                .execute(new BaseCallback<String>() {
                    @Override
                    public void onBefore() {

                    }

                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("code") == 200) {
                                List<MoNiErrorQuestionBean.DataBean> list = new ArrayList<>();
                                // data must be a JSON array. An empty one yields an empty list,
                                // which is still passed to the view.
                                JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Each element must be a JSON object, and a single bad one
                                    // sends the whole response to the catch, which calls showErr.
                                    JSONObject obj = new JSONObject(jsonArray.get(i).toString());
                                    int id = JsonParseUtil.getInt(obj, "id");
                                    int err_selected = JsonParseUtil.getInt(obj, "err_selected");
                                    MoNiErrorQuestionBean.DataBean bean = new MoNiErrorQuestionBean.DataBean(id, err_selected);
                                    list.add(bean);
                                }
                                // The view gets the full list in one call, and only after every
                                // element has parsed.
                                getView().showMoNiErrorQuestionList(list);
                            } else if (jsonObject.getInt("code") == 401) {
                                getView().Request401();
                            } else {
                                ToastUtils.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // Parse errors are logged, and the view gets showErr.
                            e.printStackTrace();
                            getView().showErr();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // The failure msg is not passed on, so the view only learns that the
                        // request failed.
                        getView().showErr();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
