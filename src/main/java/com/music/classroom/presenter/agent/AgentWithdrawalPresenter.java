/*
 * Sends one withdrawal request for the given amount and tells the view when the server accepts it.
 * The request posts three fields with the user's token. A rejection shows the server's message as
 * a toast, and a failure calls showErr.
 */
package com.music.classroom.presenter.agent;

import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.agent.WithdrawalIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AgentWithdrawalPresenter extends BasePresenter<WithdrawalIView> {
    public void withdrawal(String money) {
        if (isViewAttached()) {
            String url = UrlConfig.withdrawal;
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            // This is a POST, unlike the list fetches. The keys and the values are given in the
            // same order: withdraw_type with wechat, money with the caller's amount as given, and
            // from with app.
            DataModel.request("com.music.classroom.model.base.PostHeadModel")
                    .url(url)
                    .token(token)
                    .paramKey("withdraw_type", "money", "from")
                    .paramValue("wechat", money, "app")
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onSuccess(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Success tells the view through showWithdrawal and passes nothing
                                // else along.
                                if (jsonObject.getInt("code") == 200) {
                                    getView().showWithdrawal();
                                } else {
                                    // The server's msg is the only feedback on a refused
                                    // withdrawal. The view is not called.
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            // Network failure only calls showErr. onComplete does nothing here.
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
