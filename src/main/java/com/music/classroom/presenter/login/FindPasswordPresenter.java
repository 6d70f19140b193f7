/*
 * Posts a password-reset request with the phone number, the new password entered twice, and the
 * verification key and code, then reports the outcome to an attached ResultIView. A reply with
 * JSON "code" 200 calls showResult; any other code toasts the server's "msg"; a failed request or
 * a reply that cannot be parsed calls showErr.
 */
package com.music.classroom.presenter.login;

import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.base.ResultIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPasswordPresenter extends BasePresenter<ResultIView> {

    public void findPwd(String phone,String pwd,String pwdc,String key,String code) {
        // The request is only built and sent while a view is attached; otherwise the call returns
        // without effect.
        if (isViewAttached()) {
            String url = UrlConfig.findPwd;

            DataModel.request("com.music.classroom.model.base.PostModel")
                    .url(url)
                    .paramKey("phone","password","password_confirmation","verification_key","verification_code")
                    .paramValue(phone,pwd,pwdc,key,code)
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
                                }else{
                                    ToastUtils.show(object.getString("msg"));
                                }

                            } catch (JSONException e) {
                                // Parsing errors, including a missing "code" or "msg", are
                                // reported through showErr instead of a toast.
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
