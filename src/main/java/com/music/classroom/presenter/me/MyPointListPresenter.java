/*
 * Loads the user's point-history entries page by page for a MyPointListIView. getMyPointList
 * fetches page 1 into a new list and resets page; getMyPointListMore fetches the stored page and
 * appends to that list. Both parse the nested envelope, where "data" holds an object whose "data"
 * field is the row array. Neither method has a branch for codes other than 200, 201 and 401, so
 * any other code produces no view call from onSuccess.
 */
package com.music.classroom.presenter.me;

import com.music.classroom.bean.me.MyPointListBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.me.MyPointListIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.JsonParseUtil;
import com.music.classroom.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPointListPresenter extends BasePresenter<MyPointListIView> {

    /**
     * Set by getMyPointList and extended in place by getMyPointListMore; null until the first load
     * reaches code 200.
     */
    private List<MyPointListBean.DataBeanX.DataBean> list;
    /**
     * Next page to request. A first load resets it to 2, and each successful append increments it,
     * so the calls go 2, 3, 4 and so on.
     */
    private int page = 2;

    /**
     * 获取我的积分明细
     */
    public void getMyPointList() {
        if (isViewAttached()) {

            String url = UrlConfig.getMyPointList + "?page=1";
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
                            JSONObject dataDtation = new JSONObject(jsonObject.getString("data"));

                            // Unlike the other list presenters, list is replaced before the rows
                            // are parsed. A JSONException part way through leaves it holding only
                            // the rows read so far, while the view is sent null.
                            list = new ArrayList<>();
                            JSONArray jsonArray = new JSONArray(dataDtation.getString("data"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject data = new JSONObject(jsonArray.get(i).toString());

                                MyPointListBean.DataBeanX.DataBean bean = new MyPointListBean.DataBeanX.DataBean(
                                           JsonParseUtil.getStr(data, "created_at")
                                        , JsonParseUtil.getInt(data, "user_id")
                                        , JsonParseUtil.getBoolean(data, "incr")
                                        , JsonParseUtil.getInt(data, "num")
                                        , JsonParseUtil.getInt(data, "source")
                                        , JsonParseUtil.getStr(data, "source_alias"));
                                list.add(bean);
                            }
                            // After page 1 has been reloaded, load-more continues from page 2.
                            page = 2;
                            getView().showPointList(list);
                        } else if (jsonObject.getInt("code") == 201) {
                            // On a 201 code the view gets null, while list still points at the new
                            // empty list, because it is assigned only in the 200 branch.
                            getView().showPointList(null);
                        } else if (jsonObject.getInt("code") == 401){
                            getView().Request401();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A parse error clears the view and also signals an error.
                        getView().showPointList(null);
                        getView().showErr();
                    }
                }

                @Override
                public void onFailure(String msg) {
                    // On first-load failure stopRefresh is not called here, and onComplete below
                    // is empty.
                    getView().showPointList(null);
                    getView().showErr();
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * 获取更多积分明细
     */
    public void getMyPointListMore() {
        if (isViewAttached()) {
            // Example: after one successful load-more, page is 3 and this requests "?page=3".
            String url = UrlConfig.getMyPointList + "?page=" + page;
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
                            JSONObject dataDtation = new JSONObject(jsonObject.getString("data"));

                            List<MyPointListBean.DataBeanX.DataBean> listMore = new ArrayList<>();
                            JSONArray jsonArray = new JSONArray(dataDtation.getString("data"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject data = new JSONObject(jsonArray.get(i).toString());
                                MyPointListBean.DataBeanX.DataBean bean = new MyPointListBean.DataBeanX.DataBean(
                                          JsonParseUtil.getStr(data, "created_at")
                                        , JsonParseUtil.getInt(data, "user_id")
                                        , JsonParseUtil.getBoolean(data, "incr")
                                        , JsonParseUtil.getInt(data, "num")
                                        , JsonParseUtil.getInt(data, "source")
                                        , JsonParseUtil.getStr(data, "source_alias"));
                                listMore.add(bean);
                            }
                            // Rows are only appended after a successful getMyPointList, since list
                            // is null until then. The new rows reach the screen because the view
                            // holds this same list.
                            if (list == null) {
                                return;
                            }
                            list.addAll(listMore);
                            // This advances only after an append. A 201 code, a parse error or a
                            // failure leaves it, so the same page is requested again.
                            page = page + 1;
                            getView().notifyAdapter();
                        } else if (jsonObject.getInt("code") == 201) {
                        } else if (jsonObject.getInt("code") == 401){
                            getView().Request401();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // The rows already shown stay in place; only an error is signalled.
                        getView().showErr();
                    }
                }

                @Override
                public void onFailure(String msg) {
                    // A failed load-more stops the refresh indicator and shows an error without
                    // clearing the rows.
                    getView().stopRefresh();
                    getView().showErr();
                }

                @Override
                public void onComplete() {
                    getView().stopRefresh();
                }
            });
        }
    }
}
