/*
 * Loads recommended courses over GET requests that carry the stored login token, and turns each
 * JSON reply into HotCourseBean DataBean objects for a HotCourseIView. getHotCourse fetches a
 * fixed three-item first page and hands it straight to the view without storing it.
 * getHotCourseList fetches page 1, keeps the parsed list in hotCourseList and sets page back to 2.
 * getHotCourseListMore then requests one page at a time, appends each page to that same list and
 * notifies the view. A load-more therefore only takes effect after a refresh has succeeded, and
 * all three methods parse each course entry with the same nested scheme.
 */
package com.music.classroom.presenter.main;

import com.music.classroom.bean.main.HotCourseBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.main.HotCourseIView;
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
 * Holds the paging state shared by getHotCourseList and getHotCourseListMore. Each public method
 * only starts one request and returns, and the view is updated later from the callback.
 */
public class HotCoursePresenter extends BasePresenter<HotCourseIView> {

    /**
     * Set to a new list by each successful getHotCourseList and extended in place by
     * getHotCourseListMore. It stays null until the first successful refresh, and a load-more
     * answered before that is ignored.
     */
    private List<HotCourseBean.DataBeanX.DataBean> hotCourseList;

    /**
     * Next page number that getHotCourseListMore will request. It starts at 2 because
     * getHotCourseList always loads page 1, it is set back to 2 after each successful refresh, and
     * it goes up by one only after a load-more has been appended. Example: a refresh sets 2, a
     * load-more asks for page=2 and on success sets 3, and the next one asks for page=3. A 202
     * reply, a parse error or a failed request leaves it unchanged, so the same page is asked for
     * again.
     */
    private int page=2;

