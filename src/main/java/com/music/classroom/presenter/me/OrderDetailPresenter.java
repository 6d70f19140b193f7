/*
 * Fetches one order by id and turns the nested JSON into an OrderDetailBean.DataBean for an
 * OrderDetailIView. The reply's data object holds the order fields and a course object, which in
 * turn holds a teacher object. The beans are built from the inside out: teacher first, then
 * course, then the order that wraps it. Besides success, code 205 calls showPhone, and code 401
 * calls Request401 and blanks the stored token.
 */
package com.music.classroom.presenter.me;

import com.music.classroom.bean.me.OrderDetailBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.me.OrderDetailIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.JsonParseUtil;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailPresenter extends BasePresenter<OrderDetailIView> {

    public void getOrderDetail(int id) {
        // No request is made without an attached view, because the token is read through its
        // context.
        if (!isViewAttached()) {
            return;
        }
        // The id is appended straight onto getOrderDetail with no separator added.
        String url = UrlConfig.getOrderDetail + id;
        String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
        DataModel.request("com.music.classroom.model.base.GetHeadModel")
                .url(url)
                .token(token)
                .execute(new BaseCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            if (jsonObject.getInt("code") == 200) {
                                // data is read as text and parsed again into an object.
                                JSONObject jsonData = new JSONObject(jsonObject.getString("data"));
                                // The course and its teacher must both be present. If either is
                                // missing or null, a JSONException is thrown and the view is shown
                                // an error instead of the order detail.
                                JSONObject jsonCourse = new JSONObject(jsonData.getString("course"));
                                JSONObject jsonTeacher = new JSONObject(jsonCourse.getString("teacher"));
                                // The teacher is built first because the course bean takes it as
                                // its last argument, and the order bean in turn takes the course.
                                OrderDetailBean.DataBean.CourseBean.TeacherBean teacherBean = new OrderDetailBean.DataBean.CourseBean.TeacherBean(
                                          JsonParseUtil.getInt(jsonTeacher,"id")
                                        , JsonParseUtil.getStr(jsonTeacher,"name"));
                                OrderDetailBean.DataBean.CourseBean courseBean = new OrderDetailBean.DataBean.CourseBean(
                                          JsonParseUtil.getInt(jsonCourse,"id")
                                        , JsonParseUtil.getInt(jsonCourse,"mode")
                                        , JsonParseUtil.getStr(jsonCourse,"title")
                                        , JsonParseUtil.getStr(jsonCourse,"mobile_img")
                                        , JsonParseUtil.getInt(jsonCourse,"teacher_id")
                                        , JsonParseUtil.getStr(jsonCourse,"start_time")
                                        , JsonParseUtil.getStr(jsonCourse,"end_time")
                                        , JsonParseUtil.getInt(jsonCourse,"total_time")
                                        , JsonParseUtil.getInt(jsonCourse,"periods")
                                        , teacherBean);
                                OrderDetailBean.DataBean dataBean = new OrderDetailBean.DataBean(
                                          JsonParseUtil.getInt(jsonData,"id")
                                        , JsonParseUtil.getStr(jsonData,"order_sn")
                                        , JsonParseUtil.getStr(jsonData,"amount")
                                        , JsonParseUtil.getInt(jsonData,"status")
                                        , JsonParseUtil.getInt(jsonData,"course_id")
                                        , JsonParseUtil.getStr(jsonData,"created_at")
                                        , courseBean);
                                // Only a fully parsed order reaches the view. Any JSONException
                                // above skips this call and leads to showErr.
                                getView().showOrderDetail(dataBean);
                            } else if (jsonObject.getInt("code") == 205) {
                                // A 205 calls showPhone and shows no order.
                                getView().showPhone();
                            } else if (jsonObject.getInt("code") == 401) {
                                getView().Request401();
                                // After Request401 the value under "token" is set to an empty
                                // string, so later requests in these presenters send an empty
                                // token.
                                SpUtil.getInstance(getView().getContext()).putString("token","");
                            } else {
                                // Any other code shows the server's msg as a toast.
                                ToastUtils.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            getView().showErr();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // A network failure only reports an error. onComplete and onBefore are
                        // empty, so no indicator is driven for this request.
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
