/*
 * Loads one SKU's detail with an authenticated GET and rebuilds the response as a nested
 * SkuDetailBean.DataBean tree for the view. getSkuDetail builds the URL from the SKU id, attaches
 * the stored token, and parses in a fixed order: the teacher, lesson items and evaluations first,
 * then the course that holds them, then the optional group-buy SKU and group, and last the
 * top-level DataBean that wraps them all. The view gets one showSkuDetail call only when every
 * step succeeds; otherwise it gets a toast or showErr.
 */
package com.music.classroom.presenter.main;

import com.music.classroom.bean.main.SkuDetailBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.main.SkuDetailIView;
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

public class SkuDetailPresenter extends BasePresenter<SkuDetailIView> {

    /**
     * When no view is attached this does nothing, so no request is sent and no callback can fire.
     */
    public void getSkuDetail(int skuId) {
        if (isViewAttached()) {
            // The id is appended as text, so skuId 42 requests UrlConfig.getSkuDetail followed by
            // "42".
            String url = UrlConfig.getSkuDetail + skuId;
            // The token is read from preferences at call time, so a token saved after an earlier
            // call is used on the next one.
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            // The request model is chosen by a class-name string rather than a type, and the token
            // is passed along with the URL.
            DataModel.request("com.music.classroom.model.base.GetHeadModel").url(url).token(token).execute(new BaseCallback<String>() {
                @Override
                public void onBefore() {

                }

                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (obj.getInt("code") == 200) {
                            // Nested values are read with getString and then reparsed, so each
                            // must hold a JSON object or array. Anything else throws into the
                            // catch, and only showErr is called.
                            JSONObject data = new JSONObject(obj.getString("data"));

                            // The "course" and "teacher" values are required: if either is
                            // missing, the whole detail fails into showErr, unlike "groupBuySku"
                            // and "group" below.
                            JSONObject course = new JSONObject(data.getString("course"));
                            JSONObject teacher = new JSONObject(course.getString("teacher"));

                            // The teacher bean is built before the course because the CourseBean
                            // constructor takes it, together with the item and evaluation lists,
                            // as arguments.
                            SkuDetailBean.DataBean.CourseBean.TeacherBean Teacher = new SkuDetailBean.DataBean.CourseBean.TeacherBean(
                                    JsonParseUtil.getInt(teacher, "id"),
                                    JsonParseUtil.getStr(teacher, "name"),
                                    JsonParseUtil.getStr(teacher, "avatar"),
                                    JsonParseUtil.getStr(teacher, "desc")
                            );
                            // Items keep the server's array order, and an empty array gives an
                            // empty list rather than null.
                            List<SkuDetailBean.DataBean.CourseBean.ItemsBean> Items = new ArrayList<>();
                            JSONArray items = new JSONArray(course.getString("items"));
                            for (int i = 0; i < items.length(); i++) {
                                // Each element is turned back into text and reparsed, so an
                                // element that is not an object throws and aborts the whole parse,
                                // not just this item.
                                JSONObject item = new JSONObject((items.get(i).toString()));

                                Items.add(new SkuDetailBean.DataBean.CourseBean.ItemsBean(
                                        JsonParseUtil.getInt(item, "id"),
                                        JsonParseUtil.getInt(item, "course_id"),
                                        JsonParseUtil.getStr(item, "title"),
                                        JsonParseUtil.getStr(item, "desc")
                                ));
                            }

                            // Evaluations follow the same pattern as items: array order is kept,
                            // an empty array gives an empty list, and one bad element fails the
                            // whole response.
                            List<SkuDetailBean.DataBean.CourseBean.EvaluatesBean> Evaluates = new ArrayList<>();
                            JSONArray evaluates = new JSONArray(course.getString("evaluates"));
                            for (int i = 0; i < evaluates.length(); i++) {
                                JSONObject evaluate = new JSONObject(evaluates.get(i).toString());

                                Evaluates.add(new SkuDetailBean.DataBean.CourseBean.EvaluatesBean(
                                        JsonParseUtil.getInt(evaluate, "id"),
                                        JsonParseUtil.getInt(evaluate, "course_id"),
                                        JsonParseUtil.getInt(evaluate, "user_id"),
                                        JsonParseUtil.getStr(evaluate, "content"),
                                        JsonParseUtil.getStr(evaluate, "created_at"),
                                        JsonParseUtil.getStr(evaluate, "name"),
                                        JsonParseUtil.getStr(evaluate, "avatar")
                                ));
                            }

                            // Arguments are positional and many share a type, so their order must
                            // match the CourseBean constructor exactly; swapping two strings or
                            // two ints would still compile but would put data in the wrong fields.
                            SkuDetailBean.DataBean.CourseBean Course = new SkuDetailBean.DataBean.CourseBean(
                                    JsonParseUtil.getInt(course, "id"),
                                    JsonParseUtil.getStr(course, "title"),
                                    JsonParseUtil.getStr(course, "pc_img"),
                                    JsonParseUtil.getStr(course, "desc"),
                                    JsonParseUtil.getStr(course, "content"),
                                    JsonParseUtil.getStr(course, "start_day"),
                                    JsonParseUtil.getStr(course, "start_time"),
                                    JsonParseUtil.getInt(course, "order_num"),
                                    JsonParseUtil.getStr(course, "end_time"),
                                    JsonParseUtil.getInt(course, "teacher_id"),
                                    JsonParseUtil.getInt(course, "periods"),
                                    JsonParseUtil.getStr(course, "mobile_img"),
                                    JsonParseUtil.getStr(course, "small_mobile_img"),
                                    JsonParseUtil.getStr(course, "test_path"),
                                    Teacher,
                                    Items,
                                    Evaluates
                            );

                            SkuDetailBean.DataBean.GroupBuySkuBean GroupBuySku;
                            // isNull is true both for a missing key and for an explicit JSON null,
                            // so in either case GroupBuySku stays null and the view has to handle
                            // that.
                            if (data.isNull("groupBuySku")) {
                                GroupBuySku = null;
                            } else {
                                JSONObject groupBuySku = new JSONObject(data.getString("groupBuySku"));
                                GroupBuySku = new SkuDetailBean.DataBean.GroupBuySkuBean(
                                        JsonParseUtil.getInt(groupBuySku, "id"),
                                        JsonParseUtil.getInt(groupBuySku, "group_id"),
                                        JsonParseUtil.getInt(groupBuySku, "course_id"),
                                        JsonParseUtil.getInt(groupBuySku, "sku_id"),
                                        JsonParseUtil.getStr(groupBuySku, "single_price"),
                                        JsonParseUtil.getStr(groupBuySku, "group_price"),
                                        JsonParseUtil.getStr(groupBuySku, "total_amount"),
                                        JsonParseUtil.getInt(groupBuySku, "order_count"),
                                        JsonParseUtil.getStr(groupBuySku, "created_at"),
                                        JsonParseUtil.getStr(groupBuySku, "updated_at")
                                );
                            }

                            SkuDetailBean.DataBean.GroupBean Group;
                            if (data.isNull("group")) {
                                Group = null;
                            } else {
                                JSONObject group = new JSONObject(data.getString("group"));
                                // The group itself is optional like groupBuySku, but once it is
                                // present its "orders" array is required; a group without one
                                // fails the whole detail.
                                List<SkuDetailBean.DataBean.GroupBean.OrdersBean> Orders = new ArrayList<>();
                                JSONArray orders = new JSONArray(group.getString("orders"));
                                for (int i = 0; i < orders.length(); i++) {
                                    JSONObject order = new JSONObject(orders.get(i).toString());

                                    Orders.add(new SkuDetailBean.DataBean.GroupBean.OrdersBean(
                                            JsonParseUtil.getInt(order, "id"),
                                            JsonParseUtil.getInt(order, "group_id"),
                                            JsonParseUtil.getStr(order, "name"),
                                            JsonParseUtil.getStr(order, "avatar")
                                    ));
                                }
                                // The order list is built first because it is passed into the
                                // GroupBean constructor.
                                Group = new SkuDetailBean.DataBean.GroupBean(
                                        JsonParseUtil.getInt(group, "id"),
                                        JsonParseUtil.getInt(group, "order_count"),
                                        JsonParseUtil.getInt(group, "group_size"),
                                        Orders
                                );
                            }

                            // The top-level bean is created last because it takes the already
                            // built Course, GroupBuySku and Group; the last two may be null at
                            // this point.
                            SkuDetailBean.DataBean skuDetail = new SkuDetailBean.DataBean(
                                    JsonParseUtil.getInt(data, "id"),
                                    JsonParseUtil.getStr(data, "title"),
                                    JsonParseUtil.getInt(data, "mode"),
                                    JsonParseUtil.getStr(data, "price"),
                                    JsonParseUtil.getStr(data, "market_price"),
                                    JsonParseUtil.getInt(data, "order_count"),
                                    JsonParseUtil.getInt(data, "course_id"),
                                    JsonParseUtil.getBoolean(data, "is_buy"),
                                    JsonParseUtil.getBoolean(data, "is_collect"),
                                    JsonParseUtil.getBoolean(data, "is_subscribe"),
                                    JsonParseUtil.getInt(data, "order_status"),
                                    JsonParseUtil.getBoolean(data, "is_group_buy"),
                                    JsonParseUtil.getStr(data, "group_end_at"),
                                    Course,
                                    GroupBuySku,
                                    Group
                            );

                            // This is reached only after every nested parse above has succeeded,
                            // so the view never receives a partly built detail.
                            getView().showSkuDetail(skuDetail);

                        } else {
                            // If "msg" is missing, getString throws here and the catch turns the
                            // toast into showErr.
                            ToastUtils.show(obj.getString("msg"));
                        }
                    } catch (JSONException e) {
                        // JSON errors end here in showErr with no toast, and the view's data
                        // stays as it was.
                        e.printStackTrace();
                        getView().showErr();
                    }
                }

                @Override
                public void onFailure(String msg) {
                    // Request failures reach showErr, as JSON errors do; a non-200 code only
                    // toasts "msg".
                    getView().showErr();
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }
}
