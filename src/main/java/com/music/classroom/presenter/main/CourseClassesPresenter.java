/*
 * Loads the list of course classes and gives it to the attached CourseClassesIView.
 * getCourseClasses sends the saved token through DataModel to a fixed URL. The callback maps each
 * element of the data array to a CourseClassesBean.DataBean with id, title and type_id. Code 200
 * delivers the list, 401 clears the token and calls Request401, and other codes show the reply's
 * msg.
 */
package com.music.classroom.presenter.main;

import com.music.classroom.bean.main.CourseClassesBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.main.CourseClassesIView;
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

public class CourseClassesPresenter extends BasePresenter<CourseClassesIView> {
    /**
     * No request is made when no view is attached, since the token is read via the view's context.
     */
    public void getCourseClasses() {
        if (!isViewAttached()) {
            return;
        }
        String url = UrlConfig.getCourseClass;
        String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
        DataModel.request("com.music.classroom.model.base.GetHeadModel")
                .url(url)
                .token(token)
                .execute(new BaseCallback<String>() {
                    @Override
                    public void onBefore() {
                    }

                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.getInt("code") == 200) {
                                List<CourseClassesBean.DataBean> dataBeans = new ArrayList<>();
                                // data must be an array; an empty array yields an empty list, and
                                // the beans keep the server's order.
                                JSONArray array = new JSONArray(object.getString("data"));
                                for (int i = 0; i < array.length(); i++){
                                    // Each element is turned to text and parsed again, so an
                                    // element that is not an object throws JSONException and the
                                    // whole list is dropped in favour of showErr.
                                    JSONObject ob = new JSONObject(array.get(i).toString());
                                    CourseClassesBean.DataBean dataBean = new CourseClassesBean.DataBean(
                                            JsonParseUtil.getInt(ob,"id"),
                                            JsonParseUtil.getStr(ob,"title"),
                                            JsonParseUtil.getInt(ob,"type_id")
                                    );
                                    dataBeans.add(dataBean);
                                }

                                // The view receives a fresh list built on each successful reply.
                                getView().showCourseClasses(dataBeans);
                            } else if (object.getInt("code") == 401) {
                                // On 401 the stored token is cleared and the view is told through
                                // Request401.
                                SpUtil.getInstance(getView().getContext()).putString("token", "");
                                getView().Request401();
                            } else {
                                // getString throws when msg is absent, which also leads to
                                // showErr.
                                ToastUtils.show(object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // A malformed body is logged and reported to the view through showErr.
                            e.printStackTrace();
                            getView().showErr();
                        }
                    }

                    @Override
                    public void onFailure(String errStr) {
                        // A failed request shows the same error as a bad body; errStr is not used.
                        getView().showErr();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
