/*
 * Loads the training questions of one category, either in full or as a trial. A GET carries the
 * stored token, and a 200 reply's data is read as an array whose items become TrainingQuestionBean
 * rows for showQuestion. Code 403 leads to goToPay and 401 to go401. Other codes show msg as a
 * toast, and failed requests or unreadable replies lead to showErr.
 */
package com.music.classroom.presenter.music;

import com.music.classroom.bean.music.TrainingQuestionBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.music.TrainingQuestionIView;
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

public class TrainingQuestionPresenter extends BasePresenter<TrainingQuestionIView> {
    /**
     * Nothing is sent when no view is attached.
     */
    public void getTrainingQuestion(String categoryId,boolean isTry){
        if (isViewAttached()){
            // categoryId is joined to the path and isTry becomes text, so categoryId 5 with isTry
            // true gives the getQuestion URL followed by 5?try=true.
            String url = UrlConfig.getQuestion + categoryId + "?try=" + isTry;
            String token = SpUtil.getInstance(getView().getContext()).getString("token","");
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
                                if (jsonObject.getInt("code") == 200){
                                    // Here data is the array itself, not an object holding one as
                                    // in the real question reply; an object in its place throws
                                    // JSONException and leads to showErr.
                                    List<TrainingQuestionBean.DataBean> list = new ArrayList<>();
                                    JSONArray data = new JSONArray(jsonObject.getString("data"));
                                    for (int i = 0; i < data.length(); i++) {
                                        // An element that is not an object aborts the whole list
                                        // with showErr, and nothing partial reaches the view.
                                        JSONObject object = new JSONObject(data.get(i).toString());
                                        // The arguments are positional: answer_a to answer_d come
                                        // in order before right_answer, and extra comes before
                                        // bg_sound. This differs from RealQuestionBean, so keep
                                        // this order when changing either constructor.
                                        TrainingQuestionBean.DataBean dataBean = new TrainingQuestionBean.DataBean(
                                                JsonParseUtil.getInt(object,"id"),
                                                JsonParseUtil.getStr(object,"created_at"),
                                                JsonParseUtil.getStr(object,"updated_at"),
                                                JsonParseUtil.getStr(object,"title"),
                                                JsonParseUtil.getInt(object,"college_id"),
                                                JsonParseUtil.getInt(object,"question_rank_id"),
                                                JsonParseUtil.getInt(object,"question_class_id"),
                                                JsonParseUtil.getInt(object,"question_type_id"),
                                                JsonParseUtil.getInt(object,"status"),
                                                JsonParseUtil.getStr(object,"title_img"),
                                                JsonParseUtil.getStr(object,"title_sound"),
                                                JsonParseUtil.getInt(object,"play_times"),
                                                JsonParseUtil.getInt(object,"interval"),
                                                JsonParseUtil.getInt(object,"answer_type"),
                                                JsonParseUtil.getStr(object,"answer_a"),
                                                JsonParseUtil.getStr(object,"answer_b"),
                                                JsonParseUtil.getStr(object,"answer_c"),
                                                JsonParseUtil.getStr(object,"answer_d"),
                                                JsonParseUtil.getInt(object,"right_answer"),
                                                JsonParseUtil.getStr(object,"comment"),
                                                JsonParseUtil.getStr(object,"extra"),
                                                JsonParseUtil.getStr(object,"bg_sound")
                                        );
                                        list.add(dataBean);
                                    }
                                    // An empty array still calls showQuestion, with an empty list.
                                    getView().showQuestion(list);
                                }else if (jsonObject.getInt("code") == 403){
                                    // Code 403 is checked before 401, and only 403 leads to
                                    // goToPay.
                                    getView().goToPay();
                                }else if (jsonObject.getInt("code") == 401){
                                    getView().go401();
                                }else {
                                    // A missing msg on other codes throws JSONException and ends
                                    // in showErr.
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String err) {
                            // A failed request only calls showErr; no question list is passed.
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
