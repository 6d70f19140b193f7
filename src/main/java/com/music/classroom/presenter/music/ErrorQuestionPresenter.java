/*
 * Fetches the header summary for a college's wrong-question page and hands it to an
 * ErrorQuestionIView. errorQuestionHead sends a GET request with the stored token. The callback
 * turns the JSON reply into an ErrorQuestionHeadBean.DataBean holding total, avatar and name, or
 * routes the reply to Request401, a toast or showErr. No state is kept between calls.
 */
package com.music.classroom.presenter.music;

import com.music.classroom.bean.music.ErrorQuestionHeadBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.music.ErrorQuestionIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.JsonParseUtil;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorQuestionPresenter extends BasePresenter<ErrorQuestionIView> {

    /**
     * Does nothing unless a view is attached. The attachment check happens only here, before the
     * request is sent, and is not repeated when the callback runs.
     */
    public void errorQuestionHead(String college_id) {
        if (isViewAttached()) {
            // college_id is appended as given and is the only query parameter.
            String url = UrlConfig.getErrorHead + "?college_id=" + college_id;
            SpUtil sp = SpUtil.getInstance(getView().getContext());
            // An empty string is sent as the token when none has been stored.
            String token = sp.getString("token", "");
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
                                JSONObject js = new JSONObject(response);
                                // The code field picks the branch: 200 shows the header, 401 goes
                                // to Request401, and any other code shows the server's msg as a
                                // toast. A body without code, or a non-200 body without msg,
                                // throws and lands in the catch.
                                if (js.getInt("code") == 200) {
                                    // data is read as text and parsed again as its own object, so
                                    // a data value that is not a JSON object raises JSONException.
                                    JSONObject data = new JSONObject(js.getString("data"));
                                    ErrorQuestionHeadBean.DataBean dataBean = new ErrorQuestionHeadBean.DataBean(
                                            JsonParseUtil.getInt(data, "total")
                                            , JsonParseUtil.getStr(data, "avatar")
                                            , JsonParseUtil.getStr(data, "name")
                                    );
                                    getView().showErrorHead(dataBean);
                                } else if (js.getInt("code") == 401) {
                                    getView().Request401();
                                } else {
                                    ToastUtils.show(js.getString("msg"));
                                }
                            } catch (JSONException e) {
                                // A malformed body is logged, and the view gets showErr.
                                e.printStackTrace();
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            // A transport failure gives the same showErr as a bad body, and msg is
                            // not shown.
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
