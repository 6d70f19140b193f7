/*
 * Fetches the withdrawal rules with the stored token and passes the response's "data" field to the
 * view as a string, without parsing it. A non-200 code shows the server message as a toast.
 * Transport failures and malformed JSON lead to no view callback at all.
 */
package com.music.classroom.presenter.agent;

import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.agent.WithdrawRulesIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：代理中心 - 提现规则
 */
public class WithdrawRulesPresenter extends BasePresenter<WithdrawRulesIView> {
    /**
     * The URL carries no parameters. Nothing happens when no view is attached.
     */
    public void getWithdrawRules() {
        if (isViewAttached()) {
            String strUrl = UrlConfig.getWithdrawRules;
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.GetHeadModel")
                    .url(strUrl)
                    .token(token)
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
                                    // getString returns a field's text form, so an object or array
                                    // under "data" reaches the view as JSON text.
                                    getView().showWithdrawRules(jsonObject.getString("data"));
                                }else {
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                // A parse error is only logged, and the view gets no error
                                // callback.
                                e.printStackTrace();
                            }
                        }

                        // A network failure is ignored, and the view is left as it was.
                        @Override
                        public void onFailure(String e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
