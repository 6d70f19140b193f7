/*
 * Loads the real exam questions for one college and rank. A GET carrying the stored token sends
 * college_id and rank_id as query parameters. A 200 reply is read as an object holding exam_id and
 * a nested data array, and each array item becomes a RealQuestionBean row; both are wrapped in one
 * DataBeanX for showRealQuestion. Code 403 leads to showGoPay and 401 to show401. Other codes show
 * msg as a toast, and failures or parse errors lead to showErr.
 */
package com.music.classroom.presenter.music;

import com.music.classroom.bean.music.RealQuestionBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.music.RealQuestionIView;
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

public class RealQuestionPresenter extends BasePresenter<RealQuestionIView> {
    /**
     * Nothing is sent when no view is attached. The ids are joined as given, so college 3 and rank
     * 2 give the getRealQuestion URL followed by ?college_id=3&rank_id=2.
     */
    public void getRealQuestion(String college_id,String rank_id){
        if (isViewAttached()){
            String url = UrlConfig.getRealQuestion + "?college_id=" + college_id + "&rank_id=" + rank_id;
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
                                // The code is read again for each comparison, and a non-numeric
                                // code throws JSONException before any branch runs.
                                if (jsonObject.getInt("code") == 200){
                                    JSONObject data = new JSONObject(jsonObject.getString("data"));
                                    // The list is built fresh for each reply, so earlier results
                                    // are never merged in.
                                    List<RealQuestionBean.DataBeanX.DataBean> list = new ArrayList<>();
                                    // There is no isNull check here, unlike the exams list. A
                                    // missing nested array throws JSONException, and the view
                                    // gets an error call.
                                    JSONArray jsonArray = new JSONArray(data.getString("data"));
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // Every element must be an object; one that is not throws
                                        // JSONException, and the view gets only showErr, with no
                                        // partial list.
                                        JSONObject object = new JSONObject(jsonArray.get(i).toString());
                                        // The arguments are positional. In this bean, answer_c and
                                        // answer_d come after right_answer and comment, and
                                        // bg_sound comes before extra, unlike
                                        // TrainingQuestionBean, so a change to either constructor
                                        // must keep its own order.
                                        RealQuestionBean.DataBeanX.DataBean dataBean = new RealQuestionBean.DataBeanX.DataBean(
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
                                                JsonParseUtil.getInt(object,"right_answer"),
                                                JsonParseUtil.getStr(object,"comment"),
                                                JsonParseUtil.getStr(object,"answer_c"),
                                                JsonParseUtil.getStr(object,"answer_d"),
                                                JsonParseUtil.getStr(object,"bg_sound"),
                                                JsonParseUtil.getStr(object,"extra")
                                        );
                                        list.add(dataBean);
                                    }
                                    // exam_id is taken from the outer data object, not from the
                                    // items, and only after all items have parsed.
                                    RealQuestionBean.DataBeanX dataBeanX = new RealQuestionBean.DataBeanX(
                                            JsonParseUtil.getInt(data,"exam_id"),
                                            list
                                    );
                                    getView().showRealQuestion(dataBeanX);
                                }else if (jsonObject.getInt("code") == 403){
                                    // Code 403 is checked before 401 and is the only code that
                                    // leads to showGoPay.
                                    getView().showGoPay();
                                }else if (jsonObject.getInt("code") == 401){
                                    getView().show401();
                                }else {
                                    // Other codes show the server's msg; a missing msg throws
                                    // JSONException and falls through to showErr.
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String err) {
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
