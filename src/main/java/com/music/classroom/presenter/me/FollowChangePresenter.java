/*
 * Sends a follow-state change for one user and reports the result to a FollowChangeIView. The
 * method reads the saved token from SpUtil and appends the id to UrlConfig.followChange. It then
 * sends the request through DataModel using the GetHeadModel class name. The reply's code field
 * picks the callback: 200 gives showFollowChangeResult, 205 gives showPhone, 401 gives Request401
 * and clears the token, and any other code shows the server's msg as a toast. The position
 * argument is never sent to the server; it is only handed back to the view on success.
 */
package com.music.classroom.presenter.me;

import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.me.FollowChangeIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe：更改关注状态
 */
public class FollowChangePresenter extends BasePresenter<FollowChangeIView> {


    /**
     * 更改关注状态
     *
     * @param id       uid
     * @param position position
     */
    public void followChange(int id, int position) {
        // Nothing is sent and no view method runs when no view is attached; the callbacks below
        // then call getView() directly.
        if (isViewAttached()) {
            // The id is joined to the base URL with no separator, so id 42 gives followChange
            // followed by "42".
            String url = UrlConfig.followChange + id;
            // An empty string is used when no token has been saved, and it is still sent as the
            // token.
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.GetHeadModel").url(url).token(token).execute(new BaseCallback<String>() {
                @Override
                public void onBefore() {
                }

                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject json = new JSONObject(response);
                        if (json.getInt("code") == 200) {
                            // The position given by the caller comes back unchanged, so the view
                            // can match the result to the row that started the request.
                            getView().showFollowChangeResult(position);
                        } else if (json.getInt("code") == 205) {
                            getView().showPhone();
                        } else if (json.getInt("code") == 401) {
                            getView().Request401();
                            // The token is cleared after Request401, so any later request from
                            // these presenters sends an empty token.
                            SpUtil.getInstance(getView().getContext()).putString("token", "");
                        } else {
                            ToastUtils.show(json.getString("msg"));
                        }
                    } catch (JSONException e) {
                        // A missing code field or a non-JSON body is logged, and the view
                        // gets showErr.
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
