/*
 * Loads a teacher's profile by id with the stored token and gives the view one
 * TeacherSynopsisBean.DataBean. getTeacherSynopsis runs only while a view is attached. On code 200
 * it parses "data" as a single object and maps its id, teacher id, thumbnail, name, description,
 * content, timestamps and "kefu" fields. Other codes toast "msg", and failures call showErr.
 */
package com.music.classroom.presenter.main;

import com.music.classroom.bean.music.TeacherSynopsisBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.music.TeacherSynopsisIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.JsonParseUtil;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherSynopsisPresenter extends BasePresenter<TeacherSynopsisIView> {

    public void getTeacherSynopsis(int teacherId) {
        if (isViewAttached()) {
            // teacherId is appended as text, so id 7 requests UrlConfig.getTeacherSynopsis
            // followed by "7".
            String url = UrlConfig.getTeacherSynopsis + teacherId;
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.GetHeadModel").url(url).token(token).execute(new BaseCallback<String>() {
                @Override
                public void onBefore() {

                }

                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (obj.getInt("code") == 200) {
                            // "data" must hold a JSON object; a missing or non-object value
                            // throws, and the view gets showErr rather than a partial profile.
                            JSONObject data = new JSONObject(obj.getString("data"));

                            // Most of these arguments are positional strings, so their order must
                            // match the TeacherSynopsisBean.DataBean constructor exactly or the
                            // fields will be mislabelled without a compile error.
                            TeacherSynopsisBean.DataBean teacherSynopsis = new TeacherSynopsisBean.DataBean(
                                    JsonParseUtil.getInt(data, "id"),
                                    JsonParseUtil.getInt(data, "teacher_id"),
                                    JsonParseUtil.getStr(data, "thumb"),
                                    JsonParseUtil.getStr(data, "name"),
                                    JsonParseUtil.getStr(data, "desc"),
                                    JsonParseUtil.getStr(data, "content"),
                                    JsonParseUtil.getStr(data, "created_at"),
                                    JsonParseUtil.getStr(data, "updated_at"),
                                    JsonParseUtil.getStr(data, "kefu")
                            );

                            getView().showTeacherSynopsis(teacherSynopsis);
                        } else {
                            ToastUtils.show(obj.getString("msg"));
                        }
                    } catch (JSONException e) {
                        // Parse errors are logged; the view gets showErr instead of
                        // showTeacherSynopsis.
                        e.printStackTrace();
                        getView().showErr();
                    }
                }

                @Override
                public void onFailure(String msg) {
                    // Request failures ignore the message text and show the same error state as a
                    // parse failure.
                    getView().showErr();
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }
}
