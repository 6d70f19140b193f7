/*
 * Loads paged sales-detail rows for one id from the server and feeds them to a
 * SaleDetailListIView. getSaleDetailList always requests page 1, parses every row into a bean,
 * stores the resulting list and hands it to the view. getSaleDetailListMore fetches the page held
 * in the page counter and appends its rows to that same stored list, then asks the view to redraw.
 * Both methods share the list and page fields, so a first-page load must succeed before load-more
 * has anything to extend. Both send the saved token through the GetHeadModel request model and
 * stop the view's refresh indicator when done.
 */
package com.music.classroom.presenter.agent;

import com.music.classroom.bean.agent.SaleDetailListBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.agent.SaleDetailListIView;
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
 * description：代理中心 - 销售明细列表
 */
public class SaleDetailListPresenter extends BasePresenter<SaleDetailListIView> {
    /**
     * Set only by a successful first-page load and extended in place by load-more, which then
     * calls notifyAdapter instead of passing a new list. It stays null until the first load
     * succeeds.
     */
    private List<SaleDetailListBean.DataBeanX.DataBean> list;
    /**
     * Next page number for load-more. It starts at 2 because page 1 comes from the first load.
     * Each successful first load resets it to 2 and each successful load-more raises it by one, so
     * load, more, more requests pages 1, 2 and 3 in turn.
     */
    private int page = 2;

    /**
     * Loads page 1 for the given id, which is appended straight after the base URL with no
     * separator; id 7 gives getSaleDetailList + "7?page=1". isRefresh only decides whether
     * notifyAdapter follows showSaleDetailList. Nothing happens when no view is attached.
     */
    public void getSaleDetailList(boolean isRefresh,int id) {
        if (isViewAttached()) {
            String strUrl = UrlConfig.getSaleDetailList + id + "?page=" + 1;
            // Token comes from shared preferences, and an empty string is sent when none is saved.
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.GetHeadModel")
                    .url(strUrl)
                    .token(token)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onSuccess(String data) {
                            try {
                                // The body must be an object with an integer "code", a "msg"
                                // string and a "data" object whose own "data" field holds the row
                                // array. A missing code throws and ends in the catch block.
                                JSONObject jsonObject = new JSONObject(data);
                                int code = jsonObject.getInt("code");
                                if (code == 200) {
                                    String string = jsonObject.getString("data");
                                    JSONObject jsonObject1 = new JSONObject(string);
                                    // A new list object is made on each first-page load instead of
                                    // clearing the old one, so the view gets a fresh instance
                                    // every time. It replaces the field only once the whole page
                                    // has parsed.
                                    List<SaleDetailListBean.DataBeanX.DataBean> list = new ArrayList<>();
                                    JSONArray jsonArray = new JSONArray(jsonObject1.getString("data"));
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // Each element is turned back into text and parsed again
                                        // as an object, so one non-object element throws and the
                                        // whole page is dropped.
                                        JSONObject object = new JSONObject(jsonArray.get(i).toString());
                                        // Row fields are read through JsonParseUtil in the order
                                        // the bean constructor takes them, so keep that order when
                                        // the bean changes.
                                        SaleDetailListBean.DataBeanX.DataBean oneData = new SaleDetailListBean.DataBeanX.DataBean(
                                                JsonParseUtil.getInt(object,"id"),
                                                JsonParseUtil.getStr(object,"from_type"),
                                                JsonParseUtil.getInt(object,"relate_id"),
                                                JsonParseUtil.getStr(object,"title"),
                                                JsonParseUtil.getStr(object,"name"),
                                                JsonParseUtil.getStr(object,"avatar"),
                                                JsonParseUtil.getStr(object,"phone"),
                                                JsonParseUtil.getStr(object,"amount"),
                                                JsonParseUtil.getInt(object,"one_fenxiao_id"),
                                                JsonParseUtil.getStr(object,"created_at"),
                                                JsonParseUtil.getStr(object,"fenxiao_name"));
                                        list.add(oneData);
                                    }
                                    SaleDetailListPresenter.this.list = list;
                                    // Resets the counter so that load-more after a reload
                                    // continues from page 2, not from where the old list had
                                    // reached.
                                    page = 2;
                                    // Both branches hand the list to the view, and a refresh also
                                    // tells the adapter to redraw.
                                    if (isRefresh) {
                                        getView().showSaleDetailList(list);
                                        getView().notifyAdapter();
                                    } else {
                                        getView().showSaleDetailList(list);
                                    }
                                } else if (code == 201) {
                                    // Code 201 passes null instead of a list, and the stored list
                                    // and page counter keep their old values.
                                    getView().showSaleDetailList(null);
                                } else {
                                    // Any other code shows the server's msg as a toast. A missing
                                    // msg throws and is reported through showErr.
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                // A malformed body or a missing field is logged and reported
                                // through showErr.
                                e.printStackTrace();
                                getView().showErr();
                            }

                        }

                        @Override
                        public void onFailure(String e) {
                            // A transport failure reports an error and stops the refresh indicator
                            // here, as onComplete does after a response.
                            getView().showErr();
                            getView().stopRefresh();
                        }

                        @Override
                        public void onComplete() {
                            // Stops the refresh indicator after a response, whatever its code.
                            getView().stopRefresh();
                        }
                    });
        }
    }

    /**
     * Requests page `page` for the same id and appends it to the stored list. The counter moves
     * only when a response succeeds, so two calls made before the first one returns both request
     * the same page.
     */
    public void getSaleDetailListMore(int id) {
        if (isViewAttached()) {
            String strUrl = UrlConfig.getSaleDetailList + id + "?page=" + page;
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.GetHeadModel")
                    .url(strUrl)
                    .token(token)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onSuccess(String data) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                int code = jsonObject.getInt("code");
                                if (code == 200) {
                                    String string = jsonObject.getString("data");
                                    JSONObject jsonObject1 = new JSONObject(string);
                                    List<SaleDetailListBean.DataBeanX.DataBean> listMore = new ArrayList<>();
                                    JSONArray jsonArray = new JSONArray(jsonObject1.getString("data"));
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = new JSONObject(jsonArray.get(i).toString());
                                        SaleDetailListBean.DataBeanX.DataBean oneData = new SaleDetailListBean.DataBeanX.DataBean(
                                                JsonParseUtil.getInt(object,"id"),
                                                JsonParseUtil.getStr(object,"from_type"),
                                                JsonParseUtil.getInt(object,"relate_id"),
                                                JsonParseUtil.getStr(object,"title"),
                                                JsonParseUtil.getStr(object,"name"),
                                                JsonParseUtil.getStr(object,"avatar"),
                                                JsonParseUtil.getStr(object,"phone"),
                                                JsonParseUtil.getStr(object,"amount"),
                                                JsonParseUtil.getInt(object,"one_fenxiao_id"),
                                                JsonParseUtil.getStr(object,"created_at"),
                                                JsonParseUtil.getStr(object,"fenxiao_name"));
                                        listMore.add(oneData);
                                    }
                                    // Without a first load there is no list to extend. The parsed
                                    // rows are discarded, page stays, and the view is not
                                    // notified.
                                    if (list == null) {
                                        return;
                                    }
                                    list.addAll(listMore);
                                    // The counter advances only after the rows are appended, so a
                                    // failed or rejected response makes the next call ask for the
                                    // same page again.
                                    page++;
                                    getView().notifyAdapter();
                                }else if(code!=201){
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String e) {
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
