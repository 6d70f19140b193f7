/*
 * Asks the server to log out the current token and reports the outcome through a ResultIView. The
 * request is built like the other presenters' requests: the saved token from SpUtil, the
 * UrlConfig.loginOut address and the GetHeadModel request type. A code of 200 calls showResult,
 * 401 clears the token and calls Request401, and any other code shows msg as a toast. A failed
 * request or an unreadable reply calls showErr.
 */
package com.music.classroom.presenter.me;

import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.base.ResultIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginOutPresenter extends BasePresenter<ResultIView> {
    /**
     * Takes no arguments; the saved token is what tells the server which session to end.
     */
    public void loginOut() {
        if (isViewAttached()) {
            String url = UrlConfig.loginOut;
            // If no token has been saved, the logout is sent with an empty token.
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.GetHeadModel").url(url).token(token).execute(new BaseCallback<String>() {
                @Override
                public void onBefore() {
                }

                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject json = new JSONObject(response);
                        if (json.getInt("code") == 200) {
                            // Only code 200 counts as success; on this path the token saved in
                            // SpUtil is left as it is.
                            getView().showResult();
                        } else if (json.getInt("code") == 401) {
                            // On 401 the stored token is cleared and the view is told through
                            // Request401.
                            SpUtil.getInstance(getView().getContext()).putString("token", "");
                            // Here the token is cleared before Request401, the reverse of the
                            // order in FollowChangePresenter.
                            getView().Request401();
                        } else {
                            ToastUtils.show(json.getString("msg"));
                        }
                    } catch (JSONException e) {
                        // An unparseable response is logged and reported through showErr.
                        e.printStackTrace();
                        getView().showErr();
                    }
                }

                @Override
                public void onFailure(String error) {
                    // A transport failure is reported the same way as a parse error, and the error
                    // text is not used.
                    getView().showErr();
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }
}
