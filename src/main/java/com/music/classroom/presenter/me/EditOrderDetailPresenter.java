/*
 * Loads one order's editable details and converts the nested JSON into an order bean for the
 * edit-order screen. The order id is appended to the configured URL and fetched with the saved
 * token. The callback parses the course with its teacher, two optional id lists and an optional
 * coupon. It then builds the top-level bean from these pieces plus the order's own fields. Success
 * goes to showEditOrder; parse errors and transport failures go to showErr.
 */
package com.music.classroom.presenter.me;

import com.music.classroom.bean.me.EditOrderBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.me.EditOrderDetailIView;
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

public class EditOrderDetailPresenter extends BasePresenter<EditOrderDetailIView> {


    /*获取修改订单页订单详情*/
    public void getEditOrder(int orderId) {
        if (isViewAttached()) {
            // The id is concatenated directly, so for order 15 the request path is the configured
            // prefix followed by "15".
            String url = UrlConfig.editOrderDetail + orderId;
            // An empty string is sent as the token when none is saved.
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.GetHeadModel")
                    .url(url)
                    .token(token)
                    .execute(new BaseCallback<String>() {
                @Override
                public void onBefore() {
                }

                @Override
                public void onFailure(String errMsg) {
                    getView().showErr();
                }

                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getInt("code") == 200) {
                            JSONObject dataObject = new JSONObject(jsonObject.getString("data"));

                            JSONObject courseObject = new JSONObject(dataObject.getString("course"));

                            // "course" and its "teacher" are both required. If either is missing,
                            // JSONException is thrown and printed, and the view gets showErr.
                            JSONObject teacherObject = new JSONObject(courseObject.getString("teacher"));
                            // Only id and name are taken for the teacher.
                            EditOrderBean.DataBean.CourseBean.TeacherBean teacherBean = new EditOrderBean.DataBean.CourseBean.TeacherBean(JsonParseUtil.getInt(teacherObject, "id"), JsonParseUtil.getStr(teacherObject, "name"));

                            // The course's service_goods_ids stays null, not an empty list, when
                            // the field is absent or JSON null. Its entries are kept as strings.
                            List<String> list1 = null;
                            if (!courseObject.isNull("service_goods_ids")) {
                                list1 = new ArrayList<>();
                                // The value is read back as text and re-parsed, so it must be a
                                // JSON array.
                                JSONArray array1 = new JSONArray(courseObject.getString("service_goods_ids"));
                                for (int i = 0; i < array1.length(); i++) {
                                    list1.add(array1.get(i).toString());
                                }
                            }

                            EditOrderBean.DataBean.CourseBean courseBean = new EditOrderBean.DataBean.CourseBean(JsonParseUtil.getInt(courseObject, "id"), JsonParseUtil.getInt(courseObject, "mode"), JsonParseUtil.getStr(courseObject, "title"), JsonParseUtil.getStr(courseObject, "mobile_img"), JsonParseUtil.getStr(courseObject, "small_mobile_img"), JsonParseUtil.getInt(courseObject, "teacher_id"), JsonParseUtil.getStr(courseObject, "time_mode"), JsonParseUtil.getStr(courseObject, "week_days"), JsonParseUtil.getStr(courseObject, "start_time"), JsonParseUtil.getStr(courseObject, "end_time"), JsonParseUtil.getInt(courseObject, "total_time"), JsonParseUtil.getInt(courseObject, "periods"), teacherBean, list1);


                            // The order's own service_goods_ids are converted to integers, unlike
                            // the course's list. Absent or JSON null likewise leaves the list
                            // null.
                            List<Integer> list = null;
                            if (!dataObject.isNull("service_goods_ids")) {
                                list = new ArrayList<>();
                                JSONArray array = new JSONArray(dataObject.getString("service_goods_ids"));
                                for (int i = 0; i < array.length(); i++) {
                                    // Each entry must be an integer in text form for
                                    // Integer.parseInt, for example "3" becomes 3.
                                    list.add(Integer.parseInt(array.get(i).toString()));
                                }
                            }

                            // The coupon is optional: a missing or null "coupon" leaves couponBean
                            // null. Its money value is kept as a string.
                            EditOrderBean.DataBean.CouponBean couponBean = null;
                            if (!dataObject.isNull("coupon")) {
                                JSONObject couponObject = new JSONObject(dataObject.getString("coupon"));
                                couponBean = new EditOrderBean.DataBean.CouponBean(JsonParseUtil.getInt(couponObject, "id"), JsonParseUtil.getStr(couponObject, "title"), JsonParseUtil.getStr(couponObject, "money"));
                            }

                            // The coupon bean, course bean and integer id list are passed last,
                            // after the order's scalar fields, and any of the three except the
                            // course may be null.
                            EditOrderBean.DataBean dataBean = new EditOrderBean.DataBean(JsonParseUtil.getInt(dataObject, "id"), JsonParseUtil.getStr(dataObject, "title"), JsonParseUtil.getInt(dataObject, "user_id"), JsonParseUtil.getStr(dataObject, "name"), JsonParseUtil.getStr(dataObject, "avatar"), JsonParseUtil.getInt(dataObject, "course_id"), JsonParseUtil.getInt(dataObject, "sku_id"), JsonParseUtil.getInt(dataObject, "time_id"), JsonParseUtil.getInt(dataObject, "type"), JsonParseUtil.getStr(dataObject, "order_sn"), JsonParseUtil.getStr(dataObject, "amount"), JsonParseUtil.getStr(dataObject, "course_price"), JsonParseUtil.getStr(dataObject, "service_price"), JsonParseUtil.getStr(dataObject, "paid_at"), JsonParseUtil.getStr(dataObject, "payment_method"), JsonParseUtil.getStr(dataObject, "payment_no"), JsonParseUtil.getInt(dataObject, "status"), JsonParseUtil.getStr(dataObject, "from"), JsonParseUtil.getStr(dataObject, "created_at"), JsonParseUtil.getStr(dataObject, "updated_at"), JsonParseUtil.getStr(dataObject, "extra_service"), JsonParseUtil.getInt(dataObject, "week_day"), JsonParseUtil.getInt(dataObject, "schedule_id"), JsonParseUtil.getInt(dataObject, "must_buy_services"), couponBean, courseBean, list);
                            getView().showEditOrder(dataBean);
                        } else {
                            // Non-200 codes only toast "msg"; showErr is for transport failure
                            // and parse errors.
                            String msg = jsonObject.getString("msg");
                            ToastUtils.show(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        getView().showErr();
                    }
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

}
