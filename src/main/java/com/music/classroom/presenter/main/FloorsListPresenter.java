/*
 * Fetches the floor listing from the getFloorsList endpoint and parses it into a list of
 * FloorsListBean.DataBean for a FloorsListIView. Each floor carries a class header and a list of
 * SKUs. Each SKU holds a course with its teacher, an optional group-buy SKU and a list of user
 * courses. The request sends the stored token through DataModel, and the results come back through
 * showFloorsList, showErr and stopRefresh. No state is kept between calls, and each success hands
 * the view a new list.
 */
package com.music.classroom.presenter.main;

import com.music.classroom.bean.main.FloorsListBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.main.FloorsListIView;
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

/**
 * There is no 401 branch: any non-200 code, including 401, only shows msg as a toast, and the
 * stored token stays in place.
 */
public class FloorsListPresenter extends BasePresenter<FloorsListIView> {

    /**
     * Makes one request and produces one full list, with no paging and no refresh flag.
     */
    public void getFloorsList() {
        if (isViewAttached()) {
            String url = UrlConfig.getFloorsList;
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.GetHeadModel")
                    .url(url)
                    .token(token)
                    .execute(new BaseCallback<String>() {

                        @Override
                        public void onBefore() {
                        }

                        @Override
                        public void onFailure(String error) {
                            // On failure the view gets no list call at all, only the error and the
                            // refresh stop, so whatever it showed before stays on screen.
                            getView().showErr();
                            getView().stopRefresh();
                        }

                        @Override
                        public void onSuccess(String json) {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                // Here data is the floor array itself, one level deep, unlike the
                                // nested data.data of the course search response.
                                if (jsonObject.getInt("code") == 200) {

                                    List<FloorsListBean.DataBean> dataBeanList = new ArrayList<>();
                                    JSONArray array_data = new JSONArray(jsonObject.getString("data"));
                                    for (int i = 0; i < array_data.length(); i++) {
                                        JSONObject dataItem = new JSONObject(array_data.get(i).toString());
                                        List<FloorsListBean.DataBean.SkusBean> skusBeanList = new ArrayList<>();
                                        // skus, user_courses, course, teacher and class are all
                                        // read with getString, so each must be present. Only
                                        // group_buy_sku may be missing or null.
                                        JSONArray array_skus = new JSONArray(dataItem.getString("skus"));
                                        for (int j = 0; j < array_skus.length(); j++) {
                                            JSONObject skusItem = new JSONObject(array_skus.get(j).toString());

                                            List<FloorsListBean.DataBean.SkusBean.UserCoursesBean> userCoursesBeanList = new ArrayList<>();
                                            JSONArray array_user_courses = new JSONArray(skusItem.getString("user_courses"));
                                            // i walks the floors, j the SKUs of a floor and k the
                                            // users of a SKU. Each inner list is created fresh for
                                            // its parent, so entries never carry over between
                                            // parents.
                                            for (int k = 0; k < array_user_courses.length(); k++) {
                                                JSONObject userCoursesItem = new JSONObject(array_user_courses.get(k).toString());
                                                FloorsListBean.DataBean.SkusBean.UserCoursesBean userCoursesBean = new FloorsListBean.DataBean.SkusBean.UserCoursesBean(JsonParseUtil.getInt(userCoursesItem, "id"),
                                                        JsonParseUtil.getInt(userCoursesItem, "sku_id"),
                                                        JsonParseUtil.getInt(userCoursesItem, "user_id"),
                                                        JsonParseUtil.getStr(userCoursesItem, "name"),
                                                        JsonParseUtil.getStr(userCoursesItem, "avatar"));
                                                userCoursesBeanList.add(userCoursesBean);
                                            }

                                            JSONObject course = new JSONObject(skusItem.getString("course"));
                                            //course-teacher
                                            JSONObject course_teacher = new JSONObject(course.getString("teacher"));
                                            FloorsListBean.DataBean.SkusBean.CourseBean.TeacherBean teacherBean = new FloorsListBean.DataBean.SkusBean.CourseBean.TeacherBean(JsonParseUtil.getInt(course_teacher, "id"),
                                                    JsonParseUtil.getStr(course_teacher, "name"),
                                                    JsonParseUtil.getStr(course_teacher, "avatar"),
                                                    JsonParseUtil.getStr(course_teacher, "show_desc")
                                            );
                                            // This CourseBean takes fewer fields, in a different
                                            // order, than the one in the course search. The
                                            // positional order must match this bean's own
                                            // constructor.
                                            FloorsListBean.DataBean.SkusBean.CourseBean courseBean = new FloorsListBean.DataBean.SkusBean.CourseBean(JsonParseUtil.getInt(course, "id"),
                                                    JsonParseUtil.getStr(course, "title"),
                                                    JsonParseUtil.getInt(course, "periods"),
                                                    JsonParseUtil.getStr(course, "mobile_img"),
                                                    JsonParseUtil.getStr(course, "small_mobile_img"),
                                                    JsonParseUtil.getStr(course, "start_time"),
                                                    JsonParseUtil.getInt(course, "teacher_id"),
                                                    JsonParseUtil.getInt(course, "type_id"),
                                                    teacherBean);

                                            //group_buy_sku
                                            FloorsListBean.DataBean.SkusBean.GroupBuySkuBean groupBuySkuBean;
                                            // isNull covers both a missing key and an explicit
                                            // JSON null, and either case gives a null bean.
                                            if (skusItem.isNull("group_buy_sku")) {
                                                groupBuySkuBean = null;
                                            } else {
                                                JSONObject groupBuySku = new JSONObject(skusItem.getString("group_buy_sku"));
                                                // This group-buy bean also keeps created_at and
                                                // updated_at, which the course-search parsing does
                                                // not read.
                                                groupBuySkuBean = new FloorsListBean.DataBean.SkusBean.GroupBuySkuBean(JsonParseUtil.getInt(groupBuySku, "id"),
                                                        JsonParseUtil.getInt(groupBuySku, "group_id"),
                                                        JsonParseUtil.getInt(groupBuySku, "course_id"),
                                                        JsonParseUtil.getInt(groupBuySku, "sku_id"),
                                                        JsonParseUtil.getStr(groupBuySku, "single_price"),
                                                        JsonParseUtil.getStr(groupBuySku, "group_price"),
                                                        JsonParseUtil.getStr(groupBuySku, "total_amount"),
                                                        JsonParseUtil.getInt(groupBuySku, "order_count"),
                                                        JsonParseUtil.getStr(groupBuySku, "created_at"),
                                                        JsonParseUtil.getStr(groupBuySku, "updated_at"));
                                            }
                                            FloorsListBean.DataBean.SkusBean skusBean = new FloorsListBean.DataBean.SkusBean(JsonParseUtil.getInt(skusItem, "id"),
                                                    JsonParseUtil.getInt(skusItem, "mode"),
                                                    JsonParseUtil.getStr(skusItem, "title"),
                                                    JsonParseUtil.getInt(skusItem, "course_id"),
                                                    JsonParseUtil.getStr(skusItem, "price"),
                                                    JsonParseUtil.getStr(skusItem, "market_price"),
                                                    JsonParseUtil.getInt(skusItem, "order_count"),
                                                    JsonParseUtil.getInt(skusItem, "type_id"),
                                                    JsonParseUtil.getBoolean(skusItem, "is_group_buy"),
                                                    courseBean,
                                                    groupBuySkuBean,
                                                    userCoursesBeanList);
                                            skusBeanList.add(skusBean);
                                        }

                                        FloorsListBean.DataBean.ClassBean classBean;
                                        // class is read only after all of the floor's SKUs have
                                        // parsed, yet a missing class still throws and discards
                                        // the whole response.
                                        JSONObject classJsonObject = new JSONObject(dataItem.getString("class"));
                                        classBean = new FloorsListBean.DataBean.ClassBean(JsonParseUtil.getInt(classJsonObject, "id"),
                                                JsonParseUtil.getStr(classJsonObject, "title"),
                                                JsonParseUtil.getStr(classJsonObject, "img"));
                                        // sku_ids is kept as the raw string returned by getStr,
                                        // not split into numbers.
                                        FloorsListBean.DataBean dataBean = new FloorsListBean.DataBean(JsonParseUtil.getInt(dataItem, "id"),
                                                JsonParseUtil.getInt(dataItem, "class_id"),
                                                JsonParseUtil.getStr(dataItem, "sku_ids"),
                                                classBean,
                                                skusBeanList);
                                        dataBeanList.add(dataBean);
                                    }

                                    // The view only ever receives a fully parsed list. A parse
                                    // error anywhere means it receives no list, only the error.
                                    getView().showFloorsList(dataBeanList);

                                } else {
                                    // Every non-200 code ends here, and a missing msg throws into
                                    // the catch.
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                getView().showErr();
                            }

                        }

                        @Override
                        public void onComplete() {
                            // stopRefresh is called here as well as in onFailure.
                            getView().stopRefresh();

                        }
                    });
        }

    }
}
