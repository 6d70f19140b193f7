/*
 * Posts profile changes (name, avatar, sex and birth) with the stored token and reports the
 * outcome to a ResultIView. The reply code chooses the branch: 200 calls showResult, 401 calls
 * Request401 and then clears the stored token, 205 calls showPhone, and any other code shows msg
 * as a toast. Parse errors and failed requests call showErr.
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

public class UpdateUserInfoPresenter extends BasePresenter<ResultIView> {
    /**
     * The url parameter is sent under the avatar key and is not used as the request address. sex
     * is an int turned into text, so 1 is sent as "1".
     */
    public void updateUserInfo(String name, String url, int sex, String birth){
        if(isViewAttached()){
            String token =  SpUtil.getInstance(getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.PostHeadModel")
                    .token( token)
                    .url(UrlConfig.updateUserInfo)
                    .paramKey("name", "avatar", "sex", "birth")
                    .paramValue(name, url, "" + sex , birth)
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
                                    // Request401 runs before the token is cleared, the reverse of
                                    // the order in TeacherDetailPresenter, so anything that reads
                                    // the token during Request401 still gets the old value.
                                    getView().Request401();
                                    SpUtil.getInstance(getView().getContext()).putString("token",  "");
                                }else if(jsonObject.getInt("code") == 205){
                                    getView().showPhone();
                                } else{
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Any JSON problem ends here, including a reply with an unknown
                                // code and no msg field.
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
