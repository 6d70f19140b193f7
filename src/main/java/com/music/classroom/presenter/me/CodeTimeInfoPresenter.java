/*
 * Loads class-time details for one activation-code schedule, identified by a time id, and builds a
 * nested bean for the view. The id is appended directly to the configured URL, and the saved token
 * is attached to a GET request. The callback parses the reply into a course bean, which is then
 * wrapped inside the data bean. Success goes to showCodeTimeInfo, server messages to a toast and
 * failures to showErr, and no state is kept on the presenter.
 */
package com.music.classroom.presenter.me;

import com.music.classroom.bean.me.CodeTimeInfoBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.me.CodeTimeInfoIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.JsonParseUtil;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CodeTimeInfoPresenter extends BasePresenter<CodeTimeInfoIView> {


    /*获取激活码上课信息*/
    public void getCodeTimeInfo(int timeId) {
        if (isViewAttached()) {
            // The time id is concatenated straight onto the base URL, so for id 42 the path is the
            // configured prefix followed by "42". The prefix must already end where the id
            // belongs.
            String url = UrlConfig.getCodeTimeInfo + timeId;
            // An empty string is used when no token is saved, and the request still goes out.
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.GetHeadModel")
                    .url(url)
                    .token(token)
                    .execute(new BaseCallback<String>() {
                @Override
                public void onBefore() {
                }

                @Override
                public void onFailure(String errMsg) {
                    // showErr is reached on transport failure and on bad JSON, not on a non-200
                    // code.
                    getView().showErr();
                }

                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getInt("code") == 200) {
                            // The "data" value is parsed as its own JSON object, so it must be an
                            // object rather than null or an array.
                            JSONObject dataObject = new JSONObject(jsonObject.getString("data"));
                            // "course" is required inside "data". If it is missing, JSONException
                            // is thrown and printed, and the view gets only showErr.
                            JSONObject courseObject = new JSONObject(dataObject.getString("course"));
                            // The course bean is built first because the data bean's constructor
                            // takes it as its last argument.
                            CodeTimeInfoBean.DataBean.CourseBean courseBean = new CodeTimeInfoBean.DataBean.CourseBean(JsonParseUtil.getInt(courseObject, "id"), JsonParseUtil.getStr(courseObject, "title"), JsonParseUtil.getInt(courseObject, "periods"), JsonParseUtil.getStr(courseObject, "start_time"), JsonParseUtil.getInt(courseObject, "mode"), JsonParseUtil.getStr(courseObject, "time_mode"), JsonParseUtil.getStr(courseObject, "week_days"), JsonParseUtil.getStr(courseObject, "mobile_img"), JsonParseUtil.getStr(courseObject, "small_mobile_img"));
                            // Only id, course_id and title come from the outer data object.
                            // Everything else the view shows comes through the nested course.
                            CodeTimeInfoBean.DataBean dataBean = new CodeTimeInfoBean.DataBean(JsonParseUtil.getInt(dataObject, "id"), JsonParseUtil.getInt(dataObject, "course_id"), JsonParseUtil.getStr(dataObject, "title"), courseBean);
                            getView().showCodeTimeInfo(dataBean);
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
