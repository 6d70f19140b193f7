/*
 * Submits a finished real exam and shows its score. The seven answer and id values are posted with
 * the stored token. A 200 reply's data object is read into a RealScoreBean of five integers, and
 * showRealScore receives that bean with the time string the caller passed in. Code 401 leads to
 * show401, other codes show msg as a toast, and failures or unreadable replies lead to showErr.
 */
package com.music.classroom.presenter.music;

import com.music.classroom.bean.music.RealScoreBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.music.RealScoreIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.JsonParseUtil;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RealScorePresenter extends BasePresenter<RealScoreIView> {
    public void getRealScore(String college_id,String rank_id,String result,
                             String err_selected,String err_qids,
                             int exam_question_id, String time){
        if (isViewAttached()){
            String url = UrlConfig.getRealScore;
            String token = SpUtil.getInstance(getView().getContext()).getString("token","");
            // Keys and values are listed in the same order. The err_qids argument is sent under
            // the key err_qid, and exam_question_id is sent as its decimal text.
            DataModel.request("com.music.classroom.model.base.PostHeadModel")
                    .url(url)
                    .token(token)
                    .paramKey("college_id","rank_id","result",
                            "err_selected","err_qid","exam_question_id","time")
                    .paramValue(college_id,rank_id,result,err_selected,err_qids,exam_question_id + "",time)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onSuccess(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.getInt("code") == 200){
                                    // The bean takes chang, mo, score, shi and yue, in that order,
                                    // as integers read from data.
                                    JSONObject data = new JSONObject(jsonObject.getString("data"));
                                    RealScoreBean.DataBean dataBean = new RealScoreBean.DataBean(
                                            JsonParseUtil.getInt(data,"chang"),
                                            JsonParseUtil.getInt(data,"mo"),
                                            JsonParseUtil.getInt(data,"score"),
                                            JsonParseUtil.getInt(data,"shi"),
                                            JsonParseUtil.getInt(data,"yue")
                                    );
                                    // time is passed back from the method's own arguments, not
                                    // read from the reply.
                                    getView().showRealScore(dataBean,time);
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
                            // On failure the view gets showErr only, and the time is not passed.
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        }
    }
}
