/*
 * Sends a review decision for one withdrawal: the status and refuse reason are posted through
 * PostHeadModel to a URL ending in the withdrawal id. On code 200 the view is told which status
 * was applied. Other codes toast the server message, and parse errors or transport failures call
 * showErr.
 */
package com.music.classroom.presenter.agent;

import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.agent.WithdrawsStateIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：代理中心 - 审核提现
 */
public class WithdrawsStatePresenter extends BasePresenter<WithdrawsStateIView> {
    /**
     * id is appended to the withdrawsState URL with no separator, so id 12 gives withdrawsState +
     * "12". Nothing happens when no view is attached.
     */
    public void withdrawsState(int id,int status, String refuseReason) {
        if (isViewAttached()) {
            String strUrl = UrlConfig.withdrawsState + id;
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.PostHeadModel")
                    .url(strUrl)
                    .token(token)
                    .paramKey("status","refuse_reason")
                    .paramValue(status + "",refuseReason)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onSuccess(String data) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                int code = jsonObject.getInt("code");
                                if (code == 200) {
                                    // Passes back the status argument this call was made with, not
                                    // a value read from the response.
                                    getView().showStateResult(status);
                                }else {
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String e) {
                            // A transport failure reports an error, and nothing is retried.
                            getView().showErr();
                        }

                        // There is no refresh indicator to stop, so nothing is done after a
                        // response.
                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
