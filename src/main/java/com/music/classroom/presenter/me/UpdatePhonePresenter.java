/*
 * Sends a phone-number change as a POST with the stored token and the fields phone,
 * verification_key and verification_code, and reports the outcome to a ResultIView. The code in
 * the reply chooses the result: 200 calls showResult, 401 calls Request401, and any other code
 * shows msg as a toast.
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

public class UpdatePhonePresenter extends BasePresenter<ResultIView> {
    public void updatePhone(String phone, String verificationKey, String verificationCode){
        if(isViewAttached()){
            String url = UrlConfig.updatePhone;
            String token =  SpUtil.getInstance(getView().getContext()).getString("token", "");
            // The keys and the values are given as two lists in the same order, phone then
            // verification_key then verification_code, and the order has to stay the same in both.
            DataModel.request("com.music.classroom.model.base.PostHeadModel")
                    .url(url)
                    .token( token)
                    .paramKey("phone", "verification_key","verification_code")
                    .paramValue( phone, verificationKey, verificationCode)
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
                                }else if(jsonObject.getInt("code") == 401){
                                    // Unlike TeacherDetailPresenter and UpdateUserInfoPresenter, a
                                    // 401 here leaves the stored token in place; only the view is
                                    // told.
                                    getView().Request401();
                                } else{
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A body that is not JSON, or that lacks code, or a non-200 reply
                                // without msg, ends in showErr.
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
}
