/*
 * Looks up one activation code on the server and hands its id, type and related id to the view.
 * The single public method reads the saved login token and posts the code as the "code" form field
 * through the model picked by class name. The JSON reply is parsed in the callback. Results,
 * errors and server messages all go back through the attached view or a toast, and the presenter
 * keeps no state between calls.
 */
package com.music.classroom.presenter.me;

import com.music.classroom.bean.me.ActivationCodeInfoBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.me.ActivationCodeInfoIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.JsonParseUtil;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivationCodeInfoPresenter extends BasePresenter<ActivationCodeInfoIView> {


    /*获取激活码信息*/
    public void getActivationCodeInfo(String code) {
        // Nothing is sent when no view is attached, because the token lookup below needs the
        // view's context and the results go back to the view.
        if (isViewAttached()) {
            String url = UrlConfig.getActivationCodeInfo;
            // The token is read from shared storage under "token". If none is saved it falls back
            // to an empty string, and the request is still sent.
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.PostHeadModel")
                    .token(token)
                    .paramKey("code")
                    .paramValue(code)
                    .url(url)
                    .execute(new BaseCallback<String>() {
                @Override
                public void onBefore() {
                }

                @Override
                public void onFailure(String errMsg) {
                    // A transport failure reaches the view only as showErr, with no message shown.
                    getView().showErr();
                }

                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Any code other than 200 only toasts the server's "msg", and the view
                        // gets no callback. A missing "code" or "data" field throws JSONException,
                        // which is printed and reported through showErr.
                        if (jsonObject.getInt("code") == 200) {
                            // The "data" value is read as a string and parsed again as its own
                            // object, so it must be a JSON object.
                            JSONObject dataObject = new JSONObject(jsonObject.getString("data"));

                            // Only id, type and relate_id are taken from the data object; any
                            // other fields are ignored.
                            ActivationCodeInfoBean.DataBean dataBean = new ActivationCodeInfoBean.DataBean(JsonParseUtil.getInt(dataObject, "id"), JsonParseUtil.getStr(dataObject, "type"), JsonParseUtil.getInt(dataObject, "relate_id"));

                            getView().showActivationCodeInfo(dataBean);
                        } else {
                            String msg = jsonObject.getString("msg");
                            ToastUtils.show(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        getView().showErr();
                    }
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

}
