/*
 * Makes two account-cancellation requests for a UserCancelIView, both as GET requests that send
 * the stored token. userCancel calls the cancel endpoint, and getIsCancel reads a boolean from the
 * isUserCancel endpoint. Each runs only when a view is attached and maps a 200 reply to its own
 * view method and any other code to a toast of msg. Neither method keeps state in the presenter,
 * so they can be called in any order and repeated.
 */
package com.music.classroom.presenter.me;

import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.me.UserCancelIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCancelPresenter extends BasePresenter<UserCancelIView> {
    /**
     * Sent as a GET with no parameters, so the request depends only on the URL and the token read
     * just below.
     */
    public void userCancel(){
        if(isViewAttached()){
            String url = UrlConfig.userCancel;
            String token =  SpUtil.getInstance(getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.GetHeadModel")
                    .token( token)
                    .url(url)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onSuccess(String data) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                if(jsonObject.getInt("code") == 200){
                                    // Only 200 counts as success. Codes such as 401 fall through
                                    // to the toast, and the stored token is not cleared.
                                    getView().shoCancelResult();
                                }else{
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                // A malformed response is logged, and the view gets showErr
                                // instead of shoCancelResult.
                                e.printStackTrace();
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String err) {
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Asks for a boolean in data and passes it straight to showIsResult; the presenter does not
     * cache it.
     */
    public void getIsCancel(){
        if(isViewAttached()){
            String url = UrlConfig.isUserCancel;
            String token =  SpUtil.getInstance(getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.GetHeadModel")
                    .token( token)
                    .url(url)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onSuccess(String data) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                if(jsonObject.getInt("code") == 200){
                                    // org.json getBoolean accepts a JSON boolean or the string
                                    // "true"/"false" in any case. Any other value throws
                                    // JSONException, and the view then gets showErr.
                                    getView().showIsResult(jsonObject.getBoolean("data"));
                                }else{
                                    // Non-200 codes give only a toast, and showIsResult is not
                                    // called, so the view keeps whatever it had.
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String err) {
                            // On request failure only showErr runs, as on a parse error. Neither
                            // call clears or changes anything in this presenter.
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
