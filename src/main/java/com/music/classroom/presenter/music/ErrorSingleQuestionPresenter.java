/*
 * Loads one wrong question by id and passes it to an ErrorSingleQuestionIView for display.
 * getErrorQuestion sends a token-bearing GET request. On a 200 reply the callback copies twenty
 * fields from the data object into an ErrorSingleQuestionBean.DataBean for showQuestion. Every
 * other reply code is shown as a toast of the server's msg, and parse or transport failures both
 * end in showErr.
 */
package com.music.classroom.presenter.music;

import com.music.classroom.bean.music.ErrorSingleQuestionBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.music.ErrorSingleQuestionIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.JsonParseUtil;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorSingleQuestionPresenter extends BasePresenter<ErrorSingleQuestionIView> {

    /**
     * Sends nothing when no view is attached. The callback itself calls getView() without
     * repeating the check.
     */
    public void getErrorQuestion(int qid) {
        if (isViewAttached()) {
            // qid is appended straight onto the end of the configured base, so for qid 57 the
            // request goes to that base followed by 57.
            String url = UrlConfig.getErrorQuestion + qid;
            SpUtil spUtil = SpUtil.getInstance(getView().getContext());
            String token = spUtil.getString("token", "");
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
                                // There is no 401 branch here, so a 401 reply ends up as a toast
                                // of its msg like any other non-200 code.
                                if (jsonObject.getInt("code") == 200) {
                                    // data is taken as text and re-parsed, and anything other than
                                    // a JSON object there throws and goes to the catch.
                                    JSONObject data = new JSONObject(jsonObject.getString("data"));
                                    // Each field is read through JsonParseUtil by its key, and the
                                    // int and String types chosen here must match the
                                    // constructor's parameters below.
                                    String created_at = JsonParseUtil.getStr(data, "created_at");
                                    String updated_at = JsonParseUtil.getStr(data, "updated_at");
                                    String title = JsonParseUtil.getStr(data, "title");
                                    int college_id = JsonParseUtil.getInt(data, "college_id");
                                    int question_rank_id = JsonParseUtil.getInt(data, "question_rank_id");
                                    int question_class_id = JsonParseUtil.getInt(data, "question_class_id");
                                    int question_type_id = JsonParseUtil.getInt(data, "question_type_id");
                                    int status = JsonParseUtil.getInt(data, "status");
                                    String title_img = JsonParseUtil.getStr(data, "title_img");
                                    String title_sound = JsonParseUtil.getStr(data, "title_sound");
                                    int answer_type = JsonParseUtil.getInt(data, "answer_type");
                                    String answer_a = JsonParseUtil.getStr(data, "answer_a");
                                    String answer_b = JsonParseUtil.getStr(data, "answer_b");
                                    String answer_c = JsonParseUtil.getStr(data, "answer_c");
                                    String answer_d = JsonParseUtil.getStr(data, "answer_d");
                                    // right_answer is read as an int, not as one of the answer_a
                                    // to answer_d strings.
                                    int right_answer = JsonParseUtil.getInt(data, "right_answer");
                                    String comment = JsonParseUtil.getStr(data, "comment");
                                    String bg_sound = JsonParseUtil.getStr(data, "bg_sound");
                                    int play_times = JsonParseUtil.getInt(data, "play_times");
                                    int id = JsonParseUtil.getInt(data, "id");
                                    // The constructor is positional and takes id first even though
                                    // id is read last. Many neighbours share a type
                                    // (question_rank_id, question_class_id and question_type_id
                                    // are all int), so swapping two of them still compiles but
                                    // silently mixes up the data.
                                    ErrorSingleQuestionBean.DataBean dataBean = new ErrorSingleQuestionBean.DataBean(
                                            id, created_at, updated_at, title, college_id, question_rank_id, question_class_id,
                                            question_type_id, status, title_img, title_sound, answer_type, answer_a, answer_b,
                                            answer_c, answer_d, right_answer, comment, bg_sound, play_times
                                    );
                                    getView().showQuestion(dataBean);
                                } else {
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                // A parse error is logged, and the view receives showErr instead
                                // of showQuestion.
                                e.printStackTrace();
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            // Network failures and parse failures look the same to the view, and
                            // msg is dropped.
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
