/*
 * Sends WeChat profile data (nickname, avatar, openid, unionid, sex) together with a stored push
 * registration id to the login endpoint, and turns the reply into a LoginByWeChatBean.DataBean for
 * an attached LoginByWeChatIView. A JSON "code" of 200 builds the token and user bean and calls
 * showShowResult; 205 calls showPhone; any other code toasts "msg". A failed request or a parse
 * error calls showErr.
 */
package com.music.classroom.presenter.login;

import com.music.classroom.bean.login.LoginByWeChatBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.login.LoginByWeChatIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.JsonParseUtil;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginByWeChatPresenter extends BasePresenter<LoginByWeChatIView> {




    public void loginByWeChat(String nickname, String avatar, String openid, String unionid, int sex) {
        if (isViewAttached()) {
            String url = UrlConfig.loginByWeChat;
            // The push id is read from SpUtil under "jpush_id"; when nothing is stored, the
            // default empty string is sent as registration_id.
            String jpushId = SpUtil.getInstance(getView().getContext()).getString("jpush_id", "");

            DataModel.request("com.music.classroom.model.base.PostModel")
                    .url(url)
                    .paramKey("nickname", "avatar", "openid", "unionid", "sex", "registration_id")
                    .paramValue(nickname, avatar, openid, unionid, sex + "", jpushId)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onSuccess(String result) {
                            try {
                                JSONObject object = new JSONObject(result);

                                if (object.getInt("code") == 200){

                                    // getString returns the nested "data" object as text, which is
                                    // parsed again into a JSONObject; the same is done for "user"
                                    // inside it.
                                    JSONObject data = new JSONObject(object.getString("data"));
                                    JSONObject user = new JSONObject(data.getString("user"));

                                    // Arguments are positional: changing this order (name, avatar,
                                    // updated_at, created_at, phone, sex, id) changes which field
                                    // each JSON value fills.
                                    LoginByWeChatBean.DataBean.UserBean userBean = new LoginByWeChatBean.DataBean.UserBean(
                                            JsonParseUtil.getStr(user,"name"),
                                            JsonParseUtil.getStr(user,"avatar"),
                                            JsonParseUtil.getStr(user,"updated_at"),
                                            JsonParseUtil.getStr(user,"created_at"),
                                            JsonParseUtil.getStr(user,"phone"),
                                            JsonParseUtil.getInt(user,"sex"),
                                            JsonParseUtil.getInt(user,"id")
                                    );

                                    LoginByWeChatBean.DataBean dataBean = new LoginByWeChatBean.DataBean(
                                            JsonParseUtil.getString(data,"token"),
                                            userBean
                                    );

                                    getView().showShowResult(dataBean);

                                }else if (object.getInt("code") == 205){

                                    getView().showPhone();

                                }else{

                                    ToastUtils.show(object.getString("msg"));

                                }
                            } catch (JSONException e) {
                                // A missing "data", "user" or "code" on the 200 path ends here and
                                // calls showErr.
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
