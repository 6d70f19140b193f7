/*
 * Claims a free course by posting name, sku_id, phone and a verification key and code together
 * with the saved token. On a 200 reply, the user fields and token from "data" are packed into a
 * FreeCourseBean.DataBean and handed to showFreeCourse; any other code shows the "msg" text as a
 * toast. Network failures and JSON errors both call showErr, and onComplete does nothing. The
 * returned token is passed to the view but is not saved by this code.
 */
package com.music.classroom.presenter.main;

import com.music.classroom.bean.main.FreeCourseBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.main.FreeCourseIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.JsonParseUtil;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FreeCoursePresenter extends BasePresenter<FreeCourseIView> {

    /**
     * Returns at once when no view is attached. The arguments are not checked here before they are
     * sent.
     */
    public void getFreeCourse(String name, int sku_id, String phone, String verification_key, String verification_code) {
        if (!isViewAttached()) {
            return;
        }
        String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
        String url = UrlConfig.getFreeCourse;
        DataModel.request("com.music.classroom.model.base.PostHeadModel")
                .url(url)
                .token(token)
                .paramKey(new String[]{"name", "sku_id", "phone", "verification_key", "verification_code"})
                .paramValue(new String[]{name, "" + sku_id, phone, verification_key, verification_code})
                .execute(new BaseCallback<String>() {
                    @Override
                    public void onBefore() {

                    }

                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("code") == 200) {
                                // "data" is parsed again from its string form and must hold a
                                // "user" object. A missing "user" throws and reaches the catch
                                // block.
                                JSONObject jsObj = new JSONObject(jsonObject.getString("data"));
                                {
                                    JSONObject user = new JSONObject(jsObj.getString("user"));
                                    FreeCourseBean.DataBean.UserBean userBean = new FreeCourseBean.DataBean.UserBean(
                                            JsonParseUtil.getStr(user, "name"),
                                            JsonParseUtil.getStr(user, "phone"),
                                            JsonParseUtil.getStr(user, "user_no"),
                                            JsonParseUtil.getStr(user, "updated_at"),
                                            JsonParseUtil.getStr(user, "created_at"),
                                            JsonParseUtil.getInt(user, "id")
                                    );

                                    // The token from the reply is wrapped here together with the
                                    // user. This presenter does not write it to the saved
                                    // settings.
                                    FreeCourseBean.DataBean dataBean = new FreeCourseBean.DataBean(
                                            JsonParseUtil.getStr(jsObj, "token"),
                                            userBean
                                    );

                                    getView().showFreeCourse(dataBean);
                                }


                            } else {
                                // A missing "msg" throws here and ends in showErr.
                                ToastUtils.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // Parse errors are logged, and the view is told through showErr.
                            e.printStackTrace();
                            getView().showErr();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        // Only showErr is called here. Unlike the list presenter, this one has no
                        // refresh indicator to stop.
                        getView().showErr();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
