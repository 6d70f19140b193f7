/*
 * Requests a verification code for a phone number and hands the reply's key and expiry to an
 * attached SendCodeIView. On a JSON "code" of 200 the nested "data" object becomes a
 * SendCodeBean.DataBean passed to showCodeResult; any other code toasts "msg", and a failed
 * request or parse error calls showErr.
 */
package com.music.classroom.presenter.login;

import com.music.classroom.bean.login.SendCodeBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.login.SendCodeIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.JsonParseUtil;
import com.music.classroom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SendCodePresenter extends BasePresenter<SendCodeIView> {

    public void sendCode(String phone){
        if (isViewAttached()){

            String url = UrlConfig.sendCode;

            // The only parameter sent is "phone".
            DataModel.request("com.music.classroom.model.base.PostModel")
                    .paramKey("phone")
                    .paramValue(phone)
                    .url(url)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onSuccess(String result) {
                            try {
                                JSONObject object = new JSONObject(result);

                                if (object.getInt("code") == 200){

                                    // "data" is fetched as text and parsed again; a missing "data"
                                    // throws JSONException and reaches showErr.
                                    JSONObject data = new JSONObject(object.getString("data"));

                                    // The bean takes key first and expired_at second; expired_at
                                    // is kept as text, with no parsing of it into a time.
                                    SendCodeBean.DataBean dataBean = new SendCodeBean.DataBean(
                                        JsonParseUtil.getStr(data,"key"),
                                        JsonParseUtil.getStr(data,"expired_at")
                                    );

                                    getView().showCodeResult(dataBean);

                                }else{

                                    ToastUtils.show(object.getString("msg"));

                                }
                            } catch (JSONException e) {
                                // Besides a malformed body, a missing "code" or, on non-200
                                // replies, a missing "msg" also lands here.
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
