/*
 * Fetches a scoring result by id and passes it to a MusicScoreIView. getMusicScore sends a
 * token-bearing GET request. On a 200 reply the callback goes down through data.result and builds
 * a LogBean from result.log and a QuestionBean from result.question. It combines both with
 * result.comment into a ResultBean, which goes to showResult. Code 202 calls show202, 401 calls
 * Request401, other codes show msg, and parse or transport failures call showErr.
 */
package com.music.classroom.presenter.music;

import com.music.classroom.bean.music.MusicScoreBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.music.MusicScoreIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.JsonParseUtil;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MusicScorePresenter extends BasePresenter<MusicScoreIView> {

    /**
     * Sends nothing unless a view is attached at call time.
     */
    public void getMusicScore(int id) {
        if (isViewAttached()) {
            // id is appended directly to the configured base.
            String url = UrlConfig.getMusicScore + id;
            SpUtil sp = SpUtil.getInstance(getView().getContext());
            String token = sp.getString("token", "");
            DataModel.request("com.music.classroom.model.base.GetHeadModel").
                    url(url)
                    .token(token)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onSuccess(String response) {
                            try {
                                JSONObject js = new JSONObject(response);
                                if (js.getInt("code") == 200) {
                                    JSONObject data = new JSONObject(js.getString("data"));
                                    // data, result, log and question are each read with getString
                                    // and re-parsed. If any of them is missing or not a JSON
                                    // object, the code throws and the view gets showErr instead of
                                    // a partial result.
                                    JSONObject result = new JSONObject(data.getString("result"));
                                    JSONObject log = new JSONObject(result.getString("log"));
                                    // LogBean takes six positional values. score is read as a
                                    // double and the rest as int or String, and the order must
                                    // match the constructor.
                                    MusicScoreBean.DataBean.ResultBean.LogBean logBean = new MusicScoreBean.DataBean.ResultBean.LogBean(
                                            JsonParseUtil.getInt(log, "id")
                                            , JsonParseUtil.getStr(log, "updated_at")
                                            , JsonParseUtil.getInt(log, "qid")
                                            , JsonParseUtil.getStr(log, "std_tone")
                                            , JsonParseUtil.getStr(log, "in_std_tone")
                                            , JsonParseUtil.getDouble(log, "score")
                                    );
                                    JSONObject question = new JSONObject(result.getString("question"));
                                    // QuestionBean takes eleven positional values, and several
                                    // neighbours share a type. Swapping title_img and title_sound,
                                    // for example, still compiles but puts each value in the
                                    // other's place.
                                    MusicScoreBean.DataBean.ResultBean.QuestionBean questionBean = new MusicScoreBean.DataBean.ResultBean.QuestionBean(
                                            JsonParseUtil.getInt(question, "id")
                                            , JsonParseUtil.getStr(question, "title")
                                            , JsonParseUtil.getStr(question, "title_img")
                                            , JsonParseUtil.getInt(question, "college_id")
                                            , JsonParseUtil.getInt(question, "rank_id")
                                            , JsonParseUtil.getStr(question, "title_sound")
                                            , JsonParseUtil.getStr(question, "bg_sound")
                                            , JsonParseUtil.getInt(question, "play_times")
                                            , JsonParseUtil.getStr(question, "standard_tone")
                                            , JsonParseUtil.getStr(question, "standard_human_tone")
                                            , JsonParseUtil.getInt(question, "status")
                                    );
                                    // comment is read with getString rather than JsonParseUtil, so
                                    // a missing comment key throws and the whole result is dropped
                                    // in favour of showErr.
                                    String comment = result.getString("comment");
                                    // Only the ResultBean is built and not the outer DataBean, so
                                    // the view receives the result level directly.
                                    MusicScoreBean.DataBean.ResultBean dataBean = new MusicScoreBean.DataBean.ResultBean(logBean, questionBean, comment);
                                    getView().showResult(dataBean);
                                } else if (js.getInt("code") == 202) {
                                    // Code 202 has its own view call, kept apart from both success
                                    // and other errors, and no data is read from the body.
                                    getView().show202();
                                } else if (js.getInt("code") == 401) {
                                    getView().Request401();
                                } else {
                                    ToastUtils.show(js.getString("msg"));
                                }
                            } catch (JSONException e) {
                                // Parse errors are logged, and the view gets showErr.
                                e.printStackTrace();
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            // A failure calls only showErr; msg is dropped and nothing else on the
                            // view is reset.
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