    /**
     * 得到热门课程
     */
    public void getHotCourse() {
        // With no attached view the method does nothing: no request is sent and no callback is
        // registered.
        if (isViewAttached()) {
            // Asks for only the first three recommended courses. This short list is independent of
            // the paged list kept in hotCourseList.
            String url = UrlConfig.getCourse + "?is_recommend=1&page=1&page_size=3";
            // Reads the stored login token and falls back to an empty string when none is saved.
            // The same lookup is repeated in every method of this class.
            String token= SpUtil.getInstance(getView().getContext()).getString("token","");
            // The model is chosen by its fully qualified class name. GetHeadModel is the one given
            // the token through token(), and all three methods of this class use it.
            DataModel.request("com.music.classroom.model.base.GetHeadModel")
                    .url(url)
                    .token(token)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onSuccess(String data) {
                            // Any JSONException thrown by a required key ("code", "data",
                            // "orders", "course", "teacher", "type") abandons the whole response.
                            // It is printed and the view gets showErr instead of data.
                            try {
                                // A body that is not a JSON object throws here and falls through
                                // to the catch.
                                JSONObject jsonObject=new JSONObject(data);
                                // "code" must be present and numeric, otherwise getInt throws and
                                // the view gets showErr.
                                int code=jsonObject.getInt("code");
                                if (code==200){
                                    // The payload is nested twice: the top-level "data" is an
                                    // object whose own "data" key holds the array of course
                                    // entries.
                                    JSONObject dataJson=new JSONObject(jsonObject.getString("data"));
                                    List<HotCourseBean.DataBeanX.DataBean> dataBeans=new ArrayList<>();
                                    JSONArray json=new JSONArray(dataJson.getString("data"));
                                    for (int i = 0; i < json.length(); i++) {
                                        // Each element is turned back into text and parsed again
                                        // as an object, so an element that is not an object also
                                        // throws.
                                        JSONObject jsonObj=new JSONObject(json.get(i).toString());
                                        List<HotCourseBean.DataBeanX.DataBean.OrdersBean> ordersBeans=new ArrayList<>();
                                        // Every entry must carry an "orders" array. An empty array
                                        // simply yields an empty OrdersBean list.
                                        JSONArray ordersJsonArr=new JSONArray(jsonObj.getString("orders"));
                                        for (int j = 0; j < ordersJsonArr.length(); j++) {
                                            JSONObject ordersJson=new JSONObject(ordersJsonArr.get(j).toString());
                                            ordersBeans.add(new HotCourseBean.DataBeanX.DataBean.OrdersBean(JsonParseUtil.getInt(ordersJson,"id"),
                                                    JsonParseUtil.getInt(ordersJson,"user_id"),JsonParseUtil.getInt(ordersJson,"course_id")
                                                    ,JsonParseUtil.getStr(ordersJson,"name"),JsonParseUtil.getStr(ordersJson,"avatar")));
                                        }

                                        JSONObject courseJson=new JSONObject(jsonObj.getString("course"));
                                        // The teacher sits inside the course object, so it is
                                        // parsed first and passed as the last argument of the
                                        // CourseBean constructor.
                                        JSONObject teacherJson=new JSONObject(courseJson.getString("teacher"));
                                        HotCourseBean.DataBeanX.DataBean.CourseBean.TeacherBean teacherBeans=new HotCourseBean.DataBeanX.DataBean.CourseBean.TeacherBean(JsonParseUtil.getInt(teacherJson,"id"),
                                        JsonParseUtil.getStr(teacherJson,"name"),JsonParseUtil.getStr(teacherJson,"avatar"),JsonParseUtil.getStr(teacherJson,"show_desc"));
                                        HotCourseBean.DataBeanX.DataBean.CourseBean courseBeans=new HotCourseBean.DataBeanX.DataBean.CourseBean(JsonParseUtil.getInt(courseJson,"id"),JsonParseUtil.getStr(courseJson,"title"),
                                                JsonParseUtil.getStr(courseJson,"start_time"),JsonParseUtil.getStr(courseJson,"end_time"),JsonParseUtil.getStr(courseJson,"price"),
                                                JsonParseUtil.getStr(courseJson,"min_price"),JsonParseUtil.getStr(courseJson,"max_price"),JsonParseUtil.getInt(courseJson,"periods"),
                                                JsonParseUtil.getStr(courseJson,"pc_img"),JsonParseUtil.getInt(courseJson,"teacher_id"),JsonParseUtil.getInt(courseJson,"order_num"),teacherBeans);
                                        JSONObject typeJson=new JSONObject(jsonObj.getString("type"));
                                        HotCourseBean.DataBeanX.DataBean.TypeBean typeBeans=new HotCourseBean.DataBeanX.DataBean.TypeBean(JsonParseUtil.getInt(typeJson,"id"),
                                        JsonParseUtil.getStr(typeJson,"title"),JsonParseUtil.getStr(typeJson,"image"));

                                        HotCourseBean.DataBeanX.DataBean.GroupBuySkuBean groupBuySkuBeans=null;
                                        // isNull is true both when the key is absent and when it
                                        // holds JSON null, so either case leaves the group-buy
                                        // bean null. Any other value must be an object.
                                        if (!jsonObj.isNull("group_buy_sku")){
                                            JSONObject groupBuySkuJson=new JSONObject(jsonObj.getString("group_buy_sku"));
                                            groupBuySkuBeans=new  HotCourseBean.DataBeanX.DataBean.GroupBuySkuBean(JsonParseUtil.getInt(groupBuySkuJson,"id"),
                                            JsonParseUtil.getInt(groupBuySkuJson,"group_id"),JsonParseUtil.getInt(groupBuySkuJson,"course_id"),JsonParseUtil.getInt(groupBuySkuJson,"sku_id"),JsonParseUtil.getStr(groupBuySkuJson,"single_price"),
                                            JsonParseUtil.getStr(groupBuySkuJson,"group_price"),JsonParseUtil.getStr(groupBuySkuJson,"total_amount"),JsonParseUtil.getInt(groupBuySkuJson,"order_count"));
                                        }else {
                                            groupBuySkuBeans=null;
                                        }

                                        // Assembles one entry from its scalar fields and the
                                        // nested beans built above, in the order course, type,
                                        // group-buy (possibly null) and orders.
                                        dataBeans.add(new HotCourseBean.DataBeanX.DataBean(JsonParseUtil.getInt(jsonObj,"id"),JsonParseUtil.getInt(jsonObj,"mode"),JsonParseUtil.getInt(jsonObj,"course_id")
                                        ,JsonParseUtil.getInt(jsonObj,"type_id"),
                                                JsonParseUtil.getStr(jsonObj,"title"),JsonParseUtil.getStr(jsonObj,"price"),JsonParseUtil.getStr(jsonObj,"market_price"),JsonParseUtil.getInt(jsonObj,"current_item_num"),
                                                JsonParseUtil.getInt(jsonObj,"is_start"),JsonParseUtil.getBoolean(jsonObj,"is_group_buy"),courseBeans,typeBeans,groupBuySkuBeans,ordersBeans));
                                    }
                                // An empty "data" array still reaches the view, as an empty list.
                                // This list is not stored and does not touch page, so it has no
                                // effect on load-more.
                                getView().showHotCourse(dataBeans);
                                }else {
                                    // Non-200 codes show the server's "msg". If "msg" is missing,
                                    // getString throws and the catch below calls showErr instead.
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String e) {
                            // A failed request only reports the error. This method never calls
                            // stopRefresh, unlike the two list methods.
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }


    /**
     * 得到热门课程
     */
    public void getHotCourseList(boolean isRefresh) {
        // As in getHotCourse, nothing happens without an attached view.
        if (isViewAttached()) {
            // Always page 1, and unlike getHotCourse no page_size is sent, so the page length is
            // whatever the server returns.
            String url = UrlConfig.getCourse + "?is_recommend=1&page=1";
            String token= SpUtil.getInstance(getView().getContext()).getString("token","");
            DataModel.request("com.music.classroom.model.base.GetHeadModel")
                    .url(url)
                    .token(token)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onSuccess(String data) {
                            try {
                                JSONObject jsonObject=new JSONObject(data);
                                int code=jsonObject.getInt("code");
                                if (code==200){
                                    JSONObject dataJson=new JSONObject(jsonObject.getString("data"));
                                    // A new list replaces the old one rather than clearing it,
                                    // once the whole page has parsed. Any list the view got earlier
                                    // is therefore left unchanged, and only the list passed to
                                    // showHotCourse below is the one that later load-mores extend.
                                    List<HotCourseBean.DataBeanX.DataBean> hotCourseList=new ArrayList<>();
                                    JSONArray json=new JSONArray(dataJson.getString("data"));
                                    // The per-entry parsing in this loop repeats getHotCourse
                                    // field for field. A change to the JSON layout has to be made
                                    // in all three methods of this class.
                                    for (int i = 0; i < json.length(); i++) {
                                        JSONObject jsonObj=new JSONObject(json.get(i).toString());
                                        List<HotCourseBean.DataBeanX.DataBean.OrdersBean> ordersBeans=new ArrayList<>();
                                        JSONArray ordersJsonArr=new JSONArray(jsonObj.getString("orders"));
                                        for (int j = 0; j < ordersJsonArr.length(); j++) {
                                            JSONObject ordersJson=new JSONObject(ordersJsonArr.get(j).toString());
                                            ordersBeans.add(new HotCourseBean.DataBeanX.DataBean.OrdersBean(JsonParseUtil.getInt(ordersJson,"id"),
                                                    JsonParseUtil.getInt(ordersJson,"user_id"),JsonParseUtil.getInt(ordersJson,"course_id")
                                                    ,JsonParseUtil.getStr(ordersJson,"name"),JsonParseUtil.getStr(ordersJson,"avatar")));
                                        }

                                        JSONObject courseJson=new JSONObject(jsonObj.getString("course"));
                                        JSONObject teacherJson=new JSONObject(courseJson.getString("teacher"));
                                        HotCourseBean.DataBeanX.DataBean.CourseBean.TeacherBean teacherBeans=new HotCourseBean.DataBeanX.DataBean.CourseBean.TeacherBean(JsonParseUtil.getInt(teacherJson,"id"),
                                                JsonParseUtil.getStr(teacherJson,"name"),JsonParseUtil.getStr(teacherJson,"avatar"),JsonParseUtil.getStr(teacherJson,"show_desc"));
                                        HotCourseBean.DataBeanX.DataBean.CourseBean courseBeans=new HotCourseBean.DataBeanX.DataBean.CourseBean(JsonParseUtil.getInt(courseJson,"id"),JsonParseUtil.getStr(courseJson,"title"),
                                                JsonParseUtil.getStr(courseJson,"start_time"),JsonParseUtil.getStr(courseJson,"end_time"),JsonParseUtil.getStr(courseJson,"price"),
                                                JsonParseUtil.getStr(courseJson,"min_price"),JsonParseUtil.getStr(courseJson,"max_price"),JsonParseUtil.getInt(courseJson,"periods"),
                                                JsonParseUtil.getStr(courseJson,"pc_img"),JsonParseUtil.getInt(courseJson,"teacher_id"),JsonParseUtil.getInt(courseJson,"order_num"),teacherBeans);
                                        JSONObject typeJson=new JSONObject(jsonObj.getString("type"));
                                        HotCourseBean.DataBeanX.DataBean.TypeBean typeBeans=new HotCourseBean.DataBeanX.DataBean.TypeBean(JsonParseUtil.getInt(typeJson,"id"),
                                                JsonParseUtil.getStr(typeJson,"title"),JsonParseUtil.getStr(typeJson,"image"));

                                        HotCourseBean.DataBeanX.DataBean.GroupBuySkuBean groupBuySkuBeans=null;
                                        // An absent or null group_buy_sku gives a null bean, as in
                                        // getHotCourse.
                                        if (!jsonObj.isNull("group_buy_sku")){
                                            JSONObject groupBuySkuJson=new JSONObject(jsonObj.getString("group_buy_sku"));
                                            groupBuySkuBeans=new  HotCourseBean.DataBeanX.DataBean.GroupBuySkuBean(JsonParseUtil.getInt(groupBuySkuJson,"id"),
                                                    JsonParseUtil.getInt(groupBuySkuJson,"group_id"),JsonParseUtil.getInt(groupBuySkuJson,"course_id"),JsonParseUtil.getInt(groupBuySkuJson,"sku_id"),JsonParseUtil.getStr(groupBuySkuJson,"single_price"),
                                                    JsonParseUtil.getStr(groupBuySkuJson,"group_price"),JsonParseUtil.getStr(groupBuySkuJson,"total_amount"),JsonParseUtil.getInt(groupBuySkuJson,"order_count"));
                                        }else {
                                            groupBuySkuBeans=null;
                                        }


                                        HotCourseBean.DataBeanX.DataBean dataBeans=new HotCourseBean.DataBeanX.DataBean(JsonParseUtil.getInt(jsonObj,"id"),JsonParseUtil.getInt(jsonObj,"mode"),JsonParseUtil.getInt(jsonObj,"course_id")
                                                ,JsonParseUtil.getInt(jsonObj,"type_id"),
                                                JsonParseUtil.getStr(jsonObj,"title"),JsonParseUtil.getStr(jsonObj,"price"),JsonParseUtil.getStr(jsonObj,"market_price"),JsonParseUtil.getInt(jsonObj,"current_item_num"),
                                                JsonParseUtil.getInt(jsonObj,"is_start"),JsonParseUtil.getBoolean(jsonObj,"is_group_buy"),courseBeans,typeBeans,groupBuySkuBeans,ordersBeans);

                                        // Entries go into the local list first, and the field is
                                        // replaced only after the loop finishes.
                                        hotCourseList.add(dataBeans);
                                    }
                                    // The qualifier is needed because the local list above has the
                                    // same name as the field. Without it the assignment would hit
                                    // the local variable, and load-more would keep using the old
                                    // list or find null.
                                    HotCoursePresenter.this.hotCourseList=hotCourseList;
                                    // Page 1 has just been loaded, so the next load-more must ask
                                    // for page 2 again, even if earlier load-mores had moved page
                                    // further.
                                    page=2;
                                    // Both branches hand over the same list. isRefresh only adds the
                                    // notifyAdapter call.
                                    if (isRefresh) {
                                        getView().showHotCourse(hotCourseList);
                                        getView().notifyAdapter();
                                    }else {
                                        getView().showHotCourse(hotCourseList);
                                    }
                                }else {
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A parse failure here reports the error but leaves hotCourseList
                                // and page as they were before this refresh.
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String e) {
                            getView().showErr();
                            // Besides reporting the error, the failure path also calls
                            // stopRefresh, the same call onComplete makes.
                            getView().stopRefresh();
                        }

                        @Override
                        public void onComplete() {
                            // onSuccess never calls stopRefresh, so on that path the refresh state
                            // is ended only from this callback.
                            getView().stopRefresh();
                        }
                    });
        }
    }



    /**
     * 动态添加课程
     */
    public void getHotCourseListMore() {
        // As in the other methods, nothing is requested without an attached view.
        if (isViewAttached()) {
            // The page number is read when the request is built and is only advanced in onSuccess,
            // so a second call made before the first reply asks for the same page. Example: with
            // page at 3 the query is ?is_recommend=1&page=3.
            String url = UrlConfig.getCourse + "?is_recommend=1&page="+page;
            String token= SpUtil.getInstance(getView().getContext()).getString("token","");
            DataModel.request("com.music.classroom.model.base.GetHeadModel")
                    .url(url)
                    .token(token)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onSuccess(String data) {
                            try {
                                JSONObject jsonObject=new JSONObject(data);
                                int code=jsonObject.getInt("code");
                                if (code==200){
                                    JSONObject dataJson=new JSONObject(jsonObject.getString("data"));
                                    // This page's items are gathered apart from hotCourseList, so
                                    // a parse failure part-way through appends nothing.
                                    List<HotCourseBean.DataBeanX.DataBean> moreCourseList=new ArrayList<>();
                                    JSONArray json=new JSONArray(dataJson.getString("data"));
                                    for (int i = 0; i < json.length(); i++) {
                                        // Each entry is parsed exactly as in getHotCourseList.
                                        JSONObject jsonObj=new JSONObject(json.get(i).toString());
                                        List<HotCourseBean.DataBeanX.DataBean.OrdersBean> ordersBeans=new ArrayList<>();
                                        JSONArray ordersJsonArr=new JSONArray(jsonObj.getString("orders"));
                                        for (int j = 0; j < ordersJsonArr.length(); j++) {
                                            JSONObject ordersJson=new JSONObject(ordersJsonArr.get(j).toString());
                                            ordersBeans.add(new HotCourseBean.DataBeanX.DataBean.OrdersBean(JsonParseUtil.getInt(ordersJson,"id"),
                                                    JsonParseUtil.getInt(ordersJson,"user_id")
                                                    ,JsonParseUtil.getInt(ordersJson,"course_id")
                                                    ,JsonParseUtil.getStr(ordersJson,"name"),JsonParseUtil.getStr(ordersJson,"avatar")));
                                        }

                                        JSONObject courseJson=new JSONObject(jsonObj.getString("course"));
                                        JSONObject teacherJson=new JSONObject(courseJson.getString("teacher"));
                                        HotCourseBean.DataBeanX.DataBean.CourseBean.TeacherBean teacherBeans=new HotCourseBean.DataBeanX.DataBean.CourseBean.TeacherBean(JsonParseUtil.getInt(teacherJson,"id"),
                                                JsonParseUtil.getStr(teacherJson,"name"),JsonParseUtil.getStr(teacherJson,"avatar"),JsonParseUtil.getStr(teacherJson,"show_desc"));
                                        HotCourseBean.DataBeanX.DataBean.CourseBean courseBeans=new HotCourseBean.DataBeanX.DataBean.CourseBean(JsonParseUtil.getInt(courseJson,"id"),JsonParseUtil.getStr(courseJson,"title"),
                                                JsonParseUtil.getStr(courseJson,"start_time"),JsonParseUtil.getStr(courseJson,"end_time"),JsonParseUtil.getStr(courseJson,"price"),
                                                JsonParseUtil.getStr(courseJson,"min_price"),JsonParseUtil.getStr(courseJson,"max_price"),JsonParseUtil.getInt(courseJson,"periods"),
                                                JsonParseUtil.getStr(courseJson,"pc_img"),JsonParseUtil.getInt(courseJson,"teacher_id"),JsonParseUtil.getInt(courseJson,"order_num"),teacherBeans);
                                        JSONObject typeJson=new JSONObject(jsonObj.getString("type"));
                                        HotCourseBean.DataBeanX.DataBean.TypeBean typeBeans=new HotCourseBean.DataBeanX.DataBean.TypeBean(JsonParseUtil.getInt(typeJson,"id"),
                                                JsonParseUtil.getStr(typeJson,"title"),JsonParseUtil.getStr(typeJson,"image"));

                                        HotCourseBean.DataBeanX.DataBean.GroupBuySkuBean groupBuySkuBeans=null;
                                        if (!jsonObj.isNull("group_buy_sku")){
                                            JSONObject groupBuySkuJson=new JSONObject(jsonObj.getString("group_buy_sku"));
                                            groupBuySkuBeans=new  HotCourseBean.DataBeanX.DataBean.GroupBuySkuBean(JsonParseUtil.getInt(groupBuySkuJson,"id"),
                                                    JsonParseUtil.getInt(groupBuySkuJson,"group_id"),JsonParseUtil.getInt(groupBuySkuJson,"course_id"),JsonParseUtil.getInt(groupBuySkuJson,"sku_id"),JsonParseUtil.getStr(groupBuySkuJson,"single_price"),
                                                    JsonParseUtil.getStr(groupBuySkuJson,"group_price"),JsonParseUtil.getStr(groupBuySkuJson,"total_amount"),JsonParseUtil.getInt(groupBuySkuJson,"order_count"));
                                        }else {
                                            groupBuySkuBeans=null;
                                        }


                                        HotCourseBean.DataBeanX.DataBean dataBeans=new HotCourseBean.DataBeanX.DataBean(JsonParseUtil.getInt(jsonObj,"id"),JsonParseUtil.getInt(jsonObj,"mode"),JsonParseUtil.getInt(jsonObj,"course_id")
                                                ,JsonParseUtil.getInt(jsonObj,"type_id"),
                                                JsonParseUtil.getStr(jsonObj,"title"),JsonParseUtil.getStr(jsonObj,"price"),JsonParseUtil.getStr(jsonObj,"market_price"),JsonParseUtil.getInt(jsonObj,"current_item_num"),
                                                JsonParseUtil.getInt(jsonObj,"is_start"),JsonParseUtil.getBoolean(jsonObj,"is_group_buy"),courseBeans,typeBeans,groupBuySkuBeans,ordersBeans);

                                        moreCourseList.add(dataBeans);
                                    }

                                    // Without a prior successful refresh there is no list to
                                    // extend: the parsed page is dropped, page is not advanced and
                                    // the adapter is not notified.
                                    if (hotCourseList==null) return;
                                    // Appends in place to the same list object last passed to
                                    // showHotCourse, so the new items are already in that object
                                    // when notifyAdapter is called below, and no new list is
                                    // handed to the view.
                                    hotCourseList.addAll(moreCourseList);//同步数据

                                    // Advanced only after the items have been appended. Example:
                                    // page 2 was just fetched and appended, so page becomes 3 for
                                    // the next call. An empty page with code 200 still advances
                                    // it.
                                    page=page+1;
                                    getView().notifyAdapter();
                                }else if (code==202){
                                    // 没有更多数据，不提示
                                }else {
                                    // Only codes other than 200 and 202 reach this toast.
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // On a parse failure nothing is appended and page stays, so the
                                // next load-more requests the same page.
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String e) {
                            getView().showErr();
                            // As in getHotCourseList, the failure path reports the error and also
                            // calls stopRefresh.
                            getView().stopRefresh();
                        }

                        @Override
                        public void onComplete() {
                            // onSuccess never calls stopRefresh, including for a 202 reply, so on
                            // that path the refresh state is ended only here.
                            getView().stopRefresh();
                        }
                    });
        }
    }
}
