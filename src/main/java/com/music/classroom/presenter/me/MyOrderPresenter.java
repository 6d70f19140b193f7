/*
 * Loads the user's orders from a paged endpoint and passes them to a MyOrderIView. Each order row
 * carries a nested course, and that course carries a nested teacher; they are built inside-out
 * into three beans. getMyOrderList always fetches page 1, replaces the list and resets the page
 * counter. getMyOrderListMore fetches the stored page, appends to the same list and then advances
 * the counter. Response codes 200, 201, 401 and any other code each lead to their own view call.
 * The load-more path does nothing useful until a first load has filled list.
 */
package com.music.classroom.presenter.me;

import com.music.classroom.bean.me.MyOrderListBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.me.MyOrderIView;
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

public class MyOrderPresenter extends BasePresenter<MyOrderIView> {

    /**
     * Rows shown by the view. A successful first load replaces it, and load-more appends to it in
     * place, which reaches the screen only because the view keeps the reference passed to
     * showMyOrderList.
     */
    private List<MyOrderListBean.DataBeanX.DataBean> list;
    /**
     * Next page for getMyOrderListMore. A first load resets it to 2, and each successful append
     * adds one, so the calls go 1, 2, 3 and so on.
     */
    private int page = 2;

    /**
     * 获取订单列表
     */
    public void getMyOrderList(boolean isRfresh) {
        if (isViewAttached()) {

            // The page number is appended directly to UrlConfig.getMyOrder, with no "?page=" added
            // as the other list presenters do, so that constant must already end where the number
            // belongs.
            String url = UrlConfig.getMyOrder + "1";
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.GetHeadModel").url(url).token(token).execute(new BaseCallback<String>() {
                @Override
                public void onBefore() {

                }

                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getInt("code") == 200) {
                            // In the envelope, "data" is an object whose own "data" field is the
                            // row array. Each level is read as text and parsed again.
                            JSONObject dataDtation = new JSONObject(jsonObject.getString("data"));

                            // Rows are built into a separate list, so a malformed row leaves list
                            // as it was before this response.
                            List<MyOrderListBean.DataBeanX.DataBean> newList = new ArrayList<>();
                            JSONArray jsonArray = new JSONArray(dataDtation.getString("data"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject data = new JSONObject(jsonArray.get(i).toString());

                                // Each order needs a "course" object that contains a "teacher"
                                // object. If either is absent, a JSONException drops the whole
                                // response and the view gets showErr and a null list.
                                JSONObject courseObject = new JSONObject(data.getString("course"));
                                JSONObject teacherObject = new JSONObject(courseObject.getString("teacher"));

                                // The nested objects are built innermost first, because each bean
                                // constructor takes its child bean: the teacher goes into the
                                // course, and the course into the order.
                                MyOrderListBean.DataBeanX.DataBean.CourseBean.TeacherBean teacherBean = new MyOrderListBean.DataBeanX.DataBean.CourseBean.TeacherBean(JsonParseUtil.getInt(teacherObject, "id")
                                        , JsonParseUtil.getStr(teacherObject, "name"));

                                MyOrderListBean.DataBeanX.DataBean.CourseBean courseBean = new MyOrderListBean.DataBeanX.DataBean.CourseBean(JsonParseUtil.getInt(courseObject, "id")
                                        , JsonParseUtil.getInt(courseObject, "mode")
                                        , JsonParseUtil.getStr(courseObject, "title")
                                        , JsonParseUtil.getStr(courseObject, "mobile_img")
                                        , JsonParseUtil.getStr(courseObject, "small_mobile_img")
                                        , JsonParseUtil.getInt(courseObject, "teacher_id")
                                        , JsonParseUtil.getInt(courseObject, "periods")
                                        , teacherBean);

                                // JsonParseUtil does every field read, including the boolean
                                // "group_complete"; how it handles an absent key decides what a
                                // partial row contains.
                                MyOrderListBean.DataBeanX.DataBean bean = new MyOrderListBean.DataBeanX.DataBean(JsonParseUtil.getInt(data, "id")
                                        , JsonParseUtil.getInt(data, "sku_id")
                                        , JsonParseUtil.getStr(data, "order_sn")
                                        , JsonParseUtil.getStr(data, "amount")
                                        , JsonParseUtil.getInt(data, "status")
                                        , JsonParseUtil.getInt(data, "course_id")
                                        , JsonParseUtil.getStr(data, "created_at")
                                        , JsonParseUtil.getStr(data, "title")
                                        , JsonParseUtil.getInt(data, "type")
                                        , JsonParseUtil.getBoolean(data, "group_complete")
                                        , courseBean);
                                newList.add(bean);
                            }
                            // This swaps in the new rows and resets page, so the next load-more
                            // requests page 2.
                            list = newList;
                            page = 2;
                            // A refresh also calls notifyAdapter; otherwise the view only receives
                            // the list.
                            if (isRfresh) {
                                getView().showMyOrderList(list);
                                getView().notifyAdapter();
                            } else {
                                getView().showMyOrderList(list);
                            }
                        } else if (jsonObject.getInt("code") == 201) {
                            // On a 201 code the view gets null, and list and page keep their
                            // earlier values.
                            getView().showMyOrderList(null);
                        } else if (jsonObject.getInt("code") == 401){
                            getView().Request401();
                        }else {
                            // Any other code shows the server's "msg"; an absent "msg" throws and
                            // ends up in the catch below.
                            ToastUtils.show(jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A parse error clears the order list shown by the view, but list keeps
                        // its earlier value.
                        getView().showErr();
                        getView().showMyOrderList(null);
                    }
                }

                @Override
                public void onFailure(String msg) {
                    // A failed request clears the rows shown and also stops the refresh indicator.
                    getView().showErr();
                    getView().showMyOrderList(null);
                    getView().stopRefresh();
                }

                @Override
                public void onComplete() {
                    getView().stopRefresh();
                }
            });
        }
    }

    public void getMyOrderListMore(){
        if (isViewAttached()){
            // Example: after the first load page is 2, so this requests UrlConfig.getMyOrder +
            // "2".
            String url = UrlConfig.getMyOrder +page;
            String token = SpUtil.getInstance(getView().getContext()).getString("token","");
            DataModel.request("com.music.classroom.model.base.GetHeadModel").url(url).token(token).execute(new BaseCallback<String>() {
                @Override
                public void onBefore() {

                }

                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getInt("code") == 200){
                            JSONObject dataDtation = new JSONObject(jsonObject.getString("data"));

                            // The rows are parsed exactly as in the first load, but kept separate
                            // until they can be appended.
                            List<MyOrderListBean.DataBeanX.DataBean> listMore = new ArrayList<>();
                            JSONArray jsonArray = new JSONArray(dataDtation.getString("data"));
                            for (int i = 0;i<jsonArray.length();i++){
                                JSONObject data = new JSONObject(jsonArray.get(i).toString());

                                JSONObject courseObject = new JSONObject(data.getString("course"));
                                JSONObject teacherObject = new JSONObject(courseObject.getString("teacher"));

                                MyOrderListBean.DataBeanX.DataBean.CourseBean.TeacherBean teacherBean = new MyOrderListBean.DataBeanX.DataBean.CourseBean.TeacherBean(JsonParseUtil.getInt(teacherObject,"id")
                                        ,JsonParseUtil.getStr(teacherObject,"name"));

                                MyOrderListBean.DataBeanX.DataBean.CourseBean courseBean = new MyOrderListBean.DataBeanX.DataBean.CourseBean(JsonParseUtil.getInt(courseObject, "id")
                                        ,JsonParseUtil.getInt(courseObject,"mode")
                                        ,JsonParseUtil.getStr(courseObject,"title")
                                        ,JsonParseUtil.getStr(courseObject,"mobile_img")
                                        ,JsonParseUtil.getStr(courseObject,"small_mobile_img")
                                        ,JsonParseUtil.getInt(courseObject,"teacher_id")
                                        ,JsonParseUtil.getInt(courseObject,"periods")
                                        ,teacherBean);

                                MyOrderListBean.DataBeanX.DataBean bean = new MyOrderListBean.DataBeanX.DataBean(JsonParseUtil.getInt(data,"id")
                                        ,JsonParseUtil.getInt(data,"sku_id")
                                        ,JsonParseUtil.getStr(data,"order_sn")
                                        ,JsonParseUtil.getStr(data,"amount")
                                        ,JsonParseUtil.getInt(data,"status")
                                        ,JsonParseUtil.getInt(data,"course_id")
                                        ,JsonParseUtil.getStr(data,"created_at")
                                        ,JsonParseUtil.getStr(data,"title")
                                        ,JsonParseUtil.getInt(data,"type")
                                        ,JsonParseUtil.getBoolean(data,"group_complete")
                                        ,courseBean);
                                listMore.add(bean);
                            }
                            // Without a successful first load there is no list to extend, and page
                            // is not advanced.
                            if (list == null) {
                                return;
                            }
                            // The rows are added to the shared list before notifyAdapter is
                            // called, so the adapter sees them when it redraws.
                            list.addAll(listMore);
                            getView().notifyAdapter();
                            // This increments only after an append. A 201 code, a parse error or a
                            // failed request leaves it unchanged, so the next call requests the
                            // same page again.
                            page = page + 1;
                        }  else if (jsonObject.getInt("code") == 201) {
                        } else if (jsonObject.getInt("code") == 401){
                            getView().Request401();
                        }else {
                            ToastUtils.show(jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // The rows already shown stay in place; only an error is signalled.
                        getView().showErr();
                    }
                }

                @Override
                public void onFailure(String msg) {
                    // A failed load-more keeps the existing rows and stops the refresh indicator.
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
