/*
 * Loads one course's full detail and hands it to the attached CourseDetailIView as a single
 * CourseDetailBean.DataBean. getCourseDetail appends the course id to the base URL and sends it
 * with the saved token through DataModel. On code 200 the callback first builds the items list,
 * then the teacher, then the evaluates list with each evaluator's user, and then the optional
 * service_goods_ids list. It passes all of these, with the top-level fields, into one constructor.
 * Code 401 clears the token and calls Request401, other codes show msg, and any JSON error ends in
 * showErr.
 */
package com.music.classroom.presenter.main;

import com.music.classroom.bean.main.CourseDetailBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.main.CourseDetailIView;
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

public class CourseDetailPresenter extends BasePresenter<CourseDetailIView> {
    /**
     * Returns without a request when no view is attached, since the token comes from the view's
     * context.
     */
    public void getCourseDetail(int id) {
        if (!isViewAttached()) {
            return;
        }
        // The id is joined to the base string with no separator, so id 5 gives the value of
        // getCourseDetail followed by "5".
        String url = UrlConfig.getCourseDetail +id;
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
                                // data is read as text and parsed again; if it or any of items,
                                // teacher or evaluates is missing, getString throws and nothing
                                // reaches showCourseDetail.
                                JSONObject data = new JSONObject(object.getString("data"));

                                // dataBean is assigned in both branches of the service_goods_ids
                                // check below, which satisfies Java's definite assignment before
                                // showCourseDetail.
                                CourseDetailBean.DataBean dataBean;

                                //item
                                JSONArray arr = new JSONArray(data.getString("items"));
                                List<CourseDetailBean.DataBean.ItemsBean> items = new ArrayList<>();
                                // Each element of items becomes one ItemsBean in server order; an
                                // empty items array gives an empty list rather than null.
                                for (int i = 0; i < arr.length(); i++){
                                    // This ob is scoped to the loop body, so the teacher object
                                    // below can reuse the name.
                                    JSONObject ob = new JSONObject(arr.get(i).toString());
                                    CourseDetailBean.DataBean.ItemsBean itemsBean = new CourseDetailBean.DataBean.ItemsBean(
                                            JsonParseUtil.getInt(ob,"id"),
                                            JsonParseUtil.getInt(ob,"course_id"),
                                            JsonParseUtil.getStr(ob,"title"),
                                            JsonParseUtil.getStr(ob,"desc")
                                    );
                                    items.add(itemsBean);
                                }
                                //teacher
                                JSONObject ob = new JSONObject(data.getString("teacher"));
                                // The teacher bean holds only id, name and avatar; teacher_id is
                                // read separately from data further down.
                                CourseDetailBean.DataBean.TeacherBean teacher = new CourseDetailBean.DataBean.TeacherBean(
                                        JsonParseUtil.getInt(ob,"id"),
                                        JsonParseUtil.getStr(ob,"name"),
                                        JsonParseUtil.getStr(ob,"avatar")
                                );

                                //评论
                                List<CourseDetailBean.DataBean.EvaluatesBean> bean = new ArrayList<>();
                                // Each evaluate entry carries a nested user object, which is
                                // parsed before the EvaluatesBean because the user bean is that
                                // constructor's last argument.
                                JSONArray array = new JSONArray(data.getString("evaluates"));
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject ob1 = new JSONObject(array.get(i).toString());
                                    JSONObject user = new JSONObject(ob1.getString("user"));
                                    CourseDetailBean.DataBean.EvaluatesBean.UserBean userBean = new CourseDetailBean.DataBean.EvaluatesBean.UserBean(
                                            JsonParseUtil.getInt(user, "id"),
                                            JsonParseUtil.getStr(user, "name"),
                                            JsonParseUtil.getStr(user, "avatar")
                                    );
                                    // content and created_at are kept as raw strings, and user_id
                                    // is read from the evaluate entry apart from the nested user.
                                    CourseDetailBean.DataBean.EvaluatesBean evaluatesBean = new CourseDetailBean.DataBean.EvaluatesBean(
                                            JsonParseUtil.getInt(ob1, "id"),
                                            JsonParseUtil.getInt(ob1, "course_id"),
                                            JsonParseUtil.getInt(ob1, "user_id"),
                                            JsonParseUtil.getStr(ob1, "content"),
                                            JsonParseUtil.getStr(ob1, "created_at"),
                                            userBean
                                    );
                                    bean.add(evaluatesBean);
                                }

