/*
 * Posts a comment for the item with the given id and reports the outcome to a ResultIView. The
 * content goes out as a single parameter named content, together with the token stored under
 * "token". Code 200 calls showResult, 401 calls Request401, and other codes show the server's msg
 * as a toast.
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

public class PushCommentPresenter extends BasePresenter<ResultIView> {

    public void pushComment(int id, String content) {
        // Without an attached view nothing is sent, since the token lookup needs the view's
        // context.
        if (!isViewAttached()) {
            return;
        }
        // The id is appended directly to pushComment with no separator.
        String url = UrlConfig.pushComment + id;
        String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
        // The POST header model is used here, while the other presenters in this package use the
        // GET one.
        DataModel.request("com.music.classroom.model.base.PostHeadModel")
                .url(url)
                .token(token)
                .paramKey("content")
                .paramValue(content)
                .execute(new BaseCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            if (jsonObject.getInt("code") == 200) {
                                getView().showResult();
                            } else if (jsonObject.getInt("code") == 401) {
                                // Unlike the order detail presenter, the stored token is left in
                                // place on 401.
                                getView().Request401();
                            } else {
                                ToastUtils.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            getView().showErr();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // A network failure and a parse failure both end in showErr; no indicator
                        // is shown or stopped.
                        getView().showErr();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onBefore() {

                    }
                });
    }

}
