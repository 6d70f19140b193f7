/*
 * Fetches a paged course list from the server and turns its JSON into
 * CoursesBean.DataBeanX.DataBean items for a CoursesIView. getCoursesList asks for page 1,
 * replaces the stored list and resets the page counter to 2. getCoursesListMore asks for the page
 * that counter names, appends the result to the stored list and advances the counter. Both read
 * the token saved under "token" and send the request through DataModel, naming GetHeadModel. Both
 * then handle reply codes 200, 201 and 401 separately and treat every other code as a message to
 * show, so a refresh must succeed before any later page can be added.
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
 * Presenter bound to a CoursesIView through BasePresenter. Each request is started only while
 * isViewAttached() is true at call time, and its callbacks then call getView() directly.
 */
public class CoursesListPresenter extends BasePresenter<CoursesIView> {
    /**
     * Holds the items of the last successful refresh. getCoursesListMore appends to this same
     * object, and drops its page while no refresh with code 200 has set it yet.
     */
    private List<CoursesBean.DataBeanX.DataBean> list;
    /**
     * Next page number for getCoursesListMore. It starts at 2 because a refresh always fetches
     * page 1, and each refresh with code 200 sets it back to 2. It goes up by one after each
     * appended page: a refresh and then two load-mores request pages 1, 2 and 3 and leave it at 4.
     */
    private int page=2;

