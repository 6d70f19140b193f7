/*
 * Fetches a course's outline for the attached view and turns the JSON reply into a
 * CourseOutlineBean.DataBeanX. getCourseOutlineList reads the saved token, issues a GET through
 * DataModel and handles the reply in an anonymous BaseCallback. A code of 200 leads to parsing of
 * an optional current hour, an optional next hour and a required list of outline items, which
 * reach showCourseOutlineList together. Other codes show the server message as a toast, while
 * request failures and JSON errors end in showErr.
 */
package com.music.classroom.presenter.main;

import com.music.classroom.bean.main.CourseOutlineBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.main.CourseOutlineIView;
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

public class CourseOutlinePresenter extends BasePresenter<CourseOutlineIView> {

    /**
     * 课程大纲列表
     *
     * @param course_id
     */
    public void getCourseOutlineList(int course_id) {
        // Nothing is requested when no view is attached, since the token lookup below needs the
        // view's context and the callback reports back to that view.
        if (isViewAttached()) {
            String url = UrlConfig.getCourseLiveList + course_id;
            // An empty string is the fallback when no token has been stored, and the request still
            // goes out with it.
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            // DataModel picks its model from the class name string given here. onBefore and
            // onComplete are empty, so only onSuccess and onFailure affect the view.
            DataModel.request("com.music.classroom.model.base.GetHeadModel").token(token).url(url).execute(new BaseCallback<String>() {
                @Override
                public void onBefore() {

                }

                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject mJsonObject = new JSONObject(response);
                        // getInt throws JSONException when "code" is absent or not numeric, which
                        // sends control to the catch block rather than the toast branch.
                        if (mJsonObject.getInt("code") == 200) {
                            // getString returns the nested object's JSON text, which is parsed
                            // again into a JSONObject; a "data" value that is not an object makes
                            // this throw.
                            JSONObject mData_Object = new JSONObject(mJsonObject.getString("data"));
                            //解析数据
                            CourseOutlineBean.DataBeanX.CurrentHourBean current_hour = null;
                            // isNull is true for a missing key and for an explicit JSON null
                            // alike, so in either case current_hour stays null and is passed on as
                            // null; next_hour below follows the same rule.
                            if (!mData_Object.isNull("current_hour")) {
                                JSONObject mCurrentObject = new JSONObject(mData_Object.getString("current_hour"));
                                current_hour = new CourseOutlineBean.DataBeanX.CurrentHourBean(JsonParseUtil.getInt(mCurrentObject, "id"),
                                        JsonParseUtil.getStr(mCurrentObject, "title"),
                                        JsonParseUtil.getInt(mCurrentObject, "item_id"),
                                        JsonParseUtil.getStr(mCurrentObject, "path"),
                                        JsonParseUtil.getStr(mCurrentObject, "saveas"),
                                        JsonParseUtil.getStr(mCurrentObject, "start_time"),
                                        JsonParseUtil.getStr(mCurrentObject, "end_time"),
                                        JsonParseUtil.getInt(mCurrentObject, "time"),
                                        JsonParseUtil.getInt(mCurrentObject, "is_free"));
                            }
                            CourseOutlineBean.DataBeanX.NextHourBean next_hour = null;
                            if (!mData_Object.isNull("next_hour")) {
                                JSONObject mNextObject = new JSONObject(mData_Object.getString("next_hour"));
                                next_hour = new CourseOutlineBean.DataBeanX.NextHourBean(JsonParseUtil.getInt(mNextObject, "id"),
                                        JsonParseUtil.getStr(mNextObject, "title"),
                                        JsonParseUtil.getInt(mNextObject, "item_id"),
                                        JsonParseUtil.getStr(mNextObject, "path"),
                                        JsonParseUtil.getStr(mNextObject, "saveas"),
                                        JsonParseUtil.getStr(mNextObject, "start_time"),
                                        JsonParseUtil.getStr(mNextObject, "end_time"),
                                        JsonParseUtil.getInt(mNextObject, "time"),
                                        JsonParseUtil.getInt(mNextObject, "is_free"));
                            }
                            List<CourseOutlineBean.DataBeanX.DataBean> data = new ArrayList<>();
                            // Unlike the two hour objects, the "data" array is required: without
                            // it JSONException is thrown and the view only gets showErr.
                            JSONArray mArray = new JSONArray(mData_Object.getString("data"));
                            for (int i = 0; i < mArray.length(); i++) {
                                // Each element is turned back into text and reparsed, so one
                                // element that is not a JSON object raises JSONException and drops
                                // the whole list.
                                JSONObject mObject = new JSONObject(mArray.get(i).toString());
                                CourseOutlineBean.DataBeanX.DataBean mDataBean = new CourseOutlineBean.DataBeanX.DataBean(
                                        JsonParseUtil.getInt(mObject, "id"),
                                        JsonParseUtil.getInt(mObject, "item_id"),
                                        JsonParseUtil.getStr(mObject, "title"),
                                        JsonParseUtil.getStr(mObject, "desc"),
                                        JsonParseUtil.getStr(mObject, "start_time"),
                                        JsonParseUtil.getStr(mObject, "end_time"));
                                data.add(mDataBean);
                            }
                            // An empty array still yields a DataBeanX with an empty list,
                            // alongside whichever hour beans were found.
                            CourseOutlineBean.DataBeanX mDataBeanX = new CourseOutlineBean.DataBeanX(current_hour,
                                    next_hour,
                                    data);
                            getView().showCourseOutlineList(mDataBeanX);
                        } else {
                            // Reading "msg" also throws when the field is missing, which then ends
                            // in showErr instead of a toast.
                            ToastUtils.show(mJsonObject.getString("msg"));
                        }

                    } catch (JSONException e) {
                        // A malformed body or a missing "code", "data" or array is logged
                        // here. The view gets showErr instead of the outline.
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
