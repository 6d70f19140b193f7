/*
 * Loads the free-course list for a CoursesIView and turns the server's JSON reply into nested
 * CoursesBean objects. getCoursesList sends one request carrying the saved token, and its callback
 * acts on the reply's code: 200 builds the list and passes it to showCourse, 201 passes null, 401
 * clears the token and calls Request401, and any other code shows the "msg" text as a toast.
 * Network failures and JSON errors both call showErr and then showCourse(null). The last fully
 * parsed list is kept in the presenter's field, and stopRefresh is called from both onFailure and
 * onComplete.
 */
package com.music.classroom.presenter.main;

import com.music.classroom.bean.main.CoursesBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.main.CoursesIView;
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

public class FreeCourseListPresenter extends BasePresenter<CoursesIView> {

    /**
     * Holds the last list that parsed fully. It is assigned only at the end of a successful 200
     * reply, so 201, 401, other codes and errors leave it unchanged.
     */
    private List<CoursesBean.DataBeanX.DataBean> list;

    /**
     * Returns at once when no view is attached, because the token lookup needs the view's context.
     * The result reaches the view only through the callbacks below.
     */
    public void getCoursesList() {
        if (!isViewAttached()) {
            return;
        }
        // Asks only for free courses, on the first page, with up to 500 items. No later page is
        // requested here.
        String url = UrlConfig.getFreeCourseList + "?is_free=1&page=1&page_size=500";
        // When no token is saved, the empty default is sent.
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
                            JSONObject jsonObject = new JSONObject(response);
                            // A reply without a "code" field throws JSONException here and lands
                            // in the catch block.
                            if (jsonObject.getInt("code") == 200) {
                                // "data" is read as a string and parsed again, so it must hold a
                                // JSON object. That object's own "data" field holds the item
                                // array.
                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                // A new list is built and stored in the field only once the loop
                                // ends. If a JSONException aborts the loop, the field keeps the
                                // previous list and the view is never given the partial one.
                                List<CoursesBean.DataBeanX.DataBean> list = new ArrayList<>();
                                // For an array of three items the loop runs with i = 0, 1 and 2
                                // and adds three DataBeans. If the third item lacks "orders", the
                                // first two are dropped along with it, because the local list is
                                // never stored.
                                JSONArray jsArray = new JSONArray(data.getString("data"));
                                for (int i = 0; i < jsArray.length(); i++) {
                                    // Each item must carry "course", and each course must carry
                                    // "teacher", because getString throws when a key is missing.
                                    // One bad item aborts the whole list.
                                    JSONObject jsArrayObj = new JSONObject(jsArray.get(i).toString());
                                    JSONObject courseObj = new JSONObject(jsArrayObj.getString("course"));
                                    JSONObject teacher = new JSONObject(courseObj.getString("teacher"));

                                    // TeacherBean is built first because CourseBean takes it as
                                    // its last argument, and CourseBean in turn goes into
                                    // DataBean.
                                    CoursesBean.DataBeanX.DataBean.CourseBean.TeacherBean teacherBean = new CoursesBean.DataBeanX.DataBean.CourseBean.TeacherBean(
                                            JsonParseUtil.getInt(teacher, "id"),
                                            JsonParseUtil.getStr(teacher, "name"),
                                            JsonParseUtil.getStr(teacher, "avatar"),
                                            JsonParseUtil.getStr(teacher, "show_desc"));

                                    CoursesBean.DataBeanX.DataBean.CourseBean courseBean = new CoursesBean.DataBeanX.DataBean.CourseBean(
                                            JsonParseUtil.getInt(courseObj, "id"),
                                            JsonParseUtil.getStr(courseObj, "title"),
                                            JsonParseUtil.getStr(courseObj, "start_time"),
                                            JsonParseUtil.getStr(courseObj, "end_time"),
                                            JsonParseUtil.getStr(courseObj, "price"),
                                            JsonParseUtil.getStr(courseObj, "min_price"),
                                            JsonParseUtil.getStr(courseObj, "max_price"),
                                            JsonParseUtil.getInt(courseObj, "periods"),
                                            JsonParseUtil.getStr(courseObj, "pc_img"),
                                            JsonParseUtil.getStr(courseObj, "mobile_img"),
                                            JsonParseUtil.getInt(courseObj, "teacher_id"),
                                            JsonParseUtil.getInt(courseObj, "order_num"),
                                            JsonParseUtil.getStr(courseObj, "small_mobile_img"),
                                            teacherBean

                                    );

                                    CoursesBean.DataBeanX.DataBean.GroupBuySkuBean groupBuySkuBean = null;
                                    // isNull is true for a missing key as well as for a JSON null.
                                    // An item without a group buy therefore gets a null
                                    // GroupBuySkuBean rather than an error.
                                    if (!jsArrayObj.isNull("group_buy_sku")) {
                                        JSONObject groupBuySku = new JSONObject(jsArrayObj.getString("group_buy_sku"));
                                        groupBuySkuBean = new CoursesBean.DataBeanX.DataBean.GroupBuySkuBean(
                                                JsonParseUtil.getInt(groupBuySku, "id"),
                                                JsonParseUtil.getInt(groupBuySku, "group_id"),
                                                JsonParseUtil.getInt(groupBuySku, "course_id"),
                                                JsonParseUtil.getInt(groupBuySku, "sku_id"),
                                                JsonParseUtil.getStr(groupBuySku, "single_price"),
                                                JsonParseUtil.getStr(groupBuySku, "group_price"),
                                                JsonParseUtil.getStr(groupBuySku, "total_amount"),
                                                JsonParseUtil.getInt(groupBuySku, "order_count")

                                        );
                                    }

                                    List<CoursesBean.DataBeanX.DataBean.OrdersBean> orders = new ArrayList<>();
                                    // Unlike group_buy_sku, "orders" is required: a missing key
                                    // throws and aborts the parse. An empty array gives an empty,
                                    // non-null list.
                                    JSONArray ordersArray = new JSONArray(jsArrayObj.getString("orders"));
                                    for (int j = 0; j < ordersArray.length(); j++) {
                                        JSONObject orderObj = new JSONObject(ordersArray.get(j).toString());
                                        CoursesBean.DataBeanX.DataBean.OrdersBean ordersBean = new CoursesBean.DataBeanX.DataBean.OrdersBean(
                                                JsonParseUtil.getInt(orderObj, "id"),
                                                JsonParseUtil.getInt(orderObj, "user_id"),
                                                JsonParseUtil.getInt(orderObj, "course_id"),
                                                JsonParseUtil.getStr(orderObj, "name"),
                                                JsonParseUtil.getStr(orderObj, "avatar")
                                        );
                                        orders.add(ordersBean);
                                    }

                                    // Arguments follow the DataBean constructor's order. Swapping
                                    // two int or two String arguments still compiles but puts the
                                    // values in the wrong fields.
                                    CoursesBean.DataBeanX.DataBean dataBean = new CoursesBean.DataBeanX.DataBean(
                                            JsonParseUtil.getInt(jsArrayObj, "id"),
                                            JsonParseUtil.getInt(jsArrayObj, "mode"),
                                            JsonParseUtil.getInt(jsArrayObj, "course_id"),
                                            JsonParseUtil.getInt(jsArrayObj, "type_id"),
                                            JsonParseUtil.getStr(jsArrayObj, "title"),
                                            JsonParseUtil.getStr(jsArrayObj, "price"),
                                            JsonParseUtil.getStr(jsArrayObj, "market_price"),
                                            JsonParseUtil.getInt(jsArrayObj, "current_item_num"),
                                            JsonParseUtil.getInt(jsArrayObj, "is_start"),
                                            JsonParseUtil.getStr(jsArrayObj, "current_start_time"),
                                            JsonParseUtil.getBoolean(jsArrayObj, "is_group_buy"),
                                            courseBean,
                                            groupBuySkuBean,
                                            orders
                                    );
                                    list.add(dataBean);
                                }
                                // The class name qualifies the field because the local list of the
                                // same name shadows it.
                                FreeCourseListPresenter.this.list = list;
                                // The view receives the same instance that the field holds, so
                                // changes the view makes to it show in the field too.
                                getView().showCourse(list);
                            } else if (jsonObject.getInt("code") == 201) {
                                //无课程
                                getView().showCourse(null);
                            } else if (jsonObject.getInt("code") == 401) {
                                //登录过期
                                SpUtil sp = SpUtil.getInstance(getView().getContext());
                                // The stored token is cleared, so later requests send an empty
                                // token, and the view is told through Request401.
                                sp.putString("token", "");
                                getView().Request401();
                            } else {
                                // getString throws if "msg" is absent, which sends this case to
                                // the catch block and its showErr.
                                ToastUtils.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // Parse errors are logged, the error is shown and the list is cleared
                            // with null.
                            e.printStackTrace();
                            getView().showErr();
                            getView().showCourse(null);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        // A failed request leaves nothing to show, so the error, an empty list and
                        // the end of the refresh indicator are all set here.
                        getView().showErr();
                        getView().showCourse(null);
                        getView().stopRefresh();
                    }

                    @Override
                    public void onComplete() {
                        // The success branch and the code-based branches never call stopRefresh
                        // themselves, so it is stopped here for them.
                        getView().stopRefresh();
                    }
                });
    }
}
