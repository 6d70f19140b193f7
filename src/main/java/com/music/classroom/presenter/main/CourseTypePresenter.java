/*
 * Fetches the list of course types for a CourseTypeIView and turns each entry into a
 * CourseTypeBean.DataBean built from its "type" and "key" strings. getCourseType sends a GET with
 * the stored token through DataModel. Code 200 delivers the list through showCourseType, code 401
 * resets the saved token before notifying the view, and any other code shows the server message as
 * a toast.
 */
package com.music.classroom.presenter.main;

import com.music.classroom.bean.main.CourseTypeBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.main.CourseTypeIView;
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

public class CourseTypePresenter extends BasePresenter<CourseTypeIView> {

    /**
     * 课程类型
     */
    public void getCourseType() {
        // Without an attached view nothing is sent, since both the token lookup and every callback
        // branch use the view.
        if (isViewAttached()) {
            String url = UrlConfig.getCourseType;
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.GetHeadModel").url(url).token(token).execute(new BaseCallback<String>() {
                @Override
                public void onBefore() {

                }

                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject mJsonObject = new JSONObject(response);
                        // The code is read again in the else-if, so a reply whose "code" is not an
                        // int throws at this first read and goes to showErr.
                        if (mJsonObject.getInt("code") == 200) {
                            JSONArray mArray = new JSONArray(mJsonObject.getString("data"));
                            List<CourseTypeBean.DataBean> mList = new ArrayList<>();
                            for (int i = 0; i < mArray.length(); i++) {
                                JSONObject mObject = new JSONObject(mArray.get(i).toString());
                                // Only "type" and "key" are kept from each element; an element
                                // that is not a JSON object throws and discards the whole list.
                                CourseTypeBean.DataBean mDataBean = new CourseTypeBean.DataBean(JsonParseUtil.getStr(mObject, "type"),
                                        JsonParseUtil.getStr(mObject, "key"));
                                mList.add(mDataBean);
                            }
                            getView().showCourseType(mList);
                        } else if (mJsonObject.getInt("code") == 401) {
                            // A 401 clears the stored token and the view is told through
                            // Request401.
                            SpUtil.getInstance(getView().getContext()).putString("token", "");
                            getView().Request401();
                        } else {
                            // A missing "msg" throws here and turns the toast into showErr.
                            ToastUtils.show(mJsonObject.getString("msg"));
                        }

                    } catch (JSONException e) {
                        // Parse errors are logged and the view is told through showErr.
                        e.printStackTrace();
                        getView().showErr();
                    }
                }

                @Override
                public void onFailure(String message) {
                    // Transport failures reach showErr here; parse errors reach it from onSuccess.
                    getView().showErr();
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }
}