    //获取课程列表，
    public void getCoursesList( final boolean isRefresh,int class_id,String attr_value_names,String type) {
        // Without an attached view nothing is requested and no callback fires.
        if (isViewAttached()) {
            // The filter values are concatenated into the query string as given, with page fixed
            // at 1; class_id 5 and type "x" give
            // "...?class_id=5&attr_value_names=...&type=x&page=1".
            String url = UrlConfig.getCourse+"?class_id="+class_id+"&attr_value_names="+attr_value_names+"&type="+type+"&page="+1;
            // An empty string is read when no token is stored, and the request still goes out with
            // it.
            String token= SpUtil.getInstance(getView().getContext()).getString("token","");
            // DataModel is given the model's class name as a string; url and token are set before
            // execute, which receives the callback.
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
                                // The code field is read again in every else-if, so a reply
                                // without "code" throws JSONException on the first read and ends
                                // in the catch below.
                                if(jsonObject.getInt("code")==200) {
                                    // The items sit two levels down: the outer "data" is an object
                                    // whose own "data" field holds the array.
                                    JSONObject jsone = new JSONObject(jsonObject.getString("data"));
                                    // The items are parsed into a local list and stored in the
                                    // field only once the whole page parses, so a JSONException
                                    // leaves the field and page as they were.
                                    List<CoursesBean.DataBeanX.DataBean> list = new ArrayList<>();
                                    // An empty array gives an empty list, which still replaces the
                                    // stored list and is shown.
                                    JSONArray jsonArray1=new JSONArray(jsone.getString("data"));
                                    for (int i=0;i<jsonArray1.length();i++){
                                        // Each element is turned back into text and parsed into
                                        // its own JSONObject before its fields are read.
                                        JSONObject json1=new JSONObject(jsonArray1.get(i).toString());
                                        //课程
                                        JSONObject course=new JSONObject(json1.getString("course"));
                                        //老师
                                        JSONObject teach=new JSONObject(course.getString("teacher"));

                                        // The teacher object is nested inside course, so it is
                                        // built first and passed as the last argument of
                                        // CourseBean.
                                        CoursesBean.DataBeanX.DataBean.CourseBean.TeacherBean teacherBean=new CoursesBean.DataBeanX.DataBean.CourseBean.TeacherBean(JsonParseUtil.getInt(teach,"id"),JsonParseUtil.getStr(teach,"name"),JsonParseUtil.getStr(teach,"avatar"),JsonParseUtil.getStr(teach,"show_desc"));
                                        // Scalar fields go through JsonParseUtil rather than the
                                        // JSONObject getters, so what a missing or mistyped key
                                        // yields is decided by that helper.
                                        CoursesBean.DataBeanX.DataBean.CourseBean courseBean=new CoursesBean.DataBeanX.DataBean.CourseBean(JsonParseUtil.getInt(course,"id"),JsonParseUtil.getStr(course,"title"),JsonParseUtil.getStr(course,"start_time")
                                                ,JsonParseUtil.getStr(course,"end_time"),JsonParseUtil.getStr(course,"price"),JsonParseUtil.getStr(course,"min_price")
                                                ,JsonParseUtil.getStr(course,"max_price"),JsonParseUtil.getInt(course,"periods"),JsonParseUtil.getStr(course,"pc_img")
                                                ,JsonParseUtil.getStr(course,"mobile_img"),JsonParseUtil.getInt(course,"teacher_id"),JsonParseUtil.getInt(course,"order_num")
                                                ,JsonParseUtil.getStr(course,"small_mobile_img"),teacherBean);

                                        //拼课
                                        CoursesBean.DataBeanX.DataBean.GroupBuySkuBean groupBuySkuBean=null;
                                        // isNull is true both when the key is absent and when its
                                        // value is JSON null, so in either case the item keeps a
                                        // null GroupBuySkuBean, and code reading the bean must
                                        // allow for that.
                                        if(!json1.isNull("group_buy_sku")) {
                                            JSONObject groupBuySku = new JSONObject(json1.getString("group_buy_sku"));
                                            groupBuySkuBean = new CoursesBean.DataBeanX.DataBean.GroupBuySkuBean(JsonParseUtil.getInt(groupBuySku, "id"), JsonParseUtil.getInt(groupBuySku,
                                                    "group_id"), JsonParseUtil.getInt(groupBuySku, "course_id"), JsonParseUtil.getInt(groupBuySku, "sku_id"),
                                                    JsonParseUtil.getStr(groupBuySku, "single_price"), JsonParseUtil.getStr(groupBuySku, "group_price"), JsonParseUtil.getStr(groupBuySku, "total_amount"),
                                                    JsonParseUtil.getInt(groupBuySku, "order_count"));
                                        }
                                        //头像
                                        List<CoursesBean.DataBeanX.DataBean.OrdersBean> ordersBeans=new ArrayList<>();
                                        // Unlike group_buy_sku, "orders" has no null check: an
                                        // item without that key makes getString throw, and the
                                        // whole reply falls to the catch with nothing stored.
                                        JSONArray jsonArray2=new JSONArray(json1.getString("orders"));
                                        for (int j=0;j<jsonArray2.length();j++){
                                            JSONObject json2=new JSONObject(jsonArray2.get(j).toString());
                                            CoursesBean.DataBeanX.DataBean.OrdersBean ordersBean=new CoursesBean.DataBeanX.DataBean.OrdersBean(JsonParseUtil.getInt(json2,"id"),JsonParseUtil.getInt(json2,"user_id"),
                                                    JsonParseUtil.getInt(json2,"course_id"),JsonParseUtil.getStr(json2,"name"),JsonParseUtil.getStr(json2,"avatar"));
                                            ordersBeans.add(ordersBean);
                                        }

                                        // Fields are passed by position, so their order must match
                                        // the DataBean constructor's parameters.
                                        CoursesBean.DataBeanX.DataBean dataBean=new CoursesBean.DataBeanX.DataBean(JsonParseUtil.getInt(json1,"id"),JsonParseUtil.getInt(json1,"mode"),JsonParseUtil.getInt(json1,"course_id"),JsonParseUtil.getInt(json1,"type_id")
                                        ,JsonParseUtil.getStr(json1,"title"),JsonParseUtil.getStr(json1,"price"),JsonParseUtil.getStr(json1,"market_price"),JsonParseUtil.getInt(json1,"current_item_num"),JsonParseUtil.getInt(json1,"is_start")
                                        ,JsonParseUtil.getStr(json1,"current_start_time"),JsonParseUtil.getBoolean(json1,"is_group_buy"),courseBean,groupBuySkuBean,ordersBeans);

                                        list.add(dataBean);
                                    }
                                    // Reset only after every item parsed, so the next load-more
                                    // asks for page 2 of the new results.
                                    page=2;
                                    // The same object handed to showCourse below is the one
                                    // getCoursesListMore later appends to, which is why that
                                    // method only calls notifyAdapter.
                                    CoursesListPresenter.this.list = list;
                                    //数据展示
                                    if (isRefresh){//刷新
                                        getView().showCourse(list);
                                        getView().notifyAdapter();
                                    }else{
                                        getView().showCourse(list);
                                    }
                                } else if(jsonObject.getInt("code")==201){
                                    // Code 201 passes null to showCourse and leaves the stored
                                    // list and page unchanged.
                                    getView().showCourse(null);
                                }else if (jsonObject.getInt("code")==401){
                                    // Code 401 clears the stored token and leaves the list as it
                                    // was; the view is told through Request401.
                                    SpUtil.getInstance(getView().getContext()).putString("token","");
                                    getView().Request401();
                                } else {
                                    // Any other code shows the reply's "msg"; if that key is
                                    // missing, getString throws and the catch reports an error
                                    // instead.
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                // Parse errors are logged and reported to the view.
                                e.printStackTrace();
                                getView().showErr();
                            }

                        }

                        @Override
                        public void onFailure(String msg) {
                            // On a transport failure the view gets an error, a null list and
                            // stopRefresh, while the stored list and page stay as they were.
                            getView().showErr();
                            getView().showCourse(null);
                            getView().stopRefresh();
                        }

                        @Override
                        public void onComplete() {
                            // stopRefresh is also called in onFailure.
                            getView().stopRefresh();
                        }
                    });
        }
    }

    //加载下一页课程列表
    public void getCoursesListMore(int class_id,String attr_value_names,String type) {
        // Unlike the refresh, the URL is built before the attached check and uses the current page
        // field. The caller passes the filters again, and nothing here checks that they match
        // those of the last refresh.
        String url=UrlConfig.getCourse+"?class_id="+class_id+"&attr_value_names="+attr_value_names+"&type="+type+"&page="+page;
        // When no view is attached the URL is built but discarded, and page does not change.
        if (isViewAttached()) {
            String token= SpUtil.getInstance(getView().getContext()).getString("token","");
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
                                // Parsing mirrors getCoursesList, so the same missing keys end in
                                // the catch.
                                if(jsonObject.getInt("code")==200) {
                                    JSONObject jsone = new JSONObject(jsonObject.getString("data"));
                                    // Items are gathered in list1 and merged only after the whole
                                    // page parsed, so one bad item keeps the entire page out.
                                    List<CoursesBean.DataBeanX.DataBean> list1 = new ArrayList<>();
                                    JSONArray jsonArray1=new JSONArray(jsone.getString("data"));
                                    for (int i=0;i<jsonArray1.length();i++){
                                        JSONObject json1=new JSONObject(jsonArray1.get(i).toString());
                                        //课程
                                        JSONObject course=new JSONObject(json1.getString("course"));
                                        //老师
                                        JSONObject teach=new JSONObject(course.getString("teacher"));

                                        CoursesBean.DataBeanX.DataBean.CourseBean.TeacherBean teacherBean=new CoursesBean.DataBeanX.DataBean.CourseBean.TeacherBean(JsonParseUtil.getInt(teach,"id"),JsonParseUtil.getStr(teach,"name"),JsonParseUtil.getStr(teach,"avatar"),JsonParseUtil.getStr(teach,"show_desc"));
                                        CoursesBean.DataBeanX.DataBean.CourseBean courseBean=new CoursesBean.DataBeanX.DataBean.CourseBean(JsonParseUtil.getInt(course,"id"),JsonParseUtil.getStr(course,"title"),JsonParseUtil.getStr(course,"start_time")
                                                ,JsonParseUtil.getStr(course,"end_time"),JsonParseUtil.getStr(course,"price"),JsonParseUtil.getStr(course,"min_price")
                                                ,JsonParseUtil.getStr(course,"max_price"),JsonParseUtil.getInt(course,"periods"),JsonParseUtil.getStr(course,"pc_img")
                                                ,JsonParseUtil.getStr(course,"mobile_img"),JsonParseUtil.getInt(course,"teacher_id"),JsonParseUtil.getInt(course,"order_num")
                                                ,JsonParseUtil.getStr(course,"small_mobile_img"),teacherBean);

                                        //拼课
                                        CoursesBean.DataBeanX.DataBean.GroupBuySkuBean groupBuySkuBean=null;
                                        if(!json1.isNull("group_buy_sku")) {
                                            JSONObject groupBuySku = new JSONObject(json1.getString("group_buy_sku"));
                                            groupBuySkuBean = new CoursesBean.DataBeanX.DataBean.GroupBuySkuBean(JsonParseUtil.getInt(groupBuySku, "id"), JsonParseUtil.getInt(groupBuySku,
                                                    "group_id"), JsonParseUtil.getInt(groupBuySku, "course_id"), JsonParseUtil.getInt(groupBuySku, "sku_id"),
                                                    JsonParseUtil.getStr(groupBuySku, "single_price"), JsonParseUtil.getStr(groupBuySku, "group_price"), JsonParseUtil.getStr(groupBuySku, "total_amount"),
                                                    JsonParseUtil.getInt(groupBuySku, "order_count"));
                                        }
                                        //头像
                                        List<CoursesBean.DataBeanX.DataBean.OrdersBean> ordersBeans=new ArrayList<>();
                                        JSONArray jsonArray2=new JSONArray(json1.getString("orders"));
                                        for (int j=0;j<jsonArray2.length();j++){
                                            JSONObject json2=new JSONObject(jsonArray2.get(j).toString());
                                            CoursesBean.DataBeanX.DataBean.OrdersBean ordersBean=new CoursesBean.DataBeanX.DataBean.OrdersBean(JsonParseUtil.getInt(json2,"id"),JsonParseUtil.getInt(json2,"user_id"),
                                                    JsonParseUtil.getInt(json2,"course_id"),JsonParseUtil.getStr(json2,"name"),JsonParseUtil.getStr(json2,"avatar"));
                                            ordersBeans.add(ordersBean);
                                        }

                                        CoursesBean.DataBeanX.DataBean dataBean=new CoursesBean.DataBeanX.DataBean(JsonParseUtil.getInt(json1,"id"),JsonParseUtil.getInt(json1,"mode"),JsonParseUtil.getInt(json1,"course_id"),JsonParseUtil.getInt(json1,"type_id")
                                                ,JsonParseUtil.getStr(json1,"title"),JsonParseUtil.getStr(json1,"price"),JsonParseUtil.getStr(json1,"market_price"),JsonParseUtil.getInt(json1,"current_item_num"),JsonParseUtil.getInt(json1,"is_start")
                                                ,JsonParseUtil.getStr(json1,"current_start_time"),JsonParseUtil.getBoolean(json1,"is_group_buy"),courseBean,groupBuySkuBean,ordersBeans);

                                        list1.add(dataBean);
                                    }
                                    // list stays null until a refresh with code 200 has run; until
                                    // then the page is parsed and then dropped, and page does not
                                    // move.
                                    if (list != null) {
                                        list.addAll(list1);
                                        // page advances by one after each merged reply, even one
                                        // that brought no items: with page 2, an empty reply still
                                        // makes the next call ask for page 3.
                                        page++;
                                        //数据展示
                                        getView().notifyAdapter();
                                    }
                                } else if(jsonObject.getInt("code")==201){
                                }else if (jsonObject.getInt("code")==401){
                                    // Code 201 does nothing on a load-more; code 401 clears the
                                    // stored token and calls Request401 as in getCoursesList.
                                    SpUtil.getInstance(getView().getContext()).putString("token","");
                                    getView().Request401();
                                } else {
                                    // Other codes show "msg", as in the refresh.
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A parse error shows an error but leaves list and page untouched.
                                getView().showErr();
                            }

                        }

                        @Override
                        public void onFailure(String msg) {
                            // On failure the view gets showCourse(null), the same calls a refresh
                            // failure makes, although the stored list still holds the earlier
                            // pages.
                            getView().showErr();
                            getView().showCourse(null);
                            getView().stopRefresh();
                        }

                        @Override
                        public void onComplete() {
                            // As in getCoursesList, stopRefresh is called here and in onFailure.
                            getView().stopRefresh();
                        }
                    });
        }
    }
}
