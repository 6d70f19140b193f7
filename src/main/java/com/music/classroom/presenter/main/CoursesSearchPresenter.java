/*
 * Loads course search results from the getCourse endpoint one page at a time and turns each JSON
 * response into CoursesBean.DataBeanX.DataBean objects for a CoursesIView. getCoursesList always
 * fetches page 1, replaces the presenter's list field with the parsed rows and resets the page
 * counter to 2. getCoursesListMore fetches the page that counter names, appends those rows to that
 * same list and advances the counter. Both requests go through DataModel with the stored token,
 * and the results come back through view calls such as showCourse, notifyAdapter, showErr,
 * stopRefresh and Request401. The more-loader writes into the list instance that the first load
 * handed to the view, so a first load has to succeed before any later page is kept.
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

/**
 * The list field and page together hold the paging state across calls: what the view currently
 * shows and which page comes next. isViewAttached is checked when a request is sent, and the
 * callbacks later call getView() directly when the response arrives.
 */
public class CoursesSearchPresenter extends BasePresenter<CoursesIView> {

    /**
     * Next page number for getCoursesListMore. It starts at 2 because getCoursesList always
     * fetches page 1. After a first load it is 2, so a successful load-more requests page 2 and
     * leaves it at 3, and the next one requests page 3.
     */
    private int page = 2;

