/*
 * Sends one request per getSingPermission call and maps the reply's code to a view callback: 200
 * to showPermission, 403 to show403, 401 to show401, anything else to a toast of msg. It keeps no
 * state: the token is read from SpUtil on each call, and the view must be attached for anything to
 * happen.
 */
package com.music.classroom.presenter.sing;

import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.sing.SingPermissionIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server whether the current user may sing for a given rank, and routes the answer code
 * to the view.
 */
public class SingPermissionPresenter extends BasePresenter<SingPermissionIView> {
    public SingPermissionPresenter() {
    }

    public void getSingPermission(int rankId) {
        // With no attached view nothing is sent and the view gets no answer.
        if (this.isViewAttached()) {
            // The id is appended straight onto the URL, so with rankId 12 the request goes to
            // getSingPermission followed by "12".
            String url = UrlConfig.getSingPermission + rankId;
            // An absent token is passed on as the empty string; unlike
            // SingNoPayPresenter.getSingTop, a 401 here leaves the stored token untouched.
            String token = SpUtil.getInstance(this.getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.GetHeadModel").url(url).token(token).execute(new BaseCallback<String>() {
                @Override
                public void onBefore() {
                }

                @Override
                public void onSuccess(String data) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // The branches are disjoint, so at most one of the three view callbacks or
                        // the toast runs for a response.
                        if (jsonObject.getInt("code") == 200) {
                            getView().showPermission();
                        } else if (jsonObject.getInt("code") == 403) {
                            getView().show403();
                        } else if (jsonObject.getInt("code") == 401) {
                            getView().show401();
                        } else {
                            ToastUtils.show(jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Bad JSON, a missing code or, on the toast path, a missing msg ends here.
                        getView().showErr();
                    }

                }

                // Left empty because this presenter never calls stopRefresh.
                @Override
                public void onComplete() {
                }

                @Override
                public void onFailure(String e) {
                    // A transport failure only shows the error; no permission callback runs.
                    getView().showErr();
                }
            });
        }

    }
}
