/*
 * Loads the current user's service orders from a paged endpoint and hands them to a
 * MyServiceOrderIView. getMyServiceOrder always fetches page 1, rebuilds the shared list field
 * from it and resets the page counter. getMyServiceOrderMore fetches the page held in that
 * counter, appends the items to the same list and asks the view to redraw. The "more" call
 * therefore depends on an earlier successful first load, because until one has set the list,
 * parsed "more" results are dropped. Both calls send the stored "token" preference and turn the
 * response code into a list display, Request401 or a toast.
 */
package com.music.classroom.presenter.me;

import com.music.classroom.bean.me.MyServiceOrderBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.me.MyServiceOrderIView;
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

public class MyServiceOrderPresenter extends BasePresenter<MyServiceOrderIView> {
    /**
     * Holds the rows shown by the view. A successful page-1 response sets it to a new list, and
     * getMyServiceOrderMore then grows that list in place, calling only notifyAdapter afterwards
     * and never passing the list again. It stays null until the first 200 response is parsed.
     */
    private List<MyServiceOrderBean.DataBeanX.DataBean> list;
    /**
     * Starts at 2 because the first load always fetches page 1. It is reset to 2 on every
     * successful first load, and it advances only after a further page has been appended.
     */
    private int page=2;//加载更多时,加载数据的页码