    /**
     * Fetches the first page for search_text and replaces whatever was shown. isRefresh only
     * decides whether notifyAdapter follows showCourse after a success; both branches hand over
     * the same freshly parsed list.
     */
    public void getCoursesList(String search_text, final boolean isRefresh) {
        if (isViewAttached()) {
            // The page parameter here is the constant 1, not the page field, so a refresh or a new
            // search always restarts from the top. search_text is appended to the query as given.
            String url = UrlConfig.getCourse + "?search_text=" + search_text + "&page=" + 1;
            // A missing token reads as the empty string, and the request is still sent with it.
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            // DataModel.request takes the model as a class-name string; the request outcome comes
            // back through the callback methods below.
            DataModel.request("com.music.classroom.model.base.GetHeadModel")
                    .url(url)
                    .token(token)
                    .execute(new BaseCallback<String>() {

                        @Override
                        public void onBefore() {
                        }

                        @Override
                        public void onFailure(String error) {
                            // A failed first load shows the error, then blanks the list with
                            // showCourse(null) rather than leaving the old rows, then stops the
                            // refresh indicator.
                            getView().showErr();
                            getView().showCourse(null);
                            getView().stopRefresh();
                        }

                        @Override
                        public void onSuccess(String json) {
                            try {
                                // org.json's getInt and getString throw JSONException when a key
                                // is missing or has the wrong type, so any malformed response
                                // lands in the catch below.
                                JSONObject jsonObject = new JSONObject(json);
                                // The course array sits two levels down, under data.data. Code 201
                                // shows null, code 401 clears the stored token and calls
                                // Request401, and any other code shows msg as a toast.
                                if (jsonObject.getInt("code") == 200) {
                                    // data is read as a string and reparsed, so it must be a JSON
                                    // object, and its own data member holds the row array.
                                    JSONObject dataJson = new JSONObject(jsonObject.getString("data"));
                                    JSONArray array_data = new JSONArray(dataJson.getString("data"));

                                    // The field gets a new list instance rather than being
                                    // cleared, once the whole page has parsed. The view receives
                                    // this instance through showCourse, and getCoursesListMore
                                    // later appends to it.
                                    List<CoursesBean.DataBeanX.DataBean> list = new ArrayList<>();
                                    // Each array entry becomes one DataBean. An empty array yields
                                    // an empty list, which is still stored, resets page and is
                                    // passed to showCourse.
                                    for (int i = 0; i < array_data.length(); i++) {
                                        JSONObject data_dataItem = new JSONObject(array_data.get(i).toString());

                                        //course
                                        JSONObject course = new JSONObject(data_dataItem.getString("course"));
                                        //course-teacher
                                        JSONObject course_teacher = new JSONObject(course.getString("teacher"));
                                        // course and teacher are fetched with getString above, so
                                        // a row missing either one throws and the whole page is
                                        // discarded. The leaf fields are read through
                                        // JsonParseUtil instead.
                                        CoursesBean.DataBeanX.DataBean.CourseBean.TeacherBean teacherBean = new CoursesBean.DataBeanX.DataBean.CourseBean.TeacherBean(JsonParseUtil.getInt(course_teacher, "id"),
                                                JsonParseUtil.getStr(course_teacher, "name"),
                                                JsonParseUtil.getStr(course_teacher, "avatar"),
                                                JsonParseUtil.getStr(course_teacher, "show_desc")
                                        );
                                        // The constructor takes its arguments by position, so
                                        // their order here must match the bean's parameter order,
                                        // with the nested teacherBean last.
                                        CoursesBean.DataBeanX.DataBean.CourseBean courseBean = new CoursesBean.DataBeanX.DataBean.CourseBean(JsonParseUtil.getInt(course, "id"),
                                                JsonParseUtil.getStr(course, "title"),
                                                JsonParseUtil.getStr(course, "start_time"),
                                                JsonParseUtil.getStr(course, "end_time"),
                                                JsonParseUtil.getStr(course, "price"),
                                                JsonParseUtil.getStr(course, "min_price"),
                                                JsonParseUtil.getStr(course, "max_price"),
                                                JsonParseUtil.getInt(course, "periods"),
                                                JsonParseUtil.getStr(course, "pc_img"),
                                                JsonParseUtil.getStr(course, "mobile_img"),
                                                JsonParseUtil.getInt(course, "teacher_id"),
                                                JsonParseUtil.getInt(course, "order_num"),
                                                JsonParseUtil.getStr(course, "small_mobile_img"),
                                                teacherBean);

                                        //group_buy_sku
                                        CoursesBean.DataBeanX.DataBean.GroupBuySkuBean groupBuySkuBean;
                                        // isNull is true both for a missing key and for an
                                        // explicit JSON null, so a row without a group-buy SKU
                                        // gets a null bean instead of throwing.
                                        if (data_dataItem.isNull("group_buy_sku")) {
                                            groupBuySkuBean = null;
                                        } else {
                                            JSONObject group_buy_sky = new JSONObject(data_dataItem.getString("group_buy_sku"));
                                            groupBuySkuBean = new CoursesBean.DataBeanX.DataBean.GroupBuySkuBean(JsonParseUtil.getInt(group_buy_sky, "id"),
                                                    JsonParseUtil.getInt(group_buy_sky, "group_id"),
                                                    JsonParseUtil.getInt(group_buy_sky, "course_id"),
                                                    JsonParseUtil.getInt(group_buy_sky, "sku_id"),
                                                    JsonParseUtil.getStr(group_buy_sky, "single_price"),
                                                    JsonParseUtil.getStr(group_buy_sky, "group_price"),
                                                    JsonParseUtil.getStr(group_buy_sky, "total_amount"),
                                                    JsonParseUtil.getInt(group_buy_sky, "order_count"));
                                        }

                                        // Unlike group_buy_sku, orders has no null check:
                                        // getString throws if the key is absent, so every row must
                                        // carry an orders array, which may be empty.
                                        List<CoursesBean.DataBeanX.DataBean.OrdersBean> list_orders = new ArrayList<>();
                                        //orders
                                        JSONArray array_orders = new JSONArray(data_dataItem.getString("orders"));
                                        for (int j = 0; j < array_orders.length(); j++) {
                                            JSONObject orderItem = new JSONObject(array_orders.get(j).toString());
                                            CoursesBean.DataBeanX.DataBean.OrdersBean ordersBean = new CoursesBean.DataBeanX.DataBean.OrdersBean(JsonParseUtil.getInt(orderItem, "id"),
                                                    JsonParseUtil.getInt(orderItem, "user_id"),
                                                    JsonParseUtil.getInt(orderItem, "course_id"),
                                                    JsonParseUtil.getStr(orderItem, "name"),
                                                    JsonParseUtil.getStr(orderItem, "avatar"));
                                            list_orders.add(ordersBean);
                                        }

                                        // The row is built only after its course, group-buy SKU
                                        // and orders have parsed, so a row is added whole or the
                                        // page fails.
                                        CoursesBean.DataBeanX.DataBean dataBean = new CoursesBean.DataBeanX.DataBean(JsonParseUtil.getInt(data_dataItem, "id"),
                                                JsonParseUtil.getInt(data_dataItem, "mode"),
                                                JsonParseUtil.getInt(data_dataItem, "course_id"),
                                                JsonParseUtil.getInt(data_dataItem, "type_id"),
                                                JsonParseUtil.getStr(data_dataItem, "title"),
                                                JsonParseUtil.getStr(data_dataItem, "price"),
                                                JsonParseUtil.getStr(data_dataItem, "market_price"),
                                                JsonParseUtil.getInt(data_dataItem, "current_item_num"),
                                                JsonParseUtil.getInt(data_dataItem, "is_start"),
                                                JsonParseUtil.getStr(data_dataItem, "current_start_time"),
                                                JsonParseUtil.getBoolean(data_dataItem, "is_group_buy"),
                                                courseBean,
                                                groupBuySkuBean,
                                                list_orders
                                        );
                                        list.add(dataBean);
                                    }
                                    // The field is qualified with the outer class because the
                                    // local variable list shadows it inside this callback.
                                    CoursesSearchPresenter.this.list = list;

                                    // Reset so the next getCoursesListMore asks for page 2 of the
                                    // new result set, whatever page an earlier search had reached.
                                    page = 2;

                                    // Both branches pass the same list; on a refresh the view is
                                    // also asked to redraw its adapter.
                                    if (isRefresh) {
                                        getView().showCourse(list);
                                        getView().notifyAdapter();
                                    } else {
                                        getView().showCourse(list);
                                    }

                                } else if (jsonObject.getInt("code") == 201) {
                                    getView().showCourse(null);
                                } else if (jsonObject.getInt("code") == 401) {
                                    // The token is overwritten with the empty string before
                                    // Request401, so later requests from this presenter send an
                                    // empty token.
                                    SpUtil.getInstance(getView().getContext()).putString("token", "");
                                    getView().Request401();
                                } else {
                                    // For any other code the server's msg is shown. getString
                                    // throws if msg is missing, which sends control to the catch
                                    // and to showErr instead.
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }

                            } catch (JSONException e) {
                                // A parse error leaves the list field as it was, and the view
                                // gets showErr.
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

    /**
     * Stays null until getCoursesList first succeeds. A page that getCoursesListMore gets before
     * then is ignored.
     */
    private List<CoursesBean.DataBeanX.DataBean> list;

    /**
     * Fetches the page that the page field names and appends it to the list from the last
     * successful getCoursesList. showCourse is never called here; the view is only told to redraw,
     * so it must already hold that list instance.
     */
    public void getCoursesListMore(String search_text) {
        if (isViewAttached()) {
            // page is read when the request is built and only advanced after a successful append,
            // so two calls made before a response both ask for the same page.
            String url = UrlConfig.getCourse + "?search_text=" + search_text + "&page=" + page;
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
                            // On failure the rows already shown stay, and page is not advanced.
                            getView().showErr();
                            getView().stopRefresh();
                        }

                        @Override
                        public void onSuccess(String json) {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                if (jsonObject.getInt("code") == 200) {
                                    JSONObject dataJson = new JSONObject(jsonObject.getString("data"));
                                    JSONArray array_data = new JSONArray(dataJson.getString("data"));

                                    // Rows are parsed into a separate list first, so a parse error
                                    // part-way through leaves the shown list untouched.
                                    List<CoursesBean.DataBeanX.DataBean> list_more = new ArrayList<>();
                                    // The per-row parsing repeats getCoursesList's rules: course,
                                    // teacher and orders are required and group_buy_sku is
                                    // optional. A change to one copy needs the same change in the
                                    // other.
                                    for (int i = 0; i < array_data.length(); i++) {
                                        JSONObject data_dataItem = new JSONObject(array_data.get(i).toString());

                                        //course
                                        JSONObject course = new JSONObject(data_dataItem.getString("course"));
                                        //course-teacher
                                        JSONObject course_teacher = new JSONObject(course.getString("teacher"));
                                        CoursesBean.DataBeanX.DataBean.CourseBean.TeacherBean teacherBean = new CoursesBean.DataBeanX.DataBean.CourseBean.TeacherBean(JsonParseUtil.getInt(course_teacher, "id"),
                                                JsonParseUtil.getStr(course_teacher, "name"),
                                                JsonParseUtil.getStr(course_teacher, "avatar"),
                                                JsonParseUtil.getStr(course_teacher, "show_desc")
                                        );
                                        CoursesBean.DataBeanX.DataBean.CourseBean courseBean = new CoursesBean.DataBeanX.DataBean.CourseBean(JsonParseUtil.getInt(course, "id"),
                                                JsonParseUtil.getStr(course, "title"),
                                                JsonParseUtil.getStr(course, "start_time"),
                                                JsonParseUtil.getStr(course, "end_time"),
                                                JsonParseUtil.getStr(course, "price"),
                                                JsonParseUtil.getStr(course, "min_price"),
                                                JsonParseUtil.getStr(course, "max_price"),
                                                JsonParseUtil.getInt(course, "periods"),
                                                JsonParseUtil.getStr(course, "pc_img"),
                                                JsonParseUtil.getStr(course, "mobile_img"),
                                                JsonParseUtil.getInt(course, "teacher_id"),
                                                JsonParseUtil.getInt(course, "order_num"),
                                                JsonParseUtil.getStr(course, "small_mobile_img"),
                                                teacherBean);

                                        //group_buy_sku
                                        CoursesBean.DataBeanX.DataBean.GroupBuySkuBean groupBuySkuBean;
                                        if (data_dataItem.isNull("group_buy_sku")) {
                                            groupBuySkuBean = null;
                                        } else {
                                            JSONObject group_buy_sky = new JSONObject(data_dataItem.getString("group_buy_sku"));
                                            groupBuySkuBean = new CoursesBean.DataBeanX.DataBean.GroupBuySkuBean(JsonParseUtil.getInt(group_buy_sky, "id"),
                                                    JsonParseUtil.getInt(group_buy_sky, "group_id"),
                                                    JsonParseUtil.getInt(group_buy_sky, "course_id"),
                                                    JsonParseUtil.getInt(group_buy_sky, "sku_id"),
                                                    JsonParseUtil.getStr(group_buy_sky, "single_price"),
                                                    JsonParseUtil.getStr(group_buy_sky, "group_price"),
                                                    JsonParseUtil.getStr(group_buy_sky, "total_amount"),
                                                    JsonParseUtil.getInt(group_buy_sky, "order_count"));
                                        }

                                        List<CoursesBean.DataBeanX.DataBean.OrdersBean> list_orders = new ArrayList<>();
                                        //orders
                                        JSONArray array_orders = new JSONArray(data_dataItem.getString("orders"));
                                        for (int j = 0; j < array_orders.length(); j++) {
                                            JSONObject orderItem = new JSONObject(array_orders.get(j).toString());
                                            CoursesBean.DataBeanX.DataBean.OrdersBean ordersBean = new CoursesBean.DataBeanX.DataBean.OrdersBean(JsonParseUtil.getInt(orderItem, "id"),
                                                    JsonParseUtil.getInt(orderItem, "user_id"),
                                                    JsonParseUtil.getInt(orderItem, "course_id"),
                                                    JsonParseUtil.getStr(orderItem, "name"),
                                                    JsonParseUtil.getStr(orderItem, "avatar"));
                                            list_orders.add(ordersBean);
                                        }

                                        CoursesBean.DataBeanX.DataBean dataBean = new CoursesBean.DataBeanX.DataBean(JsonParseUtil.getInt(data_dataItem, "id"),
                                                JsonParseUtil.getInt(data_dataItem, "mode"),
                                                JsonParseUtil.getInt(data_dataItem, "course_id"),
                                                JsonParseUtil.getInt(data_dataItem, "type_id"),
                                                JsonParseUtil.getStr(data_dataItem, "title"),
                                                JsonParseUtil.getStr(data_dataItem, "price"),
                                                JsonParseUtil.getStr(data_dataItem, "market_price"),
                                                JsonParseUtil.getInt(data_dataItem, "current_item_num"),
                                                JsonParseUtil.getInt(data_dataItem, "is_start"),
                                                JsonParseUtil.getStr(data_dataItem, "current_start_time"),
                                                JsonParseUtil.getBoolean(data_dataItem, "is_group_buy"),
                                                courseBean,
                                                groupBuySkuBean,
                                                list_orders
                                        );
                                        list_more.add(dataBean);
                                    }
                                    // This check runs after parsing, so the parsed rows are thrown
                                    // away when no first page has loaded. page is not advanced and
                                    // notifyAdapter is not called.
                                    if (list == null) return;
                                    // The rows are appended to whichever list instance the field
                                    // holds when this response arrives.
                                    list.addAll(list_more);
                                    // page advances even when the page came back empty. For
                                    // example, an empty page 3 still leaves page at 4.
                                    page++;
                                    // This is only a redraw: the view already holds this list from
                                    // showCourse, so the appended rows appear without passing the
                                    // list again.
                                    getView().notifyAdapter();

                                } else if (jsonObject.getInt("code") == 201) {
                                    // no more data: nothing to append
                                } else if (jsonObject.getInt("code") == 401) {
                                    // Clears the stored token and calls Request401, as the
                                    // first-page path does.
                                    SpUtil.getInstance(getView().getContext()).putString("token", "");
                                    getView().Request401();
                                } else {
                                    // As in the first-page path, a missing msg throws into the
                                    // catch.
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A parse error leaves the list and page as they were, so a later
                                // call retries the same page.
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
