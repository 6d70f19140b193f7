/*
 * Fetches the signed-in user's profile with the saved token and passes the server's reply to one
 * of the view's callbacks. getUserInfo sends the request through DataModel, and the callback
 * branches on the reply's "code". Code 200 builds a UserInfoBean.DataBean for showUserInfo. Code
 * 401 clears the stored token and calls show401, and 205 calls showPhone. Any other code toasts
 * the server's "msg", and transport failures or unparsable replies end in showErr.
 */
package com.music.classroom.presenter.me;

import com.music.classroom.bean.me.UserInfoBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.me.UserInfoIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import static com.music.classroom.utils.JsonParseUtil.getBoolean;
import static com.music.classroom.utils.JsonParseUtil.getInt;
import static com.music.classroom.utils.JsonParseUtil.getStr;

public class UserInfoPresenter extends BasePresenter<UserInfoIView> {
    public void getUserInfo() {
        // Nothing is sent when no view is attached, because the token lookup needs the view's
        // Context.
        if (isViewAttached()) {
            String url = UrlConfig.getUserInfo;
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.GetHeadModel")
                    .token(token)
                    .url(url)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {
                        }

                        @Override
                        public void onSuccess(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.getInt("code") == 200) {
                                    // "data" is read as a string and parsed again, so it must hold
                                    // a JSON object; each field then goes through the
                                    // JsonParseUtil helpers.
                                    JSONObject jo = new JSONObject(jsonObject.getString("data"));
                                    // balance is read as a string, while the counts and is_teacher
                                    // are ints and the last two flags are booleans. A change of a
                                    // field's type here must match the DataBean constructor.
                                    UserInfoBean.DataBean dataBean = new UserInfoBean.DataBean(getInt(jo, "id"), getStr(jo, "name"), getStr(jo, "avatar"), getStr(jo, "phone"), getInt(jo, "sex"), getStr(jo, "birth"), getStr(jo, "address"), getInt(jo, "subscribe_count"), getInt(jo, "points"), getInt(jo, "collect_count"), getStr(jo, "balance")
                                    , getInt(jo, "is_teacher"), getBoolean(jo, "is_fenxiao"), getBoolean(jo, "is_bind_wechat"));
                                    getView().showUserInfo(dataBean);
                                } else if (jsonObject.getInt("code") == 401) {
                                    // After this, every later request in these presenters reads
                                    // the saved token as the empty default until a new one is
                                    // stored.
                                    SpUtil.getInstance(getView().getContext()).putString("token", "");//让token为空
                                    getView().show401();
                                } else if (jsonObject.getInt("code") == 205) {//绑定手机号
                                    getView().showPhone();
                                } else {
                                    // A reply with an unhandled code but no "msg" throws here, and
                                    // the view gets showErr instead.
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                // Malformed JSON or a missing "code" is logged, and the view
                                // gets showErr.
                                e.printStackTrace();
                                getView().showErr();
                            }

                        }

                        @Override
                        public void onFailure(String response) {
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }


}
