/*
 * Fetches the activation-code usage rules and passes them to the view as text. A plain GET is sent
 * through the model named by class name, with no token. The callback unpacks the JSON reply and
 * reports each outcome to the view or as a toast.
 */
package com.music.classroom.presenter.me;

import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.me.ActivationCodeRuleIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivationCodeRulePresenter extends BasePresenter<ActivationCodeRuleIView> {


    /*获取激活码使用规则*/
    public void getActivationCodeRule() {
        // Nothing is requested unless a view is attached, since every outcome of the callback is
        // reported through getView.
        if (isViewAttached()) {
            String url = UrlConfig.getActivationCodeRule;
            // No .token(...) call is made on this request, so the rules are fetched without the
            // saved login token.
            DataModel.request("com.music.classroom.model.base.GetModel")
                    .url(url)
                    .execute(new BaseCallback<String>() {
                @Override
                public void onBefore() {
                }

                @Override
                public void onFailure(String errMsg) {
                    // A network or transport failure shows only the generic error state, with no
                    // message text.
                    getView().showErr();
                }

                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // On 200 the "data" field goes to the view as a raw string, unparsed.
                        // Other codes only toast "msg". A JSONException is printed and reported
                        // through showErr.
                        if (jsonObject.getInt("code") == 200) {
                            String data = jsonObject.getString("data");
                            getView().showActivationCodeRule(data);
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
