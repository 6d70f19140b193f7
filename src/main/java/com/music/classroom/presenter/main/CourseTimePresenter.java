/*
 * Loads a course's schedule as CourseTimeBean.DataBean entries for a CourseTimeIView. The two
 * public methods differ only in the request address: one asks for the course as a whole, and the
 * other adds a week_day query parameter. Both read the stored token, issue a GET through DataModel
 * and parse the reply the same way. A code of 200 turns the "data" array into beans passed to
 * showCourseTime, another code shows the server message as a toast, and failed requests or
 * unreadable JSON reach showErr.
 */
package com.music.classroom.presenter.main;

import com.music.classroom.bean.main.CourseTimeBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.main.CourseTimeIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.JsonParseUtil;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseTimePresenter extends BasePresenter<CourseTimeIView> {

    /**
     * 课程时间列表 今天
     *
     * @param course_id
     */
    public void getCourseTimeByDay(int course_id) {
        // Skips the request entirely when no view is attached, because the token lookup uses the
        // view's context.
        if (isViewAttached()) {
            String url = UrlConfig.getCourseTime + course_id;
            // Falls back to an empty token when none has been saved.
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.GetHeadModel").url(url).token(token).execute(new BaseCallback<String>() {
                @Override
                public void onBefore() {

                }

                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject mJsonObject = new JSONObject(response);
                        // getInt throws when "code" is missing or not a number, which leads to the
                        // catch block instead of the toast.
                        if (mJsonObject.getInt("code") == 200) {
                            List<CourseTimeBean.DataBean> data = new ArrayList<>();
                            // The array is required even on success; each element becomes one bean
                            // with id, course_id, week_day and the start and end times.
                            JSONArray mArray = new JSONArray(mJsonObject.getString("data"));
                            for (int i = 0; i < mArray.length(); i++) {
                                JSONObject mObject = new JSONObject(mArray.get(i).toString());
                                CourseTimeBean.DataBean mDataBean = new CourseTimeBean.DataBean(JsonParseUtil.getInt(mObject, "id"),
                                        JsonParseUtil.getInt(mObject, "course_id"),
                                        JsonParseUtil.getStr(mObject, "week_day"),
                                        JsonParseUtil.getStr(mObject, "start_time"),
                                        JsonParseUtil.getStr(mObject, "end_time"));
                                data.add(mDataBean);
                            }
                            // An empty array still calls showCourseTime, with an empty list.
                            getView().showCourseTime(data);
                        } else {
                            // If "msg" is absent, getString throws and the view gets showErr
                            // instead.
                            ToastUtils.show(mJsonObject.getString("msg"));
                        }

                    } catch (JSONException e) {
                        // Parse errors are logged and reported to the view through showErr.
                        e.printStackTrace();
                        getView().showErr();
                    }
                }

                @Override
                public void onFailure(String message) {
                    // Request failures also end in showErr; the failure message is not passed on.
                    getView().showErr();
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * 课程时间列表 周
     *
     * @param course_id
     * @param week_day
     */
    public void getCourseTimeByWeek(int course_id, String week_day) {
        if (isViewAttached()) {
            // week_day is concatenated as passed, so course_id 5 with week_day "3" gives
            // UrlConfig.getCourseTime followed by "5?week_day=3".
            String url = UrlConfig.getCourseTime + course_id + "?week_day=" + week_day;
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.GetHeadModel").url(url).token(token).execute(new BaseCallback<String>() {
                @Override
                public void onBefore() {

                }

                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject mJsonObject = new JSONObject(response);
                        // The reply is parsed exactly as in getCourseTimeByDay, so both methods
                        // feed showCourseTime with the same bean shape.
                        if (mJsonObject.getInt("code") == 200) {
                            List<CourseTimeBean.DataBean> data = new ArrayList<>();
                            JSONArray mArray = new JSONArray(mJsonObject.getString("data"));
                            for (int i = 0; i < mArray.length(); i++) {
                                JSONObject mObject = new JSONObject(mArray.get(i).toString());
                                CourseTimeBean.DataBean mDataBean = new CourseTimeBean.DataBean(JsonParseUtil.getInt(mObject, "id"),
                                        JsonParseUtil.getInt(mObject, "course_id"),
                                        JsonParseUtil.getStr(mObject, "week_day"),
                                        JsonParseUtil.getStr(mObject, "start_time"),
                                        JsonParseUtil.getStr(mObject, "end_time"));
                                data.add(mDataBean);
                            }
                            getView().showCourseTime(data);
                        } else {
                            ToastUtils.show(mJsonObject.getString("msg"));
                        }

                    } catch (JSONException e) {
                        // A malformed reply is logged and reported through showErr, as in the
                        // daily request.
                        e.printStackTrace();
                        getView().showErr();
                    }
                }

                @Override
                public void onFailure(String message) {
                    getView().showErr();
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }
}
