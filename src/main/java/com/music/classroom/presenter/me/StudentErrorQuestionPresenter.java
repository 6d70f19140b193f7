/*
 * Loads a student's wrongly answered questions from one of two sources and gives them to a
 * StudentErrorQuestionIView as a list. getQuestion picks the URL by type, sends an authenticated
 * GET, and on code 200 turns each array element into a DataBean that pairs the student's
 * err_selected value with a fully parsed QuestionBean. Any parse error drops the whole list and
 * calls showErr. A 401 gets no response at all, while other codes show a toast of msg.
 */
package com.music.classroom.presenter.me;

import com.music.classroom.bean.me.StudentErrorQuestionBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.me.StudentErrorQuestionIView;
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

public class StudentErrorQuestionPresenter extends BasePresenter<StudentErrorQuestionIView> {
    public StudentErrorQuestionPresenter() {
    }

    /**
     * type selects the source: 1 uses UrlConfig.getMoNiErrorQuestion and 2 uses
     * UrlConfig.getZhenTiErrorQuestion, each followed by typeId as decimal text.
     */
    public void getQuestion(int typeId, int type) {
        if (isViewAttached()) {
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            // Starts empty, so any other type, for example 3, leaves url as "" and the request is
            // still sent with it.
            String url = "";
            if (type == 1) {
                url = UrlConfig.getMoNiErrorQuestion + typeId;
            } else if (type == 2) {
                url = UrlConfig.getZhenTiErrorQuestion + typeId;
            }
            DataModel.request("com.music.classroom.model.base.GetHeadModel").url(url).token(token)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onSuccess(String result) {
                            try {
                                JSONObject object = new JSONObject(result);
                                if (object.getInt("code") == 200) {
                                    // Unlike the other presenters, "data" here is an array, read
                                    // as text and parsed again.
                                    JSONArray array = new JSONArray(object.getString("data"));
                                    List<StudentErrorQuestionBean.DataBean> list = new ArrayList<>();
                                    for (int i = 0; i < array.length(); i++) {
                                        // Each element must be object text that holds a nested
                                        // "question" object; one bad element throws and discards
                                        // every element parsed so far.
                                        JSONObject object1 = new JSONObject(array.get(i).toString());
                                        JSONObject object2 = new JSONObject(object1.getString("question"));
                                        // The 21 arguments are positional, so their order must
                                        // match the QuestionBean constructor; ids, status,
                                        // play_times, interval, answer_type and right_answer are
                                        // read as ints, and the rest as strings.
                                        StudentErrorQuestionBean.DataBean.QuestionBean questionBean = new StudentErrorQuestionBean.DataBean.QuestionBean(JsonParseUtil.getInt(object2, "id"),
                                                JsonParseUtil.getStr(object2, "created_at"),
                                                JsonParseUtil.getStr(object2, "updated_at"),
                                                JsonParseUtil.getStr(object2, "title"),
                                                JsonParseUtil.getInt(object2, "college_id"),
                                                JsonParseUtil.getInt(object2, "question_rank_id"),
                                                JsonParseUtil.getInt(object2, "question_class_id"),
                                                JsonParseUtil.getInt(object2, "question_type_id"),
                                                JsonParseUtil.getInt(object2, "status"),
                                                JsonParseUtil.getStr(object2, "title_img"),
                                                JsonParseUtil.getStr(object2, "title_sound"),
                                                JsonParseUtil.getInt(object2, "play_times"),
                                                JsonParseUtil.getInt(object2, "interval"),
                                                JsonParseUtil.getInt(object2, "answer_type"),
                                                JsonParseUtil.getStr(object2, "answer_a"),
                                                JsonParseUtil.getStr(object2, "answer_b"),
                                                JsonParseUtil.getStr(object2, "answer_c"),
                                                JsonParseUtil.getStr(object2, "answer_d"),
                                                JsonParseUtil.getInt(object2, "right_answer"),
                                                JsonParseUtil.getStr(object2, "comment"),
                                                JsonParseUtil.getStr(object2, "bg_sound"));
                                        // err_selected comes from the outer element, not the
                                        // question, and is kept as a string next to its question.
                                        StudentErrorQuestionBean.DataBean dataBean = new StudentErrorQuestionBean.DataBean(JsonParseUtil.getStr(object1, "err_selected"),
                                                questionBean);
                                        list.add(dataBean);
                                    }
                                    // An empty array gives an empty list, which is still passed to
                                    // the view.
                                    getView().showList(list);
                                } else if (object.getInt("code") != 401) {
                                    ToastUtils.show(object.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Also reached when msg is missing from a reply that is neither
                                // 200 nor 401.
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            // The transport error string is not passed on.
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
