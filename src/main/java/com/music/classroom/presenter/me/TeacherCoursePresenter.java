/*
 * Loads a paged list of course entries for a given id, turns each JSON item into a
 * TeacherCourseBean.DataBeanX.DataBean with its orders, course, teacher and optional group-buy
 * data, and hands the result to a TeacherCourseIView. getTeacherCourse always fetches page 1 and
 * stores the parsed list in a field. getTeacherCourseMore fetches the page held in the page
 * counter, appends to that same list and then calls notifyAdapter. Both methods share the page
 * field: a successful first-page load with isRefresh resets it to 2, and each successful append
 * moves it on by one. getTeacherCourseMore throws away what it loads until getTeacherCourse has
 * stored a first page.
 */
package com.music.classroom.presenter.me;

import com.music.classroom.bean.me.TeacherCourseBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.me.TeacherCourseIView;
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

public class TeacherCoursePresenter extends BasePresenter<TeacherCourseIView> {
    /**
     * The list built by the last successful getTeacherCourse call, and the same object passed to
     * showTeacherCourseList; getTeacherCourseMore appends into it. It stays null until the first
     * such success, and a 201 reply or an error does not clear it.
     */
    private List<TeacherCourseBean.DataBeanX.DataBean> list;
    /**
     * Next page number for getTeacherCourseMore. It starts at 2 because page 1 comes from
     * getTeacherCourse. Example: it starts at 2, two successful loads-more take it to 4, and a
     * refresh brings it back to 2. A getTeacherCourse call with isRefresh false leaves it
     * unchanged.
     */
    private int page = 2;

