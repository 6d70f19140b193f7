/*
 * Fetches share content (title, description and thumbnail) and gives it to a ShareIView as a
 * ShareBean.DataBean. getShare sends a GET with no token. A 401 reply still clears the stored
 * token before telling the view, which changes what every later request that reads "token" sends.
 */
package com.music.classroom.presenter.me;

import com.music.classroom.bean.me.ShareBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.me.ShareIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.JsonParseUtil;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SharePresenter extends BasePresenter<ShareIView> {
    public SharePresenter() {
    }

    public void getShare() {
        if (isViewAttached()) {
            // No token is read or attached; the request goes through GetModel, not GetHeadModel.
            String url = UrlConfig.getShareContent;

            DataModel.request("com.music.classroom.model.base.GetModel").url(url)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {
                        }

                        @Override
                        public void onSuccess(String result) {

                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                if (jsonObject.getInt("code") == 200) {
                                    // "data" must be JSON object text; a missing key throws and
                                    // ends in showErr.
                                    JSONObject dataObject = new JSONObject(jsonObject.getString("data"));
                                    // All three fields are read as strings, in the constructor's
                                    // order of title, desc and thumb.
                                    ShareBean.DataBean dataBean
                                            = new ShareBean.DataBean(JsonParseUtil.getStr(dataObject, "title"),
                                            JsonParseUtil.getStr(dataObject, "desc"),
                                            JsonParseUtil.getStr(dataObject, "thumb"));
                                    // Called only on code 200, after all fields were read.
                                    getView().showShare(dataBean);
                                } else if (jsonObject.getInt("code") == 401) {
                                    // A 401 clears the stored token to an empty string, so later
                                    // presenters reading "token" send an empty one. The view is
                                    // told through Request401.
                                    SpUtil.getInstance(getView().getContext()).putString("token", "");
                                    getView().Request401();
                                } else {
                                    // Other codes toast msg. A missing msg throws, is printed and
                                    // ends in showErr.
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Reached on malformed JSON as well as on a missing code or data.
                                getView().showErr();
                            }

                        }

                        @Override
                        public void onFailure(String error) {
                            // Failures leave the stored token unchanged; only a 401 reply clears
                            // it.
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
