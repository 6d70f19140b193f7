/*
 * Loads a course's type information, a title plus a list of attributes that each have their own
 * value options, and gives it to the attached CourseInfoIView. getCourseType appends the id to the
 * base URL and sends it with the saved token through DataModel. The callback parses data in two
 * nested loops before one DataBean reaches showCourseType. Code 401 clears the token and calls
 * Request401, other non-200 codes show msg, and JSON errors end in showErr.
 */
package com.music.classroom.presenter.main;

import com.music.classroom.bean.main.CourseInfoBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.main.CourseInfoIView;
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

public class CourseInfoPresenter extends BasePresenter<CourseInfoIView> {
    /**
     * Returns without sending anything when no view is attached, because the token is read through
     * the view's context.
     */
    public void getCourseType(int id){
        if (!isViewAttached()) {
            return;
        }
        // With id 4 the URL is the value of getCourseInfo followed by "4"; no separator is added.
        String url = UrlConfig.getCourseInfo+id;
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
                                JSONObject data = new JSONObject(object.getString("data"));
                                //attrs
                                JSONArray arr = new JSONArray(data.getString("attrs"));
                                // attrs must be an array; each element becomes one AttrsBean in
                                // server order, and an empty array gives an empty attribute list.
                                List<CourseInfoBean.DataBean.AttrsBean> attrsBeans = new ArrayList<>();
                                for (int j = 0; j < arr.length(); j++) {
                                    JSONObject ob = new JSONObject(arr.get(j).toString());
                                    //attr_value_format
                                    JSONArray arr1 = new JSONArray(ob.getString("attr_value_format"));
                                    // Each attribute holds its own attr_value_format array, and
                                    // the inner loop fills a fresh formatBeans list for each
                                    // attribute, so options never mix between attributes.
                                    List<CourseInfoBean.DataBean.AttrsBean.AttrValueFormatBean> formatBeans = new ArrayList<>();
                                    for (int k = 0; k < arr1.length(); k++) {
                                        JSONObject ob1 = new JSONObject(arr1.get(k).toString());
                                        // sort is read as a string here, not as a number.
                                        CourseInfoBean.DataBean.AttrsBean.AttrValueFormatBean formatBean = new CourseInfoBean.DataBean.AttrsBean.AttrValueFormatBean(
                                                JsonParseUtil.getInt(ob1, "id"),
                                                JsonParseUtil.getStr(ob1, "sort"),
                                                JsonParseUtil.getStr(ob1, "title")
                                        );
                                        formatBeans.add(formatBean);
                                    }

                                    // attr_value_list is kept as a single raw string next to the
                                    // parsed attr_value_format list; no splitting is done on it.
                                    CourseInfoBean.DataBean.AttrsBean attrsBean = new CourseInfoBean.DataBean.AttrsBean(
                                            JsonParseUtil.getInt(ob, "id"),
                                            JsonParseUtil.getInt(ob, "type_id"),
                                            JsonParseUtil.getStr(ob, "attr_name"),
                                            JsonParseUtil.getStr(ob, "attr_type"),
                                            JsonParseUtil.getStr(ob, "attr_value_list"),
                                            formatBeans
                                    );
                                    attrsBeans.add(attrsBean);
                                }

                                // Only id, title and the built attrs list go into the top-level
                                // bean; other keys in data are not read.
                                CourseInfoBean.DataBean dataBean = new CourseInfoBean.DataBean(
                                        JsonParseUtil.getInt(data, "id"),
                                        JsonParseUtil.getStr(data, "title"),
                                        attrsBeans
                                );
                                getView().showCourseType(dataBean);
                            } else if (object.getInt("code") == 401) {
                                // On 401 the stored token is cleared and the view is told
                                // through Request401.
                                SpUtil.getInstance(getView().getContext()).putString("token", "");
                                getView().Request401();
                            } else {
                                // A missing msg throws JSONException and so also ends in showErr.
                                ToastUtils.show(object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // A malformed body is logged, and the view gets showErr.
                            e.printStackTrace();
                            getView().showErr();
                        }
                    }

                    @Override
                    public void onFailure(String errStr) {
                        // Network failures call showErr, with errStr unused.
                        getView().showErr();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