    /**
     * Fetches page 1 for id and replaces the stored list. Both branches of isRefresh pass the new
     * list to the view; isRefresh only decides whether page goes back to 2 and notifyAdapter is
     * called. If no view is attached at call time, no request is made and no callback runs.
     */
    public void getTeacherCourse(final boolean isRefresh, int id) {
        if (isViewAttached()) {
            // The page is fixed at 1 whatever the page field holds, so with id 7 the URL ends in
            // 7?page=1.
            String url = UrlConfig.getTeacherCourse + id + "?page=1";
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.GetHeadModel")
                    .url(url)
                    .token( token)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onSuccess(String data) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                // Only code 200 builds entries. A 201 reply passes null to
                                // showTeacherCourseList, and any other code shows the server's
                                // msg. In both of those cases the stored list and page are left as
                                // they were.
                                if (jsonObject.getInt("code") == 200) {
                                    // The payload is nested: the top-level data is read as text
                                    // and parsed again into an object, and that object's own data
                                    // field holds the array of entries.
                                    JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                                    // This local list shadows the field. It is copied into the
                                    // field only after every item has parsed, so a failure partway
                                    // through leaves the field's earlier list intact.
                                    List<TeacherCourseBean.DataBeanX.DataBean> list = new ArrayList<>();

                                    JSONArray jsonArray = new JSONArray(jsonObject1.getString("data"));
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // Each array element is turned back into text and parsed
                                        // as an object, so an element that is not a JSON object
                                        // throws and drops the page.
                                        JSONObject object = new JSONObject(jsonArray.get(i).toString());
                                        List<TeacherCourseBean.DataBeanX.DataBean.OrdersBean> orderList = new ArrayList<>();

                                        // orders, course and course.teacher are required. If any
                                        // is missing, getString throws JSONException, the whole
                                        // page is dropped and the view gets showErr and a null
                                        // list.
                                        JSONArray jsonArray1 = new JSONArray(object.getString("orders"));
                                        for (int j = 0; j < jsonArray1.length(); j++) {
                                            JSONObject object1 = new JSONObject(jsonArray1.get(j).toString());
                                            TeacherCourseBean.DataBeanX.DataBean.OrdersBean ordersBean = new TeacherCourseBean.DataBeanX.DataBean.OrdersBean(
                                                    JsonParseUtil.getInt(object1, "id"),
                                                    JsonParseUtil.getInt(object1, "user_id"),
                                                    JsonParseUtil.getStr(object1, "name"),
                                                    JsonParseUtil.getStr(object1, "avatar")
                                            );
                                            orderList.add(ordersBean);
                                        }

                                        JSONObject jsonObject2 = new JSONObject(object.getString("course"));
                                        JSONObject jsonObject3 = new JSONObject(jsonObject2.getString("teacher"));
                                        TeacherCourseBean.DataBeanX.DataBean.CourseBean.TeacherBean teacherBean = new TeacherCourseBean.DataBeanX.DataBean.CourseBean.TeacherBean(
                                                JsonParseUtil.getInt(jsonObject3, "id"),
                                                JsonParseUtil.getStr(jsonObject3, "name"),
                                                JsonParseUtil.getStr(jsonObject3, "avatar")
                                        );
                                        TeacherCourseBean.DataBeanX.DataBean.CourseBean courseBean = new TeacherCourseBean.DataBeanX.DataBean.CourseBean(
                                                JsonParseUtil.getInt(jsonObject2, "id"),
                                                JsonParseUtil.getInt(jsonObject2, "mode"),
                                                JsonParseUtil.getStr(jsonObject2, "title"),
                                                JsonParseUtil.getStr(jsonObject2, "start_time"),
                                                JsonParseUtil.getStr(jsonObject2, "end_time"),
                                                JsonParseUtil.getInt(jsonObject2, "periods"),
                                                JsonParseUtil.getStr(jsonObject2, "mobile_img"),
                                                JsonParseUtil.getStr(jsonObject2, "small_mobile_img"),
                                                JsonParseUtil.getInt(jsonObject2, "teacher_id"),
                                                JsonParseUtil.getInt(jsonObject2, "order_num"),
                                                teacherBean
                                        );

                                        TeacherCourseBean.DataBeanX.DataBean.GroupBuySkuBean groupBuySkuBean = null;
                                        // isNull is true for a missing key and for an explicit
                                        // JSON null alike, so in either case the entry keeps a
                                        // null group-buy bean, and code that reads the entries has
                                        // to allow for that.
                                        if (!object.isNull("group_buy_sku")) {
                                            JSONObject jsonObject4 = new JSONObject(object.getString("group_buy_sku"));
                                            groupBuySkuBean = new TeacherCourseBean.DataBeanX.DataBean.GroupBuySkuBean(
                                                    JsonParseUtil.getInt(jsonObject4, "id"),
                                                    JsonParseUtil.getInt(jsonObject4, "group_id"),
                                                    JsonParseUtil.getInt(jsonObject4, "course_id"),
                                                    JsonParseUtil.getInt(jsonObject4, "sku_id"),
                                                    JsonParseUtil.getStr(jsonObject4, "single_price"),
                                                    JsonParseUtil.getStr(jsonObject4, "group_price"),
                                                    JsonParseUtil.getStr(jsonObject4, "total_amount"),
                                                    JsonParseUtil.getInt(jsonObject4, "order_count"),
                                                    JsonParseUtil.getStr(jsonObject4, "created_at"),
                                                    JsonParseUtil.getStr(jsonObject4, "updated_at")
                                            );
                                        }
                                        // Top-level item fields. The course and orders come from
                                        // the nested objects built above, and groupBuySkuBean may
                                        // be null.
                                        TeacherCourseBean.DataBeanX.DataBean bean = new TeacherCourseBean.DataBeanX.DataBean(
                                                JsonParseUtil.getInt(object, "id"),
                                                JsonParseUtil.getInt(object, "course_id"),
                                                JsonParseUtil.getInt(object, "mode"),
                                                JsonParseUtil.getStr(object, "title"),
                                                JsonParseUtil.getStr(object, "price"),
                                                JsonParseUtil.getStr(object, "market_price"),
                                                JsonParseUtil.getInt(object, "order_count"),
                                                JsonParseUtil.getInt(object, "type_id"),
                                                JsonParseUtil.getBoolean(object, "is_group_buy"),
                                                courseBean,
                                                groupBuySkuBean,
                                                orderList
                                        );
                                        list.add(bean);
                                    }
                                    // Assigned only after the whole array has parsed. From here on
                                    // getTeacherCourseMore appends into this very object.
                                    TeacherCoursePresenter.this.list = list;

                                    //下拉刷新
                                    if (isRefresh) {
                                        // A refresh reloads page 1, so the next load-more has to
                                        // ask for page 2 again. Without this reset, a page value
                                        // that had reached 4 would make the next request skip
                                        // pages 2 and 3.
                                        page = 2;
                                        getView().showTeacherCourseList(list);
                                        getView().notifyAdapter();
                                    } else {
                                        getView().showTeacherCourseList(list);
                                    }
                                } else if (jsonObject.getInt("code") == 201) {
                                    getView().showTeacherCourseList(null);
                                } else {
                                    // Other codes, 401 included, only show msg as a toast; unlike
                                    // TeacherDetailPresenter, this class never touches the stored
                                    // token.
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                // A parse failure is logged, and the view gets showErr and a
                                // null list, as on failure.
                                e.printStackTrace();
                                getView().showErr();
                                getView().showTeacherCourseList(null);
                            }
                        }

