/*
 * Submits an application using a single number supplied by the caller and shows the outcome. On
 * code 200 the server's msg is passed to the view. Any other code shows that msg as a toast
 * instead, and failures call showErr.
 */
package com.music.classroom.presenter.agent;

import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.agent.ApplyAgentIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyAgentPresenter extends BasePresenter<ApplyAgentIView> {
    /**
     * fenxiaoNo is sent as given, with no check for empty or null in this method.
     */
    public void applyAgent(String fenxiaoNo) {
        if (isViewAttached()) {
            String url = UrlConfig.applyAgent;
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            // This is a POST carrying one field, fenxiao_no, along with the stored token, or an
            // empty token when none is saved.
            DataModel.request("com.music.classroom.model.base.PostHeadModel")
                    .url(url)
                    .token(token)
                    .paramKey("fenxiao_no")
                    .paramValue(fenxiaoNo)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onSuccess(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.getInt("code") == 200) {
                                    // Unlike most of these presenters, success also passes the
                                    // server's msg to the view, so the view can display the
                                    // server's wording.
                                    getView().showApplyAgentResult(jsonObject.getString("msg"));
                                } else {
                                    // On rejection the same msg field goes to a toast instead, and
                                    // showApplyAgentResult is not called.
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            // Only showErr is called on failure, because onComplete is empty.
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
