/*
 * Fetches the full view of one order by id and assembles an OrderShowBean.DataBean for an
 * OrderShowIView. The data object yields four parts: an optional group with its member orders, a
 * required course with its teacher, a required serviceOrders array, and the flat order fields.
 * Each serviceOrders entry carries goods and an optional learn_teacher. The parts are parsed in
 * that order and passed together to one constructor. Any JSONException in a required part
 * therefore abandons the whole order, and the view only gets showErr. Codes other than 200 show
 * the server's msg as a toast.
 */
package com.music.classroom.presenter.me;

import com.music.classroom.bean.me.OrderShowBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.me.OrderShowIView;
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

public class OrderShowPresenter extends BasePresenter<OrderShowIView> {

    public void getOrderShow(int id) {
        // Returns early without a view, since the token is read through the view's context.
        if (!isViewAttached()) {
            return;
        }
        // The id is appended straight onto getOrderShow with no separator.
        String url = UrlConfig.getOrderShow + id;
        String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
        DataModel.request("com.music.classroom.model.base.GetHeadModel")
                .url(url)
                .token(token)
                .execute(new BaseCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            if (jsonObject.getInt("code") == 200) {
                                // groupBean stays null when the order has no group, and that null
                                // is passed inside the final bean.
                                OrderShowBean.DataBean.GroupBean groupBean = null;
                                JSONObject jsonData = new JSONObject(jsonObject.getString("data"));
                                // isNull is true both for a missing key and for a JSON null value.
                                // In either case the group is skipped instead of throwing.
                                if (!jsonData.isNull("group")) {
                                    JSONObject jsonGroup = new JSONObject(jsonData.getString("group"));
                                    List<OrderShowBean.DataBean.GroupBean.OrdersBean> ordersBeanList = new ArrayList<>();
                                    // Once a group is present, its orders array is required;
                                    // without it a JSONException fails the whole order.
                                    JSONArray jsonArrayOrder = new JSONArray(jsonGroup.getString("orders"));
                                    for (int j = 0; j < jsonArrayOrder.length(); j++) {
                                        // Each member entry is turned into text and parsed again,
                                        // so a non-object entry throws.
                                        JSONObject jsonOrderX = new JSONObject(jsonArrayOrder.get(j).toString());
                                        OrderShowBean.DataBean.GroupBean.OrdersBean ordersBean = new OrderShowBean.DataBean.GroupBean.OrdersBean(
                                                  JsonParseUtil.getInt(jsonOrderX, "id")
                                                , JsonParseUtil.getInt(jsonOrderX, "group_id")
                                                , JsonParseUtil.getStr(jsonOrderX, "name")
                                                , JsonParseUtil.getStr(jsonOrderX, "avatar")
                                                );
                                        ordersBeanList.add(ordersBean);
                                    }
                                    // The group bean is built after its member list, so it can
                                    // take the finished list as its last argument. order_count is
                                    // read from the server and not derived from
                                    // ordersBeanList.size(). For example, order_count 2 is kept
                                    // even if the list holds three entries.
                                    groupBean = new OrderShowBean.DataBean.GroupBean(
                                              JsonParseUtil.getInt(jsonGroup,"id")
                                            , JsonParseUtil.getInt(jsonGroup,"status")
                                            , JsonParseUtil.getInt(jsonGroup,"group_size")
                                            , JsonParseUtil.getInt(jsonGroup,"order_count")
                                            , ordersBeanList);
                                }
                                // Unlike group, course and its teacher are required. A missing or
                                // null value throws JSONException, which is logged and reported
                                // to the view as an error.
                                JSONObject jsonCourse = new JSONObject(jsonData.getString("course"));
                                JSONObject jsonTeacher = new JSONObject(jsonCourse.getString("teacher"));
                                // The teacher is parsed first because the course bean takes it as
                                // its final argument.
                                OrderShowBean.DataBean.CourseBean.TeacherBean teacherBean = new OrderShowBean.DataBean.CourseBean.TeacherBean(
                                          JsonParseUtil.getInt(jsonTeacher,"id")
                                        , JsonParseUtil.getStr(jsonTeacher,"name"));
                                // The course bean reads more fields here than in the order detail
                                // presenter, including small_mobile_img, time_mode, week_days and
                                // must_buy_services.
                                OrderShowBean.DataBean.CourseBean courseBean = new OrderShowBean.DataBean.CourseBean(
                                          JsonParseUtil.getInt(jsonCourse,"id")
                                        , JsonParseUtil.getInt(jsonCourse,"mode")
                                        , JsonParseUtil.getStr(jsonCourse,"title")
                                        , JsonParseUtil.getStr(jsonCourse,"mobile_img")
                                        , JsonParseUtil.getStr(jsonCourse,"small_mobile_img")
                                        , JsonParseUtil.getInt(jsonCourse,"teacher_id")
                                        , JsonParseUtil.getStr(jsonCourse,"time_mode")
                                        , JsonParseUtil.getStr(jsonCourse,"week_days")
                                        , JsonParseUtil.getStr(jsonCourse,"start_time")
                                        , JsonParseUtil.getStr(jsonCourse,"end_time")
                                        , JsonParseUtil.getInt(jsonCourse,"total_time")
                                        , JsonParseUtil.getInt(jsonCourse,"periods")
                                        , JsonParseUtil.getInt(jsonCourse,"must_buy_services")
                                        , teacherBean);
                                // serviceOrders must be present as an array. An empty array yields
                                // an empty list, not null.
                                List<OrderShowBean.DataBean.ServiceOrdersBean> serviceOrdersBeanList = new ArrayList<>();
                                JSONArray jsonArrayServiceOrders = new JSONArray(jsonData.getString("serviceOrders"));
                                for (int i = 0; i < jsonArrayServiceOrders.length(); i++) {
                                    JSONObject jsonServiceOrderX = new JSONObject(jsonArrayServiceOrders.get(i).toString());
                                    // Every service order must carry goods; a missing or null
                                    // goods value throws and fails the whole order.
                                    JSONObject jsonGoods = new JSONObject(jsonServiceOrderX.getString("goods"));
                                    OrderShowBean.DataBean.ServiceOrdersBean.GoodsBean goodsBean = new OrderShowBean.DataBean.ServiceOrdersBean.GoodsBean(
                                              JsonParseUtil.getInt(jsonGoods, "id")
                                            , JsonParseUtil.getStr(jsonGoods, "image")
                                            , JsonParseUtil.getStr(jsonGoods, "mobile_image")
                                            , JsonParseUtil.getStr(jsonGoods, "small_mobile_image")
                                            , JsonParseUtil.getStr(jsonGoods, "pc_image")
                                            , JsonParseUtil.getStr(jsonGoods, "title")
                                            , JsonParseUtil.getStr(jsonGoods, "price")
                                            , JsonParseUtil.getStr(jsonGoods, "services")
                                            , JsonParseUtil.getStr(jsonGoods, "mark")
                                            , JsonParseUtil.getStr(jsonGoods, "desc"));
                                    // Declared inside the loop, so an entry without learn_teacher
                                    // gets null and never inherits the previous entry's teacher.
                                    OrderShowBean.DataBean.ServiceOrdersBean.LearnTeacherBean learnTeacherBean = null;
                                    // The same isNull rule as for group applies: a missing or
                                    // JSON-null learn_teacher is skipped rather than throwing.
                                    if (!jsonServiceOrderX.isNull("learn_teacher")) {
                                        JSONObject jsonLearnTeacher = new JSONObject(jsonServiceOrderX.getString("learn_teacher"));
                                        learnTeacherBean = new OrderShowBean.DataBean.ServiceOrdersBean.LearnTeacherBean(
                                                  JsonParseUtil.getInt(jsonLearnTeacher, "id")
                                                , JsonParseUtil.getStr(jsonLearnTeacher, "name")
                                                , JsonParseUtil.getStr(jsonLearnTeacher, "qrcode"));
                                    }
                                    // learn_teacher_id is read as its own field even when
                                    // learn_teacher is absent; the two are not cross-checked here.
                                    OrderShowBean.DataBean.ServiceOrdersBean serviceOrdersBean = new OrderShowBean.DataBean.ServiceOrdersBean(
                                              JsonParseUtil.getInt(jsonServiceOrderX, "id")
                                            , JsonParseUtil.getInt(jsonServiceOrderX, "status")
                                            , JsonParseUtil.getInt(jsonServiceOrderX, "goods_id")
                                            , JsonParseUtil.getInt(jsonServiceOrderX, "course_id")
                                            , JsonParseUtil.getInt(jsonServiceOrderX, "order_id")
                                            , JsonParseUtil.getInt(jsonServiceOrderX, "learn_teacher_id")
                                            , JsonParseUtil.getBoolean(jsonServiceOrderX, "can_refund")
                                            , JsonParseUtil.getStr(jsonServiceOrderX, "goods_type")
                                            , JsonParseUtil.getInt(jsonServiceOrderX, "college_id")
                                            , JsonParseUtil.getInt(jsonServiceOrderX, "rank_id")
                                            , goodsBean, learnTeacherBean);
                                    serviceOrdersBeanList.add(serviceOrdersBean);
                                }
                                // The flat order fields are read last. The constructor then
                                // receives the group, course and service list built above, in that
                                // order, after those fields.
                                OrderShowBean.DataBean dataBean = new OrderShowBean.DataBean(
                                          JsonParseUtil.getInt(jsonData, "id")
                                        , JsonParseUtil.getStr(jsonData, "user_no")
                                        , JsonParseUtil.getBoolean(jsonData,"can_learn")
                                        , JsonParseUtil.getStr(jsonData,"order_sn")
                                        , JsonParseUtil.getStr(jsonData,"payment_method")
                                        , JsonParseUtil.getStr(jsonData,"title")
                                        , JsonParseUtil.getInt(jsonData,"type")
                                        , JsonParseUtil.getInt(jsonData,"sku_id")
                                        , JsonParseUtil.getStr(jsonData,"amount")
                                        , JsonParseUtil.getStr(jsonData,"paid_at")
                                        , JsonParseUtil.getStr(jsonData,"payment_no")
                                        , JsonParseUtil.getInt(jsonData,"status")
                                        , JsonParseUtil.getStr(jsonData,"balance_amount")
                                        , JsonParseUtil.getStr(jsonData,"total_amount")
                                        , JsonParseUtil.getStr(jsonData,"created_at")
                                        , JsonParseUtil.getStr(jsonData,"create_at")
                                        , JsonParseUtil.getStr(jsonData, "coupon_amount")
                                        , groupBean
                                        , courseBean
                                        , serviceOrdersBeanList
                                        );
                                // Reached only when every required part parsed.
                                getView().showOrderShowDetail(dataBean);
                            } else {
                                // Every non-200 code, 401 included, shows msg as a toast; no code
                                // is handled separately.
                                ToastUtils.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Any parse error in any part ends here, and the view gets no partial
                            // order.
                            getView().showErr();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // A network failure only reports an error. onComplete and onBefore below
                        // are empty, so no indicator is driven.
                        getView().showErr();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onBefore() {

                    }
                });
    }
}
