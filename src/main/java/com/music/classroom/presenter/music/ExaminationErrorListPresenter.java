/*
 * Fetches the wrong answers for one exam as a list of id and err_selected pairs and passes them to
 * an ExaminationErrorIView. getExaminationErrorList sends a token-bearing GET request. On a 200
 * reply the callback walks the data array, builds one ExaminationErrorListBean.DataBean per
 * element and calls showExaminationErrorList once with the whole list. Other codes become a toast,
 * and failures become showErr.
 */
package com.music.classroom.presenter.music;

import com.music.classroom.bean.music.ExaminationErrorListBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.music.ExaminationErrorIView;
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

public class ExaminationErrorListPresenter extends BasePresenter<ExaminationErrorIView> {

    /**
     * Requires an attached view at call time; otherwise no request is made.
     */
    public void getExaminationErrorList(int exam_id) {
        if (isViewAttached()) {
            // exam_id is appended directly to the configured base.
            String url = UrlConfig.getExaminationErrorList + exam_id;
            SpUtil spUtil = SpUtil.getInstance(getView().getContext());
            String token = spUtil.getString("token", "");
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
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.getInt("code") == 200) {
                                    List<ExaminationErrorListBean.DataBean> list = new ArrayList<>();
                                    // data must be a JSON array. An empty array still reaches the
                                    // view, as an empty list.
                                    JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // Each element is turned back into text and parsed as a
                                        // JSONObject, so one non-object element throws and the
                                        // whole list is dropped in favour of showErr.
                                        JSONObject obj = new JSONObject(jsonArray.get(i).toString());
                                        int id = JsonParseUtil.getInt(obj, "id");
                                        int err_selected = JsonParseUtil.getInt(obj, "err_selected");
                                        // Only id and err_selected are kept from each element, and
                                        // the list keeps the array order.
                                        ExaminationErrorListBean.DataBean bean = new ExaminationErrorListBean.DataBean(id, err_selected);
                                        list.add(bean);
                                    }
                                    getView().showExaminationErrorList(list);
                                } else {
                                    // No 401 branch here: any code other than 200 becomes a toast
                                    // of msg.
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
}
