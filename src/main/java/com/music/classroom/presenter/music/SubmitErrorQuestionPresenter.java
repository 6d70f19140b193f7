/*
 * Posts a set of wrongly answered questions with the stored token and reports the outcome to the
 * view. Empty error fields are replaced by fixed values before sending. The caller's type is not
 * sent; it is handed back to showResult on a 200 reply. Code 401 leads to show401, other codes
 * show msg as a toast, and failures lead to showErr.
 */
package com.music.classroom.presenter.music;

import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.music.SubmitErrorQuestionIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitErrorQuestionPresenter extends BasePresenter<SubmitErrorQuestionIView> {

    public void setErrorQuestion(int type,String college_id,String rank_id,
                                 String question_class_id,String err_selected,
                                 String err_qids,String time){
        if (isViewAttached()){
            String url = UrlConfig.errQuestion;
            String token = SpUtil.getInstance(getView().getContext()).getString("token","");
            // An empty err_qids is sent as "0" and an empty err_selected as "-1", so neither goes
            // out empty. A null for either throws NullPointerException at equals before anything
            // is sent.
            if (err_qids.equals("")){
                err_qids = "0";
            }
            if (err_selected.equals("")){
                err_selected = "-1";
            }
            // question_class_id goes out under the key class_id; keys and values are listed in the
            // same order.
            DataModel.request("com.music.classroom.model.base.PostHeadModel")
                    .token(token)
                    .url(url)
                    .paramKey("college_id","rank_id","class_id","err_selected","err_qids","time")
                    .paramValue(college_id,rank_id,question_class_id,err_selected,err_qids,time)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onSuccess(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.getInt("code") == 200){
                                    // No data is read from a 200 reply; only the caller's type is
                                    // passed on.
                                    getView().showResult(type);
                                }else if (jsonObject.getInt("code") == 401){
                                    getView().show401();
                                }else {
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
