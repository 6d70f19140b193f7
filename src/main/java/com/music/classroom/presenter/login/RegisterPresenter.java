/*
 * Registers an account from a phone number, verification key and code, and password, reporting the
 * outcome to an attached RegisterIView. The reply's JSON "code" chooses the path: 200 calls
 * showResult, 202 calls showPhone, any other value toasts the server's "msg", and a failed request
 * or unparsable reply calls showErr.
 */
package com.music.classroom.presenter.login;

import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.RegisterIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterPresenter extends BasePresenter<RegisterIView> {


    public void register(String phone,String key,String code,String pwd) {

        // Nothing is sent when no view is attached.
        if (isViewAttached()) {

            String url = UrlConfig.register;

            DataModel.request("com.music.classroom.model.base.PostModel")
                    .url(url)
                    .paramKey("phone","verification_key","verification_code","password")
                    .paramValue(phone,key,code,pwd)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onSuccess(String result) {
                            try {
                                JSONObject object = new JSONObject(result);

                                if (object.getInt("code") == 200){
                                    getView().showResult();
                                }else if (object.getInt("code") == 202){
                                    getView().showPhone();
                                }else{
                                    ToastUtils.show(object.getString("msg"));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        }
    }
}
