/*
 * Loads the user's course list page by page with the stored token and parses each JSON entry into
 * nested MyCourseListBean objects for a MyCourseIView. getMyCourseList always fetches page 1,
 * replaces the stored list and resets page to 2. getMyCourseListMore fetches page, appends it to
 * the stored list and advances page on success. The refresh must succeed once before load-more has
 * a list to extend. The response's code field selects between showing the list, null for 201,
 * Request401 and a toast.
 */
package com.music.classroom.presenter.me;

import com.music.classroom.bean.me.MyCourseListBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.me.MyCourseIView;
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
 * page and list are shared by both request methods and are written only in their success
 * callbacks.
 */
public class MyCoursePresenter extends BasePresenter<MyCourseIView> {

    /**
     * Next page for getMyCourseListMore. It starts at 2 because a refresh covers page 1, is reset
     * to 2 on each successful refresh and rises by one per appended page.
     */
    private int page = 2;
    /**
     * Holds the list object last handed to showMyCourseList by a refresh. It is null before the
     * first successful one, and load-more appends into it.
     */
    private List<MyCourseListBean.DataBeanX.DataBean> list;


    /**
     * isRefresh only adds a notifyAdapter call after showMyCourseList; the request does not
     * change.
     */
    public void getMyCourseList(final boolean isRefresh) {
        // Without an attached view nothing is sent, since the token lookup needs its context.
        if (isViewAttached()) {
            // Here the query text includes the parameter name, so the URL is the constant followed
            // by "page=1".
            String url = UrlConfig.getMyCourse + "page=1";
            // When no token is stored, the request still goes out with the default given here.
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");

            // The model is named by a class-name string, which the compiler does not check.
            DataModel.request("com.music.classroom.model.base.GetHeadModel")
                    .url(url)
                    .token(token)
                    .execute(new BaseCallback<String>() {
                        // Nothing is done before the request starts.
                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onSuccess(String result) {
                            try {
                                // A body that is not a JSON object throws here and goes straight
                                // to the catch.
                                JSONObject jsonObject = new JSONObject(result);
                                if (jsonObject.getInt("code") == 200) {

                                    // The outer data value must itself be a JSON object holding
                                    // the entry array, as in {"code":200,"data":{"data":[...]}}.
                                    JSONObject jsondata = new JSONObject(jsonObject.getString("data"));

                                    // The array is parsed before the field is replaced, so a
                                    // malformed inner data keeps the previous list. A failure
                                    // inside the loop also keeps the previous list.
                                    JSONArray jsonarray = new JSONArray(jsondata.getString("data"));
                                    List<MyCourseListBean.DataBeanX.DataBean> list = new ArrayList<>();
                                    for (int i = 0; i < jsonarray.length(); i++) {
                                        // Each element is rebuilt from its string form; a
                                        // non-object element abandons the whole page.
                                        JSONObject obj = new JSONObject(jsonarray.get(i).toString());
                                        // course, and teacher inside it, are required: getString
                                        // throws when either key is absent, and the response ends
                                        // in the catch.
                                        JSONObject courseobj = new JSONObject(obj.getString("course"));
                                        JSONObject teacherobj = new JSONObject(courseobj.getString("teacher"));
                                        // The teacher bean is built first because the course
                                        // constructor takes it last.
                                        MyCourseListBean.DataBeanX.DataBean.CourseBean.TeacherBean teacher = new MyCourseListBean.DataBeanX.DataBean.CourseBean.TeacherBean(
                                                JsonParseUtil.getInt(teacherobj, "id"),
                                                JsonParseUtil.getStr(teacherobj, "name")
                                        );

                                        // Positional order for this CourseBean: id, mode, title,
                                        // start_time, end_time, price, vip_price, periods,
                                        // total_time, mobile_img, small_mobile_img, pc_img,
                                        // teacher_id, teacher. It differs from the collection
                                        // presenter's CourseBean, so the two cannot be swapped.
                                        MyCourseListBean.DataBeanX.DataBean.CourseBean course = new MyCourseListBean.DataBeanX.DataBean.CourseBean(
                                                JsonParseUtil.getInt(courseobj, "id"),
                                                JsonParseUtil.getInt(courseobj, "mode"),
                                                JsonParseUtil.getStr(courseobj, "title"),
                                                JsonParseUtil.getStr(courseobj, "start_time"),
                                                JsonParseUtil.getStr(courseobj, "end_time"),
                                                JsonParseUtil.getStr(courseobj, "price"),
                                                JsonParseUtil.getStr(courseobj, "vip_price"),
                                                JsonParseUtil.getInt(courseobj, "periods"),
                                                JsonParseUtil.getInt(courseobj, "total_time"),
                                                JsonParseUtil.getStr(courseobj, "mobile_img"),
                                                JsonParseUtil.getStr(courseobj, "small_mobile_img"),
                                                JsonParseUtil.getStr(courseobj, "pc_img"),
                                                JsonParseUtil.getInt(courseobj, "teacher_id"),
                                                teacher
                                        );

                                        // Order: id, user_id, course_id, mode, expired_at,
                                        // created_at, updated_at, amount, sku_id, sku_name,
                                        // can_upgrade, start_time, course. can_upgrade is the only
                                        // field read as a boolean.
                                        MyCourseListBean.DataBeanX.DataBean data = new MyCourseListBean.DataBeanX.DataBean(
                                                JsonParseUtil.getInt(obj, "id"),
                                                JsonParseUtil.getInt(obj, "user_id"),
                                                JsonParseUtil.getInt(obj, "course_id"),
                                                JsonParseUtil.getInt(obj, "mode"),
                                                JsonParseUtil.getStr(obj, "expired_at"),
                                                JsonParseUtil.getStr(obj, "created_at"),
                                                JsonParseUtil.getStr(obj, "updated_at"),
                                                JsonParseUtil.getStr(obj, "amount"),
                                                JsonParseUtil.getInt(obj, "sku_id"),
                                                JsonParseUtil.getStr(obj, "sku_name"),
                                                JsonParseUtil.getBoolean(obj, "can_upgrade"),
                                                JsonParseUtil.getStr(obj, "start_time"),
                                                course
                                        );

                                        list.add(data);
                                    }

                                    // The qualified name is needed because the local list shadows
                                    // the field; the field and the view's argument are now the
                                    // same object.
                                    MyCoursePresenter.this.list = list;
                                    // Example: after pages 2 and 3 were appended, page is 4; this
                                    // refresh returns it to 2.
                                    page = 2;
                                    // A refresh follows the new list with notifyAdapter; otherwise
                                    // only showMyCourseList is called.
                                    if (isRefresh) {
                                        getView().showMyCourseList(list);
                                        getView().notifyAdapter();
                                    } else
                                        getView().showMyCourseList(list);
                                } else if (jsonObject.getInt("code") == 201) {
                                    // 201 reaches the view as null, and the stored field keeps the
                                    // previous refresh's list.
                                    getView().showMyCourseList(null);

                                } else if (jsonObject.getInt("code") == 401) {
                                    // Request401 is called and the list and page stay as they
                                    // were.
                                    getView().Request401();
                                } else {
                                    // Any other code only toasts the server's msg.
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }

                            } catch (JSONException e) {
                                // JSON errors are logged, and the view gets showErr and a null
                                // list, as on failure.
                                e.printStackTrace();
                                getView().showErr();
                                getView().showMyCourseList(null);
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            // The error string is not used. The view gets showErr, a null list and
                            // stopRefresh; hideLoading is not called here.
                            getView().showErr();
                            getView().showMyCourseList(null);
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
     * Appends the next page to the list stored by the last successful refresh. Before one exists,
     * the fetched page is parsed and then discarded.
     */
    public void getMyCourseListMore() {
        if (isViewAttached()) {
            // Example: right after a refresh this sends the constant followed by "page=2", then
            // "page=3" once page 2 has been appended.
            String url = UrlConfig.getMyCourse + "page=" + page;
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");

            DataModel.request("com.music.classroom.model.base.GetHeadModel")
                    .url(url)
                    .token(token)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onSuccess(String result) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // Codes and entry parsing match the refresh path; only the use of
                                // the parsed list differs.
                                if (jsonObject.getInt("code") == 200) {

                                    JSONObject jsondata = new JSONObject(jsonObject.getString("data"));

                                    JSONArray jsonarray = new JSONArray(jsondata.getString("data"));
                                    List<MyCourseListBean.DataBeanX.DataBean> list = new ArrayList<>();
                                    for (int i = 0; i < jsonarray.length(); i++) {
                                        JSONObject obj = new JSONObject(jsonarray.get(i).toString());
                                        // A missing course or teacher object throws here and drops
                                        // the whole page into the catch.
                                        JSONObject courseobj = new JSONObject(obj.getString("course"));
                                        JSONObject teacherobj = new JSONObject(courseobj.getString("teacher"));
                                        MyCourseListBean.DataBeanX.DataBean.CourseBean.TeacherBean teacher = new MyCourseListBean.DataBeanX.DataBean.CourseBean.TeacherBean(
                                                JsonParseUtil.getInt(teacherobj, "id"),
                                                JsonParseUtil.getStr(teacherobj, "name")
                                        );

                                        MyCourseListBean.DataBeanX.DataBean.CourseBean course = new MyCourseListBean.DataBeanX.DataBean.CourseBean(
                                                JsonParseUtil.getInt(courseobj, "id"),
                                                JsonParseUtil.getInt(courseobj, "mode"),
                                                JsonParseUtil.getStr(courseobj, "title"),
                                                JsonParseUtil.getStr(courseobj, "start_time"),
                                                JsonParseUtil.getStr(courseobj, "end_time"),
                                                JsonParseUtil.getStr(courseobj, "price"),
                                                JsonParseUtil.getStr(courseobj, "vip_price"),
                                                JsonParseUtil.getInt(courseobj, "periods"),
                                                JsonParseUtil.getInt(courseobj, "total_time"),
                                                JsonParseUtil.getStr(courseobj, "mobile_img"),
                                                JsonParseUtil.getStr(courseobj, "small_mobile_img"),
                                                JsonParseUtil.getStr(courseobj, "pc_img"),
                                                JsonParseUtil.getInt(courseobj, "teacher_id"),
                                                teacher
                                        );

                                        MyCourseListBean.DataBeanX.DataBean data = new MyCourseListBean.DataBeanX.DataBean(
                                                JsonParseUtil.getInt(obj, "id"),
                                                JsonParseUtil.getInt(obj, "user_id"),
                                                JsonParseUtil.getInt(obj, "course_id"),
                                                JsonParseUtil.getInt(obj, "mode"),
                                                JsonParseUtil.getStr(obj, "expired_at"),
                                                JsonParseUtil.getStr(obj, "created_at"),
                                                JsonParseUtil.getStr(obj, "updated_at"),
                                                JsonParseUtil.getStr(obj, "amount"),
                                                JsonParseUtil.getInt(obj, "sku_id"),
                                                JsonParseUtil.getStr(obj, "sku_name"),
                                                JsonParseUtil.getBoolean(obj, "can_upgrade"),
                                                JsonParseUtil.getStr(obj, "start_time"),
                                                course
                                        );

                                        list.add(data);
                                    }

                                    // With no stored list nothing can be extended. Returning also
                                    // skips page++ and notifyAdapter, so the same page is asked
                                    // for next time.
                                    if (MyCoursePresenter.this.list == null) {
                                        return;
                                    }
                                    // addAll grows the list object that the last refresh passed to
                                    // showMyCourseList.
                                    MyCoursePresenter.this.list.addAll(list);
                                    // page rises only after a page has been appended, so 201, 401,
                                    // other codes and JSON errors all leave it for a retry. Its
                                    // order relative to notifyAdapter does not matter to the view,
                                    // which cannot read this private field.
                                    page++;
                                    getView().notifyAdapter();

                                } else if (jsonObject.getInt("code") == 201) {
                                    // 201: no more data, nothing to append
                                } else if (jsonObject.getInt("code") == 401) {
                                    // Request401 is called without touching the list or page.
                                    getView().Request401();
                                } else {
                                    // Other codes only toast the server's msg; page does not
                                    // advance.
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Only showErr is sent; no null list follows, so rows already
                                // shown stay.
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            // The view gets an error and its refresh indicator is stopped; list
                            // and page are unchanged.
                            getView().showErr();
                            getView().stopRefresh();
                        }

                        @Override
                        public void onComplete() {
                            // onComplete stops the refresh indicator, matching the refresh method.
                            getView().stopRefresh();
                        }
                    });
        }

    }

}
