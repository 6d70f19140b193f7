/*
 * Loads a member list page by page for the view and keeps the rows shown so far in the presenter.
 * getAgentMember always asks for page 1 with the given type, builds a new row list and resets the
 * next-page counter. getAgentMemberMore then asks for the page in that counter, appends what comes
 * back to the same list and advances the counter. The view only ever receives the list object
 * once, from getAgentMember, so later pages reach the screen through notifyAdapter. getAgentMember
 * must therefore succeed first for load-more to have any effect.
 */
package com.music.classroom.presenter.agent;

import com.music.classroom.bean.agent.AgentMemberBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.agent.AgentMemberIView;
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

public class AgentMemberPresenter extends BasePresenter<AgentMemberIView> {
    /**
     * Null until the first code-200 reply to getAgentMember. After that it is the same object that
     * was passed to showMemberList, and getAgentMemberMore only appends to it and calls
     * notifyAdapter, handing nothing new to the view.
     */
    private List<AgentMemberBean.DataBeanX.DataBean> list;
    /**
     * Number of the next page that load-more will request. It starts at 2 because getAgentMember
     * always fetches page 1 itself.
     */
    private int page = 2;

    /**
     * isRefresh does not change what is requested. It only decides whether notifyAdapter is called
     * after showMemberList, and both paths hand over the new list.
     */
    public void getAgentMember(final boolean isRefresh, String type) {
        if (isViewAttached()) {
            // The page number is fixed at 1 here. Paging beyond it is driven only by the page
            // field in getAgentMemberMore.
            String url = UrlConfig.getAgentMember + "?type=" + type + "&page=" + 1;
            // The token comes from local storage, and an empty string is sent when none has been
            // saved.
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
                                // Code 200 parses and shows the rows. Code 201 hands the view null
                                // instead of a list. Any other code only shows the server's msg
                                // text as a toast, leaving list and page unchanged.
                                if (jsonObject.getInt("code") == 200) {
                                    // data is read back as a string and parsed again, so it must
                                    // be a JSON object holding its own data array of rows.
                                    JSONObject dataResponseJson = new JSONObject(jsonObject.getString("data"));
                                    // A fresh list each time, so the rows from earlier load-more
                                    // calls are dropped rather than kept. It replaces the field
                                    // only once the whole page has parsed.
                                    List<AgentMemberBean.DataBeanX.DataBean> list = new ArrayList<>();
                                    JSONArray dataJsonArray = new JSONArray(dataResponseJson.getString("data"));
                                    for (int i = 0; i < dataJsonArray.length(); i++) {
                                        JSONObject dataItemJson = new JSONObject(dataJsonArray.get(i).toString());
                                        AgentMemberBean.DataBeanX.DataBean bean = new AgentMemberBean.DataBeanX.DataBean(JsonParseUtil.getInt(dataItemJson, "id"),
                                                JsonParseUtil.getStr(dataItemJson, "user_no"),
                                                JsonParseUtil.getStr(dataItemJson, "name"),
                                                JsonParseUtil.getStr(dataItemJson, "avatar"),
                                                JsonParseUtil.getStr(dataItemJson, "phone"),
                                                JsonParseUtil.getStr(dataItemJson, "released_at"));
                                        list.add(bean);
                                    }
                                    AgentMemberPresenter.this.list = list;
                                    // After a fresh page 1 the next load-more must ask for page 2.
                                    // This holds even if earlier load-mores had pushed page to,
                                    // for example, 5.
                                    page = 2;
                                    if (isRefresh) {
                                        getView().showMemberList(list);
                                        getView().notifyAdapter();
                                    } else {
                                        getView().showMemberList(list);
                                    }
                                } else if (jsonObject.getInt("code") == 201) {
                                    // The view gets null on 201 rather than an empty list, while
                                    // list and page keep their earlier values.
                                    getView().showMemberList(null);
                                } else {
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                // A parse error is logged and reported through showErr, and
                                // list and page stay as they were.
                                e.printStackTrace();
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            // A failed request reports the error and ends the refresh indicator
                            // here. onComplete also calls stopRefresh, so the view can receive it
                            // twice.
                            getView().showErr();
                            getView().stopRefresh();
                        }

                        @Override
                        public void onComplete() {
                            // Runs after the success handling, so the refresh indicator stops
                            // whatever code came back.
                            getView().stopRefresh();
                        }
                    });
        }
    }

    /**
     * Requests the page held in page and appends the result to list. Until an earlier successful
     * getAgentMember has created list, the page is dropped.
     */
    public void getAgentMemberMore(String type) {
        if (isViewAttached()) {
            // Example: after getAgentMember succeeds, page is 2, so this asks for page 2. When
            // that succeeds page becomes 3, and the next call asks for page 3.
            String url = UrlConfig.getAgentMember + "?type=" + type + "&page=" + page;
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
                                // Only code 200 can change state. Code 201 does nothing at all, so
                                // the load-more ends without a toast and page stays where it was.
                                if (jsonObject.getInt("code") == 200) {
                                    JSONObject dataResponseJson = new JSONObject(jsonObject.getString("data"));
                                    List<AgentMemberBean.DataBeanX.DataBean> listMore = new ArrayList<>();
                                    JSONArray dataJsonArray = new JSONArray(dataResponseJson.getString("data"));
                                    for (int i = 0; i < dataJsonArray.length(); i++) {
                                        JSONObject dataItemJson = new JSONObject(dataJsonArray.get(i).toString());
                                        AgentMemberBean.DataBeanX.DataBean bean = new AgentMemberBean.DataBeanX.DataBean(JsonParseUtil.getInt(dataItemJson, "id"),
                                                JsonParseUtil.getStr(dataItemJson, "user_no"),
                                                JsonParseUtil.getStr(dataItemJson, "name"),
                                                JsonParseUtil.getStr(dataItemJson, "avatar"),
                                                JsonParseUtil.getStr(dataItemJson, "phone"),
                                                JsonParseUtil.getStr(dataItemJson, "released_at"));
                                        listMore.add(bean);
                                    }
                                    // page advances only when rows were actually appended. A page
                                    // dropped because list is still null is therefore requested
                                    // again on the next call.
                                    if (list != null) {
                                        page++;
                                        list.addAll(listMore);
                                        getView().notifyAdapter();
                                    }
                                } else if (jsonObject.getInt("code") == 201) {

                                } else {
                                    // For any other code page is not advanced, so the same page is
                                    // requested again next time.
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A parse failure leaves both list and page untouched.
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            // Like getAgentMember, a failure stops the refresh here and again in
                            // onComplete.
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
