/*
 * Posts a rating request for one question and passes the returned log_id to the view. It sends qid
 * and in_std_tone with the stored token. A 200 reply leads to showRateResult and 401 to
 * Request401. Any other code shows the server's msg as a toast, and a failed request or unreadable
 * reply leads to showErr.
 */
package com.music.classroom.presenter.music;

import com.music.classroom.bean.music.RateSingBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.music.RateSingIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.JsonParseUtil;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RateSingPresenter extends BasePresenter<RateSingIView> {
    /**
     * qid is sent as its decimal text, so 12 becomes "12", and in_std_tone is passed as given.
     * Nothing is sent when no view is attached.
     */
    public void rateSing(int qid,String in_std_tone){
        if (isViewAttached()){
            String url = UrlConfig.rateSing;
            String token = SpUtil.getInstance(getView().getContext()).getString("token","");
            // This uses the POST model; the keys and values are listed in the same order, with qid
            // first.
            DataModel.request("com.music.classroom.model.base.PostHeadModel")
                    .url(url)
                    .token(token)
                    .paramKey("qid","in_std_tone")
                    .paramValue(qid+"",in_std_tone)
                    .execute( new BaseCallback<String>() {

                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onSuccess(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.getInt("code") == 200){
                                    // "data" must parse as an object. Any other form throws
                                    // JSONException, which is printed, and the view gets
                                    // showErr.
                                    JSONObject data = new JSONObject(jsonObject.getString("data"));
                                    RateSingBean.DataBean dataBean = new RateSingBean.DataBean(
                                            JsonParseUtil.getInt(data,"log_id")
                                    );
                                    // Only log_id is read from data; any other fields in it are
                                    // ignored.
                                    getView().showRateResult(dataBean);
                                }else if (jsonObject.getInt("code") == 401){
                                    getView().Request401();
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
                            // A failure only calls showErr; no loading or refresh state is touched
                            // in this presenter.
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
