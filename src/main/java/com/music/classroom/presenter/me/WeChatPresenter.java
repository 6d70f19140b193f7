/*
 * Binds and unbinds the account given by an openid and unionid for the signed-in user, sending the
 * saved token with each request. bindWeChat posts both ids as parameters, while unBindWeChat sends
 * only the token. Both callbacks treat code 200 as success and call showBindResult or
 * showUnBindResult. Any other code toasts the server's "msg", and a transport failure or
 * unparsable reply calls showErr. Neither method keeps state between calls, so they can be called
 * in any order.
 */
package com.music.classroom.presenter.me;

import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.me.WeChatIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatPresenter extends BasePresenter<WeChatIView> {

    /**
     * Keys and values are given in matching order, openid first and then unionid. Keep the
     * paramKey and paramValue calls aligned when a parameter is added or moved.
     */
    public void bindWeChat(String openid, String union_id) {
        // With no attached view the call returns at once, so none of the view callbacks follow.
        if (isViewAttached()) {
            String url = UrlConfig.bindWeChat;
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.PostHeadModel")
                    .url(url)
                    .token(token)
                    .paramKey("openid", "unionid")
                    .paramValue(openid, union_id)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {
                        }

                        @Override
                        public void onSuccess(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Only 200 counts as success; 401 gets no special handling here,
                                // so the server's message is shown as a toast like any other code.
                                if (jsonObject.getInt("code") == 200) {
                                    getView().showBindResult();
                                } else {
                                    // A reply without "msg" throws at this call and ends in
                                    // showErr.
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                // A parse error is logged, and the view gets showErr instead of a
                                // result.
                                e.printStackTrace();
                                getView().showErr();
                            }

                        }

                        @Override
                        public void onFailure(String response) {
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }


    /**
     * Takes no arguments, because only the token goes with this request.
     */
    public void unBindWeChat() {
        if (isViewAttached()) {
            String url = UrlConfig.unBindWeChat;
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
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
                                if (jsonObject.getInt("code") == 200) {
                                    getView().showUnBindResult();
                                } else {
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                getView().showErr();
                            }

                        }

                        @Override
                        public void onFailure(String response) {
                            // The failure text is ignored, and the view gets the same generic
                            // error as for a parse failure.
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

}