                                //最外层
                                if (data.isNull("service_goods_ids")){
                                    // Reached when service_goods_ids is absent or JSON null, since
                                    // isNull is true for both; the bean then gets null for the id
                                    // list, so the view must handle null rather than an empty
                                    // list. Both constructor calls take the same 24 leading values
                                    // in the same order, followed by teacher, items and evaluates.
                                    // Only the last argument differs, so a new field must be added
                                    // to both calls.
                                    dataBean = new CourseDetailBean.DataBean(
                                            JsonParseUtil.getInt(data, "id"),
                                            JsonParseUtil.getInt(data, "mode"),
                                            JsonParseUtil.getStr(data, "title"),
                                            JsonParseUtil.getStr(data, "start_time"),
                                            JsonParseUtil.getStr(data, "end_time"),
                                            JsonParseUtil.getInt(data, "periods"),
                                            JsonParseUtil.getInt(data, "total_time"),
                                            JsonParseUtil.getStr(data, "time_mode"),
                                            JsonParseUtil.getStr(data, "week_days"),
                                            JsonParseUtil.getStr(data, "mobile_img"),
                                            JsonParseUtil.getStr(data, "small_mobile_img"),
                                            JsonParseUtil.getStr(data, "pc_img"),
                                            JsonParseUtil.getStr(data, "desc"),
                                            JsonParseUtil.getStr(data, "content"),
                                            JsonParseUtil.getStr(data, "price"),
                                            JsonParseUtil.getStr(data, "min_price"),
                                            JsonParseUtil.getStr(data, "max_price"),
                                            JsonParseUtil.getInt(data, "teacher_id"),
                                            JsonParseUtil.getInt(data, "order_num"),
                                            JsonParseUtil.getBoolean(data, "is_buy"),
                                            JsonParseUtil.getBoolean(data, "is_collect"),
                                            JsonParseUtil.getBoolean(data, "is_subscribe"),
                                            JsonParseUtil.getInt(data, "buy_mode"),
                                            JsonParseUtil.getInt(data, "must_buy_services"),
                                            teacher,
                                            items,
                                            bean,
                                            null
                                    );
                                } else {
                                    List<String> ids = new ArrayList<>();
                                    // A present service_goods_ids value must hold a JSON array;
                                    // anything else throws JSONException and ends in showErr.
                                    JSONArray ja = new JSONArray(data.getString("service_goods_ids"));
                                    for (int i = 0; i < ja.length(); i++) {
                                        // Each element is kept as text via toString, so numeric
                                        // ids come out as strings: [3, 17] gives "3" and "17".
                                        ids.add(ja.get(i).toString());
                                    }
                                    dataBean = new CourseDetailBean.DataBean(
                                            JsonParseUtil.getInt(data, "id"),
                                            JsonParseUtil.getInt(data, "mode"),
                                            JsonParseUtil.getStr(data, "title"),
                                            JsonParseUtil.getStr(data, "start_time"),
                                            JsonParseUtil.getStr(data, "end_time"),
                                            JsonParseUtil.getInt(data, "periods"),
                                            JsonParseUtil.getInt(data, "total_time"),
                                            JsonParseUtil.getStr(data, "time_mode"),
                                            JsonParseUtil.getStr(data, "week_days"),
                                            JsonParseUtil.getStr(data, "mobile_img"),
                                            JsonParseUtil.getStr(data, "small_mobile_img"),
                                            JsonParseUtil.getStr(data, "pc_img"),
                                            JsonParseUtil.getStr(data, "desc"),
                                            JsonParseUtil.getStr(data, "content"),
                                            JsonParseUtil.getStr(data, "price"),
                                            JsonParseUtil.getStr(data, "min_price"),
                                            JsonParseUtil.getStr(data, "max_price"),
                                            JsonParseUtil.getInt(data, "teacher_id"),
                                            JsonParseUtil.getInt(data, "order_num"),
                                            JsonParseUtil.getBoolean(data, "is_buy"),
                                            JsonParseUtil.getBoolean(data, "is_collect"),
                                            JsonParseUtil.getBoolean(data, "is_subscribe"),
                                            JsonParseUtil.getInt(data, "buy_mode"),
                                            JsonParseUtil.getInt(data, "must_buy_services"),
                                            teacher,
                                            items,
                                            bean,
                                            ids
                                    );
                                }


                                // The view gets exactly one bean per successful reply, with items
                                // and evaluates possibly empty.
                                getView().showCourseDetail(dataBean);
                            } else if (object.getInt("code") == 401) {
                                // On 401 the stored token is cleared and the view is told through
                                // Request401.
                                SpUtil.getInstance(getView().getContext()).putString("token", "");
                                getView().Request401();
                            } else {
                                // Any other code, 201 included, shows the reply's msg as a toast
                                // and leaves the view untouched; a missing msg throws and ends in
                                // showErr.
                                ToastUtils.show(object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // A malformed body is logged and reported to the view through showErr.
                            e.printStackTrace();
                            getView().showErr();
                        }
                    }

                    @Override
                    public void onFailure(String errStr) {
                        // Transport failures share showErr with parse errors; errStr is dropped.
                        getView().showErr();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
