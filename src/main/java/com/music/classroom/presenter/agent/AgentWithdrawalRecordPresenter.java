/*
 * Shows the user's withdrawal records page by page and keeps the loaded rows in the presenter.
 * getWithdrawalRecord always requests page 1, builds a new list, stores it, resets the page
 * counter and hands the list to the view. getWithdrawalRecordMore requests the page in the counter
 * and appends the rows to the stored list. Only then does it advance the counter and call
 * notifyAdapter. Because later pages reach the screen through that same list object, a successful
 * first-page load has to come before any load-more for it to take effect.
 */
package com.music.classroom.presenter.agent;

import com.music.classroom.bean.agent.AgentWithdrawalRecordBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.agent.AgentWithdrawalRecordIView;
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

public class AgentWithdrawalRecordPresenter extends BasePresenter<AgentWithdrawalRecordIView> {
    /**
     * Null until the first code-200 first-page reply. Afterwards it is the object given to
     * showAgentWithdrawalRecord, and load-more only appends to it.
     */
    private List<AgentWithdrawalRecordBean.DataBeanX.DataBean> list;
    /**
     * Next page that load-more will request. It starts at 2 since the first-page call always asks
     * for page 1.
     */
    private int page = 2;

    /**
     * isRefresh only adds a notifyAdapter call after the list is shown. The request and the
     * parsing are the same either way.
     */
    public void getWithdrawalRecord(final boolean isRefresh) {
        if (isViewAttached()) {
            // The page is fixed at 1 for this call, and no filter parameter is sent.
            String url = UrlConfig.getWithdrawalRecord + "?page=" + 1;
            // An empty token is sent when none has been saved.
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
                                // Code 200 stores and shows the rows. Code 201 shows null. Other
                                // codes only toast msg and leave list and page as they were.
                                if (jsonObject.getInt("code") == 200) {
                                    // data is turned back into a string and reparsed. It has to be
                                    // an object whose own data field is the array of records.
                                    JSONObject dataResponseJson = new JSONObject(jsonObject.getString("data"));
                                    // A new list on every first-page load, so rows appended by
                                    // earlier load-mores are dropped. It replaces the field only
                                    // once the whole page has parsed.
                                    List<AgentWithdrawalRecordBean.DataBeanX.DataBean> list = new ArrayList<>();
                                    JSONArray dataJsonArray = new JSONArray(dataResponseJson.getString("data"));
                                    for (int i = 0; i < dataJsonArray.length(); i++) {
                                        JSONObject dataItemJson = new JSONObject(dataJsonArray.get(i).toString());
                                        // Fifteen fields per record. id, user_id, fenxiao_id and
                                        // status are read as ints, and the rest, including every
                                        // money amount and rate, as strings, in the order the
                                        // constructor takes them.
                                        AgentWithdrawalRecordBean.DataBeanX.DataBean bean = new AgentWithdrawalRecordBean.DataBeanX.DataBean(JsonParseUtil.getInt(dataItemJson, "id"),
                                                JsonParseUtil.getStr(dataItemJson, "withdraw_no"),
                                                JsonParseUtil.getInt(dataItemJson, "user_id"),
                                                JsonParseUtil.getInt(dataItemJson, "fenxiao_id"),
                                                JsonParseUtil.getStr(dataItemJson, "withdraw_type"),
                                                JsonParseUtil.getStr(dataItemJson, "money"),
                                                JsonParseUtil.getStr(dataItemJson, "withdraw_rate"),
                                                JsonParseUtil.getStr(dataItemJson, "withdraw_rate_money"),
                                                JsonParseUtil.getStr(dataItemJson, "real_money"),
                                                JsonParseUtil.getInt(dataItemJson, "status"),
                                                JsonParseUtil.getStr(dataItemJson, "refuse_reason"),
                                                JsonParseUtil.getStr(dataItemJson, "payment_time"),
                                                JsonParseUtil.getStr(dataItemJson, "transfer_no"),
                                                JsonParseUtil.getStr(dataItemJson, "created_at"),
                                                JsonParseUtil.getStr(dataItemJson, "updated_at"));
                                        list.add(bean);
                                    }
                                    AgentWithdrawalRecordPresenter.this.list = list;
                                    // The next load-more then asks for page 2. For example, if
                                    // page had reached 4 before this reload, it drops back to 2.
                                    page = 2;
                                    // Both branches pass the new list to the view. A refresh
                                    // additionally calls notifyAdapter.
                                    if (isRefresh) {
                                        getView().showAgentWithdrawalRecord(list);
                                        getView().notifyAdapter();
                                    } else {
                                        getView().showAgentWithdrawalRecord(list);
                                    }
                                } else if (jsonObject.getInt("code") == 201) {
                                    // An empty result reaches the view as null, not as an empty
                                    // list.
                                    getView().showAgentWithdrawalRecord(null);
                                } else {
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                // A parse error is logged and reported through showErr, and
                                // leaves list and page as they were.
                                e.printStackTrace();
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            // The refresh indicator is stopped here and again in onComplete, so it
                            // stops whether or not the request succeeds.
                            getView().showErr();
                            getView().stopRefresh();
                        }

                        @Override
                        public void onComplete() {
                            // Runs after onSuccess, so the indicator stops for every reply code.
                            getView().stopRefresh();
                        }
                    });
        }
    }

    /**
     * Requests the page held in page and appends the result to list. While list is null the parsed
     * page is thrown away, and page does not move.
     */
    public void getWithdrawalRecordMore() {
        if (isViewAttached()) {
            // Example: after a successful first-page load page is 2. A successful call here
            // fetches page 2 and sets page to 3, so the next call fetches page 3.
            String url = UrlConfig.getWithdrawalRecord + "?page=" + page;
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
                                // Only code 200 changes anything. Code 201 does nothing at all, so
                                // the load-more ends with no toast and page unchanged, and other
                                // codes only toast msg.
                                if (jsonObject.getInt("code") == 200) {
                                    JSONObject dataResponseJson = new JSONObject(jsonObject.getString("data"));
                                    // The rows are collected separately and appended only once the
                                    // whole page has parsed. A parse error part-way therefore adds
                                    // nothing.
                                    List<AgentWithdrawalRecordBean.DataBeanX.DataBean> listMore = new ArrayList<>();
                                    JSONArray dataJsonArray = new JSONArray(dataResponseJson.getString("data"));
                                    for (int i = 0; i < dataJsonArray.length(); i++) {
                                        JSONObject dataItemJson = new JSONObject(dataJsonArray.get(i).toString());
                                        AgentWithdrawalRecordBean.DataBeanX.DataBean bean = new AgentWithdrawalRecordBean.DataBeanX.DataBean(JsonParseUtil.getInt(dataItemJson, "id"),
                                                JsonParseUtil.getStr(dataItemJson, "withdraw_no"),
                                                JsonParseUtil.getInt(dataItemJson, "user_id"),
                                                JsonParseUtil.getInt(dataItemJson, "fenxiao_id"),
                                                JsonParseUtil.getStr(dataItemJson, "withdraw_type"),
                                                JsonParseUtil.getStr(dataItemJson, "money"),
                                                JsonParseUtil.getStr(dataItemJson, "withdraw_rate"),
                                                JsonParseUtil.getStr(dataItemJson, "withdraw_rate_money"),
                                                JsonParseUtil.getStr(dataItemJson, "real_money"),
                                                JsonParseUtil.getInt(dataItemJson, "status"),
                                                JsonParseUtil.getStr(dataItemJson, "refuse_reason"),
                                                JsonParseUtil.getStr(dataItemJson, "payment_time"),
                                                JsonParseUtil.getStr(dataItemJson, "transfer_no"),
                                                JsonParseUtil.getStr(dataItemJson, "created_at"),
                                                JsonParseUtil.getStr(dataItemJson, "updated_at"));
                                        listMore.add(bean);
                                    }
                                    // Without an earlier first-page list there is nowhere to
                                    // append to, and the view holds no list to refresh.
                                    if (list != null) {
                                        // page advances only together with a successful append. A
                                        // page that was dropped or rejected is requested again on
                                        // the next call.
                                        page++;
                                        list.addAll(listMore);
                                        getView().notifyAdapter();
                                    }
                                } else if (jsonObject.getInt("code") == 201) {

                                } else {
                                    // page is not advanced here, so the same page is tried again
                                    // next time.
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A parse error keeps list and page as they were.
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            // Network failure reports showErr and stops the refresh indicator.
                            // onComplete stops it again.
                            getView().showErr();
                            getView().stopRefresh();
                        }

                        @Override
                        public void onComplete() {
                            // Stops the indicator after every reply, including code 201 and parse
                            // errors.
                            getView().stopRefresh();
                        }
                    });
        }
    }
}