                        @Override
                        public void onFailure(String err) {
                            // A failed request hands the view null, as a parse error does.
                            // stopRefresh is called here and also in onComplete.
                            getView().showErr();
                            getView().showTeacherCourseList(null);
                            getView().stopRefresh();
                        }

                        @Override
                        public void onComplete() {
                            getView().stopRefresh();
                        }
                    });
        }
    }

    /**
     * Loads the page named by the page field and appends its entries to the stored list. There is
     * no isRefresh flag here, and the view is never sent a new list reference, only notifyAdapter.
     */
    public void getTeacherCourseMore(int id) {
        if (isViewAttached()) {
            // Example: after a first-page load page is 2, so this asks for ?page=2, and a
            // successful merge makes it 3.
            String url = UrlConfig.getTeacherCourse + id + "?page=" + page;
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.GetHeadModel")
                    .url(url)
                    .token( token)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onSuccess(String data) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                if (jsonObject.getInt("code") == 200) {
                                    JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                                    // Entries are collected separately and merged only after the
                                    // whole page has parsed, so a bad item leaves the stored list
                                    // unchanged and page where it was.
                                    List<TeacherCourseBean.DataBeanX.DataBean> addList = new ArrayList<>();

                                    JSONArray jsonArray = new JSONArray(jsonObject1.getString("data"));
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = new JSONObject(jsonArray.get(i).toString());

                                        List<TeacherCourseBean.DataBeanX.DataBean.OrdersBean> orderList = new ArrayList<>();
                                        // As on the first page, orders, course and course.teacher
                                        // have to be present. A missing one throws, the view gets
                                        // showErr, and page does not advance, so the same page is
                                        // requested again next time.
                                        JSONArray jsonArray1 = new JSONArray(object.getString("orders"));
                                        for (int j = 0; j < jsonArray1.length(); j++) {
                                            JSONObject object1 = new JSONObject(jsonArray1.get(j).toString());
                                            TeacherCourseBean.DataBeanX.DataBean.OrdersBean ordersBean = new TeacherCourseBean.DataBeanX.DataBean.OrdersBean(
                                                    JsonParseUtil.getInt(object1, "id"),
                                                    JsonParseUtil.getInt(object1, "user_id"),
                                                    JsonParseUtil.getStr(object1, "name"),
                                                    JsonParseUtil.getStr(object1, "avatar")
                                            );
                                            orderList.add(ordersBean);
                                        }

                                        JSONObject jsonObject2 = new JSONObject(object.getString("course"));
                                        JSONObject jsonObject3 = new JSONObject(jsonObject2.getString("teacher"));
                                        TeacherCourseBean.DataBeanX.DataBean.CourseBean.TeacherBean teacherBean = new TeacherCourseBean.DataBeanX.DataBean.CourseBean.TeacherBean(
                                                JsonParseUtil.getInt(jsonObject3, "id"),
                                                JsonParseUtil.getStr(jsonObject3, "name"),
                                                JsonParseUtil.getStr(jsonObject3, "avatar")
                                        );
                                        TeacherCourseBean.DataBeanX.DataBean.CourseBean courseBean = new TeacherCourseBean.DataBeanX.DataBean.CourseBean(
                                                JsonParseUtil.getInt(jsonObject2, "id"),
                                                JsonParseUtil.getInt(jsonObject2, "mode"),
                                                JsonParseUtil.getStr(jsonObject2, "title"),
                                                JsonParseUtil.getStr(jsonObject2, "start_time"),
                                                JsonParseUtil.getStr(jsonObject2, "end_time"),
                                                JsonParseUtil.getInt(jsonObject2, "periods"),
                                                JsonParseUtil.getStr(jsonObject2, "mobile_img"),
                                                JsonParseUtil.getStr(jsonObject2, "small_mobile_img"),
                                                JsonParseUtil.getInt(jsonObject2, "teacher_id"),
                                                JsonParseUtil.getInt(jsonObject2, "order_num"),
                                                teacherBean
                                        );

                                        TeacherCourseBean.DataBeanX.DataBean.GroupBuySkuBean groupBuySkuBean = null;
                                        // Same optional handling as the first-page parse: a
                                        // missing or null group_buy_sku leaves groupBuySkuBean
                                        // null.
                                        if (!object.isNull("group_buy_sku")) {
                                            JSONObject jsonObject4 = new JSONObject(object.getString("group_buy_sku"));
                                            groupBuySkuBean = new TeacherCourseBean.DataBeanX.DataBean.GroupBuySkuBean(
                                                    JsonParseUtil.getInt(jsonObject4, "id"),
                                                    JsonParseUtil.getInt(jsonObject4, "group_id"),
                                                    JsonParseUtil.getInt(jsonObject4, "course_id"),
                                                    JsonParseUtil.getInt(jsonObject4, "sku_id"),
                                                    JsonParseUtil.getStr(jsonObject4, "single_price"),
                                                    JsonParseUtil.getStr(jsonObject4, "group_price"),
                                                    JsonParseUtil.getStr(jsonObject4, "total_amount"),
                                                    JsonParseUtil.getInt(jsonObject4, "order_count"),
                                                    JsonParseUtil.getStr(jsonObject4, "created_at"),
                                                    JsonParseUtil.getStr(jsonObject4, "updated_at")
                                            );
                                        }
                                        TeacherCourseBean.DataBeanX.DataBean bean = new TeacherCourseBean.DataBeanX.DataBean(
                                                JsonParseUtil.getInt(object, "id"),
                                                JsonParseUtil.getInt(object, "course_id"),
                                                JsonParseUtil.getInt(object, "mode"),
                                                JsonParseUtil.getStr(object, "title"),
                                                JsonParseUtil.getStr(object, "price"),
                                                JsonParseUtil.getStr(object, "market_price"),
                                                JsonParseUtil.getInt(object, "order_count"),
                                                JsonParseUtil.getInt(object, "type_id"),
                                                JsonParseUtil.getBoolean(object, "is_group_buy"),
                                                courseBean,
                                                groupBuySkuBean,
                                                orderList
                                        );
                                        addList.add(bean);
                                    }

                                    // If no first page has been stored there is nothing to append
                                    // to, so the parsed page is dropped, page does not advance and
                                    // notifyAdapter is not called.
                                    if (list == null) {
                                        return;
                                    }
                                    // This changes the very list object that showTeacherCourseList
                                    // received. The view is not handed the list again, only told
                                    // through notifyAdapter.
                                    list.addAll(addList);
                                    // Advanced only after a successful merge, so a non-200 reply,
                                    // a parse error or a failed request asks for the same page on
                                    // the next call.
                                    page++;
                                    getView().notifyAdapter();
                                } else if (jsonObject.getInt("code") != 201) {
                                    // Code 201 is silent here, with no toast and no change to the
                                    // list or page; only other non-200 codes show msg.
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A parse error here only calls showErr. Unlike the first-page
                                // path the view is not sent a null list, so what it already holds
                                // stays.
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String err) {
                            // Failure reports showErr but, unlike getTeacherCourse, does not pass
                            // null to showTeacherCourseList.
                            getView().showErr();
                            getView().stopRefresh();
                        }

                        @Override
                        public void onComplete() {
                            getView().stopRefresh();
                        }
                    });
        }
    }
}
