/*
 * Loads the user's message list a page at a time and feeds it to a MessageIView. getMessageList
 * always asks for page 1, keeps the parsed items in the list field and resets the page counter.
 * getMessageListMore asks for the page the counter names and appends the result to that stored
 * list, then calls notifyAdapter. The two methods share the list and page fields, so a first-page
 * load must succeed before any later page is kept. Each item is built from id and created_time
 * plus a nested data object holding content and user_id.
 */
package com.music.classroom.presenter.me;

import com.music.classroom.bean.me.MessageBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.me.MessageIView;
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

public class MessageListPresenter extends BasePresenter<MessageIView> {
    /**
     * Holds the items from the last successful first-page load and is appended to by
     * getMessageListMore; it stays null until getMessageList first succeeds.
     */
    private List<MessageBean.DataBeanXX.DataBeanX> list;
    /**
     * The next page to request. It starts at 2 because getMessageList always loads page 1. After a
     * refresh it is 2; one successful load-more fetches page 2 and sets it to 3.
     */
    private int page = 2;

    /**
     * isRefresh only decides whether notifyAdapter is called after the list is handed over.
     */
    public void getMessageList(final boolean isRefresh) {
        if (isViewAttached()) {
            String url = UrlConfig.getMessage + "page=1";
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.GetHeadModel").url(url).token(token).execute(new BaseCallback<String>() {
                @Override
                public void onBefore() {
                }

                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject json = new JSONObject(response);
                        if (json.getInt("code") == 200) {
                            // The reply's data field is an object whose own data field holds the
                            // message array, so two levels are parsed.
                            JSONObject obj = new JSONObject(json.getString("data"));
                            MessageBean.DataBeanXX.DataBeanX.DataBean dataBean;
                            MessageBean.DataBeanXX.DataBeanX dataBeanX;
                            JSONArray dataArr;
                            JSONObject elements, dataObj;
                            List<MessageBean.DataBeanXX.DataBeanX> list = new ArrayList<>();
                            dataArr = new JSONArray(obj.getString("data"));
                            for (int i = 0; i < dataArr.length(); i++) {
                                elements = new JSONObject(dataArr.get(i).toString());
                                // Every element must carry a nested data object; if one is
                                // missing, a JSONException drops the whole page and the view gets
                                // showErr and null.
                                dataObj = new JSONObject(elements.getString("data"));
                                dataBean = new MessageBean.DataBeanXX.DataBeanX.DataBean(JsonParseUtil.getStr(dataObj, "content"), JsonParseUtil.getInt(dataObj, "user_id"));
                                dataBeanX = new MessageBean.DataBeanXX.DataBeanX(JsonParseUtil.getStr(elements, "id"), dataBean, JsonParseUtil.getStr(elements, "created_time"));
                                list.add(dataBeanX);
                            }
                            // The field is set to the same list object that is passed to the view
                            // below, and getMessageListMore later appends to this object.
                            MessageListPresenter.this.list = list;
                            // A refresh restarts paging, so the next load-more asks for page 2
                            // again.
                            page = 2;
                            if (isRefresh) {
                                getView().ShowMyCollectionList(list);
                                getView().notifyAdapter();
                            } else {
                                getView().ShowMyCollectionList(list);
                            }
                        } else if (json.getInt("code") == 401) {
                            getView().Request401();
                        } else if (json.getInt("code") == 201) {
                            // Code 201 hands the view null instead of an empty list.
                            getView().ShowMyCollectionList(null);
                        } else {
                            ToastUtils.show(json.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        getView().showErr();
                        // After a parse error the view also gets null, as on code 201 and in
                        // onFailure.
                        getView().ShowMyCollectionList(null);
                    }
                }

                @Override
                public void onFailure(String error) {
                    // A failure also hides loading and stops the refresh here, while onComplete
                    // below only hides loading.
                    getView().showErr();
                    getView().ShowMyCollectionList(null);
                    getView().hideLoading();
                    getView().stopRefresh();
                }

                @Override
                public void onComplete() {
                    getView().hideLoading();
                }
            });
        }
    }

    /**
     * Uses the shared page counter and does not reset the stored list; call getMessageList first.
     */
    public void getMessageListMore() {
        if (isViewAttached()) {
            String url = UrlConfig.getMessage + "page=" + page;
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.GetHeadModel").url(url).token(token).execute(new BaseCallback<String>() {
                @Override
                public void onBefore() {
                }

                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject json = new JSONObject(response);
                        if (json.getInt("code") == 200) {
                            JSONObject obj = new JSONObject(json.getString("data"));
                            MessageBean.DataBeanXX.DataBeanX.DataBean dataBean;
                            MessageBean.DataBeanXX.DataBeanX dataBeanX;
                            JSONArray dataArr;
                            JSONObject elements, dataObj;
                            List<MessageBean.DataBeanXX.DataBeanX> list = new ArrayList<>();
                            dataArr = new JSONArray(obj.getString("data"));
                            for (int i = 0; i < dataArr.length(); i++) {
                                elements = new JSONObject(dataArr.get(i).toString());
                                dataObj = new JSONObject(elements.getString("data"));
                                dataBean = new MessageBean.DataBeanXX.DataBeanX.DataBean(JsonParseUtil.getStr(dataObj, "content"), JsonParseUtil.getInt(dataObj, "user_id"));
                                dataBeanX = new MessageBean.DataBeanXX.DataBeanX(JsonParseUtil.getStr(elements, "id"), dataBean, JsonParseUtil.getStr(elements, "created_time"));
                                list.add(dataBeanX);
                            }
                            // If no first page has been stored yet, the parsed page is thrown away
                            // and page is not advanced.
                            if (MessageListPresenter.this.list == null) {
                                return;
                            }
                            MessageListPresenter.this.list.addAll(list);
                            getView().notifyAdapter();
                            // page only advances after a successful append, so a 201, another
                            // error code, a parse error or a failure makes the next call ask for
                            // the same page again.
                            page = page + 1;
                        } else if (json.getInt("code") == 401) {
                            getView().Request401();
                        } else if (json.getInt("code") == 201) {

                        } else {
                            ToastUtils.show(json.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        getView().showErr();
                    }
                }

                @Override
                public void onFailure(String error) {
                    getView().showErr();
                    getView().hideLoading();
                    getView().stopRefresh();
                }

                @Override
                public void onComplete() {
                    // Stops the refresh indicator on completion; hideLoading is only called here
                    // in onFailure.
                    getView().stopRefresh();
                }
            });
        }
    }
}
