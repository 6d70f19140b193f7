/*
 * Submits the service goods chosen for a course and hands the resulting order id to an OrderIView.
 * sendCourseService posts course_id and service_goods_ids with the stored token. It maps reply
 * code 200 to showOrderId, 401 to show401 and any other code to a toast of the server message.
 * Request failures and JSON errors end in showErr.
 */
package com.music.classroom.presenter.main;

import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.main.OrderIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseServicePresenter extends BasePresenter<OrderIView> {

    /**
     * 选中课程服务并提交课程服务
     *
     * @param course_id
     * @param service_goods_ids
     */
    public void sendCourseService(int course_id, String service_goods_ids) {
        if (isViewAttached()) {
            String url = UrlConfig.sendCourseService;
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            // Keys and values pair up by position, so course_id must stay first in both lists; the
            // int is turned into text, e.g. 12 becomes "12".
            DataModel.request("com.music.classroom.model.base.PostHeadModel").url(url).token(token).paramKey("course_id", "service_goods_ids").paramValue(course_id + "", service_goods_ids)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onSuccess(String response) {
                            try {
                                JSONObject mJsonObject = new JSONObject(response);
                                if (mJsonObject.getInt("code") == 200) {
                                    // Here "data" must be a number, read as the order id; a
                                    // non-numeric value throws and lands in showErr.
                                    getView().showOrderId(mJsonObject.getInt("data"));
                                } else if (mJsonObject.getInt("code") == 401) {
                                    // Only the view is told about a 401; this presenter leaves the
                                    // stored token as it is.
                                    getView().show401();
                                } else {
                                    ToastUtils.show(mJsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                // Parse errors are logged, and the view receives showErr.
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
