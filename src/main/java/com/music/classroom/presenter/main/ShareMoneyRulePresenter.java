/*
 * Fetches the share-money rule text with a plain GET, with no token attached, and hands the
 * server's "data" string to the view. getRule runs only while a view is attached. The response
 * "code" picks the path: 200 shows the rule, any other value toasts "msg", and a request failure
 * reaches showErr.
 */
package com.music.classroom.presenter.main;

import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.main.ShareMoneyRuleIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareMoneyRulePresenter extends BasePresenter<ShareMoneyRuleIView> {

    public void getRule() {
        if (isViewAttached()) {
            // No id or token is added, so the URL is sent exactly as it is configured.
            String url = UrlConfig.shareMoneyRule;
            DataModel.request("com.music.classroom.model.base.GetModel").url(url).execute(new BaseCallback<String>() {
                @Override
                public void onBefore() {

                }

                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        // Any code other than 200 goes to the toast branch rather than to showErr.
                        if (obj.getInt("code") == 200) {
                            getView().showRule(obj.getString("data"));
                        } else {
                            ToastUtils.show(obj.getString("msg"));
                        }
                    } catch (JSONException e) {
                        // A body that is not JSON, or that lacks "code", "data" or "msg", ends
                        // here in showErr.
                        e.printStackTrace();
                        getView().showErr();
                    }
                }

                @Override
                public void onFailure(String msg) {
                    getView().showErr();
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }
}
