/*
 * Loads a paged list of records for a user and rank and keeps the rows in a list that is shared
 * with the view. getZhenTiList always fetches page 1, replaces list with a new ArrayList and
 * passes it to showList. getZhenTiListMore fetches the page number held in page, appends the rows
 * to that same list, calls notifyAdapter and advances page. Load-more therefore needs a successful
 * first load, because it extends the list instance the view received. Both requests call
 * stopRefresh in onFailure and in onComplete.
 */
package com.music.classroom.presenter.me;

import com.music.classroom.bean.me.ZhenTiStudentErrorBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.me.ZhenTiStudentErrorIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.music.classroom.utils.JsonParseUtil.getInt;
import static com.music.classroom.utils.JsonParseUtil.getStr;

public class ZhenTiStudentErrorPresenter extends BasePresenter<ZhenTiStudentErrorIView> {
    /**
     * Next page to request on load-more. It starts at 2 because the first load always asks for
     * page 1. A refreshing first load resets it to 2, and each successful load-more adds one, so
     * it goes 2, then 3 after one more page.
     */
    private int page = 2;
    /**
     * Rows handed to the view. It stays null until the first load succeeds, is replaced on every
     * successful first load, and is extended in place by load-more.
     */
    private List<ZhenTiStudentErrorBean.DataBeanX.DataBean> list;

    /**
     * isRefresh only decides whether page is reset and notifyAdapter is called; the URL asks for
     * page 1 either way.
     */
    public void getZhenTiList(boolean isRefresh, String userId, String rankId) {
        if (!isViewAttached()) return;

        // Page 1 is fixed here, so a first load drops any pages added by getZhenTiListMore.
        String url = UrlConfig.getZhenTiStudentList + "user_id=" + userId + "&rank_id=" + rankId + "&page=" + 1;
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
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("code") == 200) {
                                JSONObject jo = new JSONObject(jsonObject.getString("data"));
                                // The outer "data" object wraps a second "data" field that holds
                                // the array of rows.
                                JSONArray array = new JSONArray(jo.getString("data"));
                                // A new list object is assigned, so the view must use the one
                                // passed to showList; the previous list object is left untouched.
                                list = new ArrayList<>();
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObjectItem = new JSONObject(array.get(i).toString());

                                    ZhenTiStudentErrorBean.DataBeanX.DataBean dataBean = new ZhenTiStudentErrorBean.DataBeanX.DataBean(getInt(jsonObjectItem, "id"), getStr(jsonObjectItem, "created_at"), getInt(jsonObjectItem, "score")
                                            , getInt(jsonObjectItem, "err_num"), getInt(jsonObjectItem, "time"));

                                    list.add(dataBean);
                                }

                                // Without isRefresh, page keeps its value. For example, after two
                                // load-mores page is 4, a non-refresh call shows page 1 again, and
                                // the next load-more then asks for page 4.
                                if (isRefresh) {
                                    page = 2;
                                    getView().showList(list);
                                    getView().notifyAdapter();
                                } else {
                                    getView().showList(list);
                                }

                            } else {
                                ToastUtils.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            getView().showErr();
                        }

                    }

                    // A transport failure reports the error and stops the refresh, and list and
                    // page stay unchanged.
                    @Override
                    public void onFailure(String response) {
                        getView().showErr();
                        getView().stopRefresh();
                    }

                    @Override
                    public void onComplete() {
                        getView().stopRefresh();
                    }
                });
    }



    public void getZhenTiListMore(String userId, String rankId) {
        if (!isViewAttached()) return;

        // Uses the current page, for example 2 right after a first load.
        String url = UrlConfig.getZhenTiStudentList + "user_id=" + userId + "&rank_id=" + rankId + "&page=" + page;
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
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("code") == 200) {
                                JSONObject jo = new JSONObject(jsonObject.getString("data"));
                                JSONArray array = new JSONArray(jo.getString("data"));

                                List<ZhenTiStudentErrorBean.DataBeanX.DataBean> listMore = new ArrayList<>();
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObjectItem = new JSONObject(array.get(i).toString());

                                    ZhenTiStudentErrorBean.DataBeanX.DataBean dataBean = new ZhenTiStudentErrorBean.DataBeanX.DataBean(getInt(jsonObjectItem, "id"), getStr(jsonObjectItem, "created_at"), getInt(jsonObjectItem, "score")
                                            , getInt(jsonObjectItem, "err_num"), getInt(jsonObjectItem, "time"));

                                    listMore.add(dataBean);
                                }
                                // Before any successful first load there is no list to extend, so
                                // the fetched rows are dropped and page stays the same.
                                if (list == null) return;
                                // Rows are appended to the instance the view got from showList,
                                // and notifyAdapter then tells the view the list has changed.
                                list.addAll(listMore);
                                getView().notifyAdapter();
                                // page advances only after a 200 reply, even one with no rows, so
                                // a failed or non-200 reply retries the same page next time.
                                page++;
                            } else if (jsonObject.getInt("code") == 201) {
                                // code 201 shows no message
                            } else {
                                // Codes other than 200 and 201 toast the server's message and
                                // leave page unchanged.
                                ToastUtils.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // A parse error is logged and reported through showErr. page is not
                            // advanced, and the list keeps its earlier rows.
                            e.printStackTrace();
                            getView().showErr();
                        }

                    }

                    @Override
                    public void onFailure(String response) {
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
