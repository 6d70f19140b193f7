/*
 * Loads a paged list of collection entries from the server with the stored token and turns each
 * JSON entry into nested MyCollectionListBean objects for a MyCollectionIView. getMyCollectionList
 * always asks for the first page, stores the parsed entries in the list field and resets page to
 * 2. getMyCollectionListMore asks for page, appends the result to that same stored list and
 * advances page on success. A refresh must therefore succeed once before any load-more call can
 * append anything. Both methods branch on the response's code field and report every outcome
 * through view methods.
 */
package com.music.classroom.presenter.me;

import com.music.classroom.bean.me.MyCollectionListBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.me.MyCollectionIView;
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
 * page and list are shared by both request methods and are written only inside their success
 * callbacks.
 */
public class MyCollectionPresenter extends BasePresenter<MyCollectionIView> {

    /**
     * Next page number for getMyCollectionListMore. It starts at 2 because a refresh always
     * fetches page 1, it is set back to 2 after each successful refresh, and it goes up by one
     * after each appended page.
     */
    private int page = 2;
    /**
     * Holds the list handed to the view by the last successful refresh. It is null until then, and
     * load-more appends into this same object.
     */
    private List<MyCollectionListBean.DataBeanX.DataBean> list;

    /**
     * isRefresh only decides whether notifyAdapter follows ShowMyCollectionList; the request is
     * the same either way.
     */
    public void getMyCollectionList(final boolean isRefresh) {
        // Nothing is sent while no view is attached, since the token lookup below needs the view's
        // context.
        if (isViewAttached()) {
            // The page number is fixed at 1, so a refresh restarts from the first page whatever
            // page holds. Example: the constant followed by "1".
            String url = UrlConfig.getMyCollectionList + "1";
            // When no token is stored, the request still goes out with the default given here.
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");

            // The model is named by a fully qualified class-name string rather than a type
            // reference, so the compiler does not check that name.
            DataModel.request("com.music.classroom.model.base.GetHeadModel")
                    .url(url)
                    .token(token)
                    .execute(new BaseCallback<String>() {
                        // Nothing is done before the request starts.
                        @Override
                        public void onBefore() {

                        }

                        // result is the raw response body; all parsing and view updates for a
                        // successful request happen in this method.
                        @Override
                        public void onSuccess(String result) {
                            try {
                                // A body that is not a JSON object throws here and goes straight
                                // to the catch.
                                JSONObject jsonObject = new JSONObject(result);
                                // 200 carries the list, 401 goes to Request401, and 201 passes
                                // null as the empty state. Anything else shows the server's msg as
                                // a toast. A missing code or msg throws JSONException and ends in
                                // the catch, which calls showErr.
                                if (jsonObject.getInt("code") == 200) {

                                    // data is read as a string and parsed again. If its value is
                                    // not a JSON object, the constructor throws JSONException.
                                    JSONObject jsondata = new JSONObject(jsonObject.getString("data"));

                                    // Entries are parsed into a local list, and the field is
                                    // replaced only once the whole array has been parsed.
                                    List<MyCollectionListBean.DataBeanX.DataBean> list = new ArrayList<>();
                                    // The entries sit under a second data key inside the outer
                                    // data object, as in {"code":200,"data":{"data":[...]}}.
                                    JSONArray jsonarray = new JSONArray(jsondata.getString("data"));
                                    for (int i = 0; i < jsonarray.length(); i++) {
                                        // Each element is rebuilt as a JSONObject from its string
                                        // form, so an element that is not an object aborts the
                                        // whole page.
                                        JSONObject obj = new JSONObject(jsonarray.get(i).toString());
                                        // course, and teacher inside it, are required. getString
                                        // throws JSONException when either key is absent, which
                                        // sends the entire response to the catch and leaves the
                                        // stored list untouched.
                                        JSONObject courseobj = new JSONObject(obj.getString("course"));
                                        JSONObject teacherobj = new JSONObject(courseobj.getString("teacher"));
                                        // The teacher bean is built first because the course
                                        // constructor takes it as its last argument.
                                        MyCollectionListBean.DataBeanX.DataBean.CourseBean.TeacherBean teacher = new
                                                MyCollectionListBean.DataBeanX.DataBean.CourseBean.TeacherBean(
                                                JsonParseUtil.getInt(teacherobj, "id"),
                                                JsonParseUtil.getStr(teacherobj, "name")
                                        );


                                        // Arguments are positional and follow this CourseBean's
                                        // constructor: id, mode, title, pc_img, mobile_img,
                                        // small_mobile_img, start_time, end_time, periods,
                                        // total_time, price, vip_price, teacher_id, teacher. The
                                        // course presenter's CourseBean takes a different order.
                                        MyCollectionListBean.DataBeanX.DataBean.CourseBean course = new
                                                MyCollectionListBean.DataBeanX.DataBean.CourseBean(
                                                JsonParseUtil.getInt(courseobj, "id"),
                                                JsonParseUtil.getInt(courseobj, "mode"),
                                                JsonParseUtil.getStr(courseobj, "title"),
                                                JsonParseUtil.getStr(courseobj, "pc_img"),
                                                JsonParseUtil.getStr(courseobj, "mobile_img"),
                                                JsonParseUtil.getStr(courseobj, "small_mobile_img"),
                                                JsonParseUtil.getStr(courseobj, "start_time"),
                                                JsonParseUtil.getStr(courseobj, "end_time"),
                                                JsonParseUtil.getInt(courseobj, "periods"),
                                                JsonParseUtil.getInt(courseobj, "total_time"),
                                                JsonParseUtil.getStr(courseobj, "price"),
                                                JsonParseUtil.getStr(courseobj, "vip_price"),
                                                JsonParseUtil.getInt(courseobj, "teacher_id"),
                                                teacher);

                                        // sku is required in the same way as course; an entry
                                        // without it fails the whole parse.
                                        JSONObject skuobj = new JSONObject(obj.getString("sku"));
                                        MyCollectionListBean.DataBeanX.DataBean.SkuBean sku = new MyCollectionListBean.DataBeanX.DataBean.SkuBean(
                                                JsonParseUtil.getInt(skuobj, "id"),
                                                JsonParseUtil.getStr(skuobj, "title"),
                                                JsonParseUtil.getStr(skuobj, "price")

                                        );

                                        // Each entry joins its own ids with the course and sku
                                        // beans built above, in the order id, course_id, sku_id,
                                        // user_id, course, sku.
                                        MyCollectionListBean.DataBeanX.DataBean data = new MyCollectionListBean.DataBeanX.DataBean(
                                                JsonParseUtil.getInt(obj, "id"),
                                                JsonParseUtil.getInt(obj, "course_id"),
                                                JsonParseUtil.getInt(obj, "sku_id"),
                                                JsonParseUtil.getInt(obj, "user_id"),
                                                course,
                                                sku
                                        );

                                        list.add(data);
                                    }


                                    // The qualified name is needed because the local list shadows
                                    // the field. From here on the field and the view's argument
                                    // are one list object.
                                    MyCollectionPresenter.this.list = list;
                                    // Example: after pages 2 and 3 were appended, page is 4; this
                                    // refresh sets it back to 2, so the next load-more asks for
                                    // page 2 again.
                                    page = 2;
                                    // On a refresh, notifyAdapter follows the new list; otherwise
                                    // only ShowMyCollectionList is called.
                                    if (isRefresh) {
                                        getView().ShowMyCollectionList(list);
                                        getView().notifyAdapter();
                                    } else
                                        getView().ShowMyCollectionList(list);
                                } else if (jsonObject.getInt("code") == 401) {
                                    // A 401 hands control to the view's Request401 and leaves the
                                    // stored list and page as they were.
                                    getView().Request401();
                                } else if (jsonObject.getInt("code") == 201) {

                                    // 201 reaches the view as null, not as an empty list, and the
                                    // stored field keeps whatever the previous refresh put there.
                                    getView().ShowMyCollectionList(null);
                                } else {
                                    // Any other code only shows a toast; the view's list and
                                    // refresh state are not changed in this branch.
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }

                            } catch (JSONException e) {
                                // JSON errors are logged, and the view gets showErr and a null
                                // list, as on failure.
                                e.printStackTrace();
                                getView().showErr();
                                getView().ShowMyCollectionList(null);
                            }
                        }

                        // The error string is not used. The view gets an error, a null list, and
                        // calls that stop both its loading and its refresh indicators.
                        @Override
                        public void onFailure(String error) {
                            getView().showErr();
                            getView().ShowMyCollectionList(null);
                            getView().hideLoading();
                            getView().stopRefresh();
                        }

                        // onComplete stops the refresh indicator; onFailure also calls stopRefresh
                        // itself.
                        @Override
                        public void onComplete() {
                            getView().stopRefresh();
                        }
                    });
        }

    }