    /**
     * Fetches page 1 and replaces the list; pullRefresh only decides whether notifyAdapter follows
     * showMyServiceOrder.
     */
    public void getMyServiceOrder(final boolean pullRefresh) {

        // With no view attached it returns at once, so no request is sent and no view callback
        // runs.
        if (!isViewAttached())
            return;

        // Always page 1, whatever the page field holds; the field is reset only after this
        // response parses.
        String url = UrlConfig.getMyServiceOrder+"?page="+"1";
        // The token comes from shared preferences with "" as default, so the request is still sent
        // without a stored token and the server's code, such as 401, decides what happens.
        String token = SpUtil.getInstance(getView().getContext()).getString("token","");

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

                            // 200 carries a page of orders, 201 counts as no orders, 401 goes to
                            // Request401, and any other code toasts the server's "msg". A missing
                            // "code" or "msg" makes getInt or getString throw JSONException, which
                            // lands in the catch below.
                            if(jsonObject.getInt("code")==200){
                                // The payload is nested, as in {"code":200,"data":{"data":[...]}},
                                // where the inner "data" holds the array of orders.
                                JSONObject jsonObject1=new JSONObject(jsonObject.getString("data"));
                                // The field is replaced before the loop, so a "more" response
                                // handled after this point appends to the new list, not the old
                                // one.
                                list=new ArrayList<>();
                                JSONArray jsonArray=new JSONArray(jsonObject1.getString("data"));
                                for(int i=0;i<jsonArray.length();i++){
                                    JSONObject jsonObject2=new JSONObject(jsonArray.get(i).toString());
                                    // "goods" is required: getString throws JSONException when it
                                    // is absent, and one such order sends the whole page to the
                                    // catch block.
                                    JSONObject goodsBean=new JSONObject(jsonObject2.getString("goods"));
                                    //goods商品数据
                                    MyServiceOrderBean.DataBeanX.DataBean.GoodsBean goods=new MyServiceOrderBean.DataBeanX.DataBean.GoodsBean(
                                            JsonParseUtil.getInt(goodsBean,"id"),
                                            JsonParseUtil.getStr(goodsBean,"title"),
                                            JsonParseUtil.getStr(goodsBean,"image"),
                                            JsonParseUtil.getStr(goodsBean,"mobile_image"),
                                            JsonParseUtil.getStr(goodsBean,"small_mobile_image"),
                                            JsonParseUtil.getStr(goodsBean,"services")
                                    );
                                    //learnTeacher数据
                                    MyServiceOrderBean.DataBeanX.DataBean.LearnTeacherBean learnTeacher=null;
                                    // isNull is true both when "learn_teacher" is missing and when
                                    // it is JSON null. Either way the order keeps a null
                                    // LearnTeacherBean, so code reading it must allow null.
                                    if(!jsonObject2.isNull("learn_teacher")){
                                        JSONObject learnTeacherBean=new JSONObject(jsonObject2.getString("learn_teacher"));
                                        learnTeacher=new MyServiceOrderBean.DataBeanX.DataBean.LearnTeacherBean(
                                                JsonParseUtil.getInt(learnTeacherBean,"id"),
                                                JsonParseUtil.getStr(learnTeacherBean,"name"),
                                                JsonParseUtil.getStr(learnTeacherBean,"qrcode")
                                        );
                                    }
                                    // Arguments are positional, and neighbours such as goods_id,
                                    // college_id and rank_id share a type, so a swapped pair still
                                    // compiles; this order must track the DataBean constructor.
                                    MyServiceOrderBean.DataBeanX.DataBean dataBean=new MyServiceOrderBean.DataBeanX.DataBean(
                                            JsonParseUtil.getInt(jsonObject2,"id"),
                                            JsonParseUtil.getInt(jsonObject2,"goods_id"),
                                            JsonParseUtil.getInt(jsonObject2,"college_id"),
                                            JsonParseUtil.getInt(jsonObject2,"rank_id"),
                                            JsonParseUtil.getStr(jsonObject2,"order_sn"),
                                            JsonParseUtil.getStr(jsonObject2,"amount"),
                                            JsonParseUtil.getInt(jsonObject2,"status"),
                                            JsonParseUtil.getStr(jsonObject2,"created_at"),
                                            JsonParseUtil.getStr(jsonObject2,"paid_at"),
                                            JsonParseUtil.getStr(jsonObject2,"payment_no"),
                                            JsonParseUtil.getInt(jsonObject2,"learn_teacher_id"),
                                            JsonParseUtil.getStr(jsonObject2,"user_no"),
                                            JsonParseUtil.getStr(jsonObject2,"college_name"),
                                            JsonParseUtil.getStr(jsonObject2,"rank_name"),
                                            JsonParseUtil.getBoolean(jsonObject2,"can_refund"),
                                            JsonParseUtil.getStr(jsonObject2,"goods_type"),
                                            goods,
                                            learnTeacher
                                    );
                                    list.add(dataBean);
                                }
                                // Every first load replaces the list with page 1, so "more"
                                // continues from page 2.
                                page=2;
                                // Only a pull refresh also calls notifyAdapter; the list shown is
                                // the same object either way.
                                if(pullRefresh){
                                    getView().showMyServiceOrder(list);
                                    getView().notifyAdapter();
                                }else {
                                    getView().showMyServiceOrder(list);
                                }

                            }else if(jsonObject.getInt("code")==201){
                                // The view gets null here, not an empty list, and both the list
                                // field and page keep their values.
                                getView().showMyServiceOrder(null);
                            }else if(jsonObject.getInt("code")==401){
                                getView().Request401();
                            }else {
                                ToastUtils.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // A parse failure reports an error and clears the display by passing
                            // null.
                            e.printStackTrace();
                            getView().showErr();
                            getView().showMyServiceOrder(null);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // Unlike a failed "more" request, a failed first load also clears the
                        // display with null, besides calling showErr and stopRefresh.
                        getView().showErr();
                        getView().stopRefresh();
                        getView().showMyServiceOrder(null);
                    }

                    @Override
                    public void onComplete() {
                        getView().stopRefresh();
                    }
                });

    }

    /**
     * Fetches the next page and appends it. For example, after a first load page is 2: a
     * successful call requests page=2, appends its orders and makes page 3, so the next call asks
     * for page 3.
     */
    public void getMyServiceOrderMore(){

        if (!isViewAttached())
            return;

        // page is read when the URL is built, so two calls made before either response arrives
        // both ask for the same page.
        String url = UrlConfig.getMyServiceOrder+"?page="+page;
        String token = SpUtil.getInstance(getView().getContext()).getString("token","");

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

                            // Parsing matches getMyServiceOrder. A 201 on this path does nothing,
                            // so page is unchanged and the next call asks for the same page again.
                            if(jsonObject.getInt("code")==200){
                                JSONObject jsonObject1=new JSONObject(jsonObject.getString("data"));
                                // Items collect in a separate list, so nothing is appended unless
                                // the whole page parses.
                                List<MyServiceOrderBean.DataBeanX.DataBean> listMore=new ArrayList<>();
                                JSONArray jsonArray=new JSONArray(jsonObject1.getString("data"));
                                for(int i=0;i<jsonArray.length();i++){
                                    JSONObject jsonObject2=new JSONObject(jsonArray.get(i).toString());
                                    JSONObject goodsBean=new JSONObject(jsonObject2.getString("goods"));
                                    //goods商品数据
                                    MyServiceOrderBean.DataBeanX.DataBean.GoodsBean goods=new MyServiceOrderBean.DataBeanX.DataBean.GoodsBean(
                                            JsonParseUtil.getInt(goodsBean,"id"),
                                            JsonParseUtil.getStr(goodsBean,"title"),
                                            JsonParseUtil.getStr(goodsBean,"image"),
                                            JsonParseUtil.getStr(goodsBean,"mobile_image"),
                                            JsonParseUtil.getStr(goodsBean,"small_mobile_image"),
                                            JsonParseUtil.getStr(goodsBean,"services")
                                    );
                                    //learnTeacher数据
                                    MyServiceOrderBean.DataBeanX.DataBean.LearnTeacherBean learnTeacher=null;
                                    if(!jsonObject2.isNull("learn_teacher")){
                                        JSONObject learnTeacherBean=new JSONObject(jsonObject2.getString("learn_teacher"));
                                        learnTeacher=new MyServiceOrderBean.DataBeanX.DataBean.LearnTeacherBean(
                                                JsonParseUtil.getInt(learnTeacherBean,"id"),
                                                JsonParseUtil.getStr(learnTeacherBean,"name"),
                                                JsonParseUtil.getStr(learnTeacherBean,"qrcode")
                                        );
                                    }
                                    MyServiceOrderBean.DataBeanX.DataBean dataBean=new MyServiceOrderBean.DataBeanX.DataBean(
                                            JsonParseUtil.getInt(jsonObject2,"id"),
                                            JsonParseUtil.getInt(jsonObject2,"goods_id"),
                                            JsonParseUtil.getInt(jsonObject2,"college_id"),
                                            JsonParseUtil.getInt(jsonObject2,"rank_id"),
                                            JsonParseUtil.getStr(jsonObject2,"order_sn"),
                                            JsonParseUtil.getStr(jsonObject2,"amount"),
                                            JsonParseUtil.getInt(jsonObject2,"status"),
                                            JsonParseUtil.getStr(jsonObject2,"created_at"),
                                            JsonParseUtil.getStr(jsonObject2,"paid_at"),
                                            JsonParseUtil.getStr(jsonObject2,"payment_no"),
                                            JsonParseUtil.getInt(jsonObject2,"learn_teacher_id"),
                                            JsonParseUtil.getStr(jsonObject2,"user_no"),
                                            JsonParseUtil.getStr(jsonObject2,"college_name"),
                                            JsonParseUtil.getStr(jsonObject2,"rank_name"),
                                            JsonParseUtil.getBoolean(jsonObject2,"can_refund"),
                                            JsonParseUtil.getStr(jsonObject2,"goods_type"),
                                            goods,
                                            learnTeacher
                                    );
                                    listMore.add(dataBean);
                                }
                                // A null list means no first load has succeeded. The parsed page
                                // is dropped, page is not advanced and the view is not notified.
                                if(list==null){
                                    return;
                                }
                                list.addAll(listMore);
                                page++;
                                // No list is passed; the new rows were added to the object earlier
                                // given to showMyServiceOrder.
                                getView().notifyAdapter();

                            }else if(jsonObject.getInt("code")==201){

                            }else if(jsonObject.getInt("code")==401){
                                getView().Request401();
                            }else {
                                ToastUtils.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // A parse failure only reports an error; the list and page keep their
                            // previous values.
                            e.printStackTrace();
                            getView().showErr();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // A failed "more" request leaves the rows already shown and only calls
                        // showErr and stopRefresh.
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
