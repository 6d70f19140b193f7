/*
 * Posts a password change, sending password and new_password with the stored token, and maps the
 * reply code onto a ResultIView: 200 calls showResult, 205 calls showPhone, 401 calls Request401,
 * and any other code shows msg as a toast. Parse errors and failed requests both call showErr.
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

public class UpdatePwdPresenter extends BasePresenter<ResultIView> {
    /**
     * Both arguments are sent as given, with no local check that they are non-empty or that they
     * differ; the server's code decides the outcome.
     */
    public void updatePwd(String password, String new_password){
        if(isViewAttached()){
            String url = UrlConfig.updatePwd;
            String token =  SpUtil.getInstance(getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.PostHeadModel")
                    .url(url)
                    .token(token)
                    .paramKey("password", "new_password")
                    .paramValue(password, new_password)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onSuccess(String data) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                if(jsonObject.getInt("code") == 200){
                                    getView().showResult();
                                }else if(jsonObject.getInt("code") == 205){
                                    getView().showPhone();
                                }else if(jsonObject.getInt("code") == 401){
                                    // The stored token is not cleared on a 401 here.
                                    getView().Request401();
                                } else{
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String err) {
                            // A failed request only calls showErr, and no other cleanup runs.
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