    /**
     * Appends the next page to the list stored by the last successful refresh. A call made before
     * any refresh has succeeded fetches and parses the page but then discards it.
     */
    public void getMyCollectionListMore() {
        if (isViewAttached()) {
            // page is appended as it stands, so the first load-more after a refresh sends the
            // constant followed by "2", and the next one "3" if page 2 succeeded.
            String url = UrlConfig.getMyCollectionList + page;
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
                                // Response codes and entry parsing match the refresh path; only
                                // the use of the parsed list differs.
                                if (jsonObject.getInt("code") == 200) {

                                    JSONObject jsondata = new JSONObject(jsonObject.getString("data"));

                                    List<MyCollectionListBean.DataBeanX.DataBean> list = new ArrayList<>();
                                    JSONArray jsonarray = new JSONArray(jsondata.getString("data"));
                                    for (int i = 0; i < jsonarray.length(); i++) {
                                        // As in the refresh path, a missing course, teacher or sku
                                        // object throws and abandons the whole page.
                                        JSONObject obj = new JSONObject(jsonarray.get(i).toString());
                                        JSONObject courseobj = new JSONObject(obj.getString("course"));
                                        JSONObject teacherobj = new JSONObject(courseobj.getString("teacher"));
                                        MyCollectionListBean.DataBeanX.DataBean.CourseBean.TeacherBean teacher = new
                                                MyCollectionListBean.DataBeanX.DataBean.CourseBean.TeacherBean(
                                                JsonParseUtil.getInt(teacherobj, "id"),
                                                JsonParseUtil.getStr(teacherobj, "name")
                                        );


                                        MyCollectionListBean.DataBeanX.DataBean.CourseBean course = new
                                                MyCollectionListBean.DataBeanX.DataBean.CourseBean(
                                                JsonParseUtil.getInt(courseobj, "id"),
                                                JsonParseUtil.getInt(courseobj, "mode"),
                                                JsonParseUtil.getStr(courseobj, "title"),
                                                JsonParseUtil.getStr(courseobj, "pc_img"),
                                                JsonParseUtil.getStr(courseobj, "mobile_img"),
                                                JsonParseUtil.getStr(courseobj, "small_mobile_img"),
                                                JsonParseUtil.getStr(courseobj, "start_time"),
                                                JsonParseUtil.getStr(courseobj, "end_time"),
                                                JsonParseUtil.getInt(courseobj, "periods"),
                                                JsonParseUtil.getInt(courseobj, "total_time"),
                                                JsonParseUtil.getStr(courseobj, "price"),
                                                JsonParseUtil.getStr(courseobj, "vip_price"),
                                                JsonParseUtil.getInt(courseobj, "teacher_id"),
                                                teacher);

                                        JSONObject skuobj = new JSONObject(obj.getString("sku"));
                                        MyCollectionListBean.DataBeanX.DataBean.SkuBean sku = new MyCollectionListBean.DataBeanX.DataBean.SkuBean(
                                                JsonParseUtil.getInt(skuobj, "id"),
                                                JsonParseUtil.getStr(skuobj, "title"),
                                                JsonParseUtil.getStr(skuobj, "price")

                                        );

                                        MyCollectionListBean.DataBeanX.DataBean data = new MyCollectionListBean.DataBeanX.DataBean(
                                                JsonParseUtil.getInt(obj, "id"),
                                                JsonParseUtil.getInt(obj, "course_id"),
                                                JsonParseUtil.getInt(obj, "sku_id"),
                                                JsonParseUtil.getInt(obj, "user_id"),
                                                course,
                                                sku
                                        );

                                        list.add(data);
                                    }

                                    // With no stored list there is nothing to extend. Returning
                                    // here also skips notifyAdapter and leaves page unchanged, so
                                    // the same page is requested next time.
                                    if (MyCollectionPresenter.this.list == null) {
                                        return;
                                    }
                                    // addAll grows the list object that the last refresh passed to
                                    // ShowMyCollectionList, and notifyAdapter then tells the view
                                    // to redraw.
                                    MyCollectionPresenter.this.list.addAll(list);
                                    getView().notifyAdapter();
                                    // page advances only after a page has been appended, so a
                                    // failed, 201 or unparsable response leaves the same page
                                    // number for the next call.
                                    page++;

                                } else if (jsonObject.getInt("code") == 401) {
                                    // 401 hands off to Request401 without touching the list or
                                    // page.
                                    getView().Request401();
                                } else if (jsonObject.getInt("code") == 201) {
                                    // 201: no more data, nothing to append
                                } else {
                                    // Other codes only toast the server's msg; page does not
                                    // advance.
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Only showErr is sent here. Unlike the refresh path, no null list
                                // follows, so entries already shown are not cleared.
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            // The view gets an error and its refresh indicator is stopped; list
                            // and page stay as they were.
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
