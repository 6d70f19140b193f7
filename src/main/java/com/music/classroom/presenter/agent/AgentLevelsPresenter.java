/*
 * Loads the paged list of agent levels for the attached view. getAgentLevels always fetches page
 * 1, stores the parsed rows in the list field and hands that list to the view; getAgentLevelsMore
 * fetches the page held in page and appends its rows to that same list, so the view's adapter sees
 * them once notifyAdapter is called. The shared list and page counter tie the two together, and a
 * successful refresh resets page to 2. Both requests carry the stored token through a
 * GET_HEAD_REQUEST model and end in stopRefresh.
 */
package com.music.classroom.presenter.agent;

import com.music.classroom.bean.agent.AgentLevelsBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.agent.AgentLevelsIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.model.base.ModelToken;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.JsonParseUtil;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgentLevelsPresenter extends BasePresenter<AgentLevelsIView> {
    /**
     * Rows shown by the view; replaced on each successful refresh, grown in place by loading more,
     * and null until the first refresh succeeds.
     */
    private List<AgentLevelsBean.DataBeanX.DataBean> list;
    /**
     * Next page to request when loading more; page 1 always comes from the refresh.
     */
    private int page = 2;

    /**
     * isRefresh only decides whether notifyAdapter follows showAgentLevels; the request and
     * parsing are the same either way.
     */
    public void getAgentLevels(boolean isRefresh) {
        if (isViewAttached()) {
            //获取url
            String url = UrlConfig.getAgentLevels + "?page=" + 1;
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            // The first page is requested by a fixed page=1 query, whatever page currently holds.
            DataModel.request(ModelToken.GET_HEAD_REQUEST)
                    //设置url
                    .url(url)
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
                                    // The reply nests the rows: the outer data is an object whose
                                    // own data field holds the array of levels.
                                    JSONObject dataObject = new JSONObject(jsonObject.getString("data"));
                                    // A new list replaces the old one once the whole page has
                                    // parsed, so the view is handed the new reference each time.
                                    List<AgentLevelsBean.DataBeanX.DataBean> list = new ArrayList<>();
                                    JSONArray jsonArray = new JSONArray(dataObject.getString("data"));
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // Each element is turned back into text and reparsed, so
                                        // an element that is not a JSON object throws and aborts
                                        // the whole page.
                                        JSONObject object = new JSONObject(jsonArray.get(i).toString());
                                        // Eight values are passed by position to the DataBean
                                        // constructor; id and is_staff are ints, the rest strings.
                                        AgentLevelsBean.DataBeanX.DataBean bean = new AgentLevelsBean.DataBeanX.DataBean(JsonParseUtil.getInt(object, "id"),
                                                JsonParseUtil.getStr(object, "title"),
                                                JsonParseUtil.getStr(object, "level_num"),
                                                JsonParseUtil.getStr(object, "rate"),
                                                JsonParseUtil.getStr(object, "two_rate"),
                                                JsonParseUtil.getStr(object, "three_rate"),
                                                JsonParseUtil.getInt(object, "is_staff"),
                                                JsonParseUtil.getStr(object, "created_at"));
                                        list.add(bean);
                                    }
                                    AgentLevelsPresenter.this.list = list;
                                    // Resetting page lets the next load-more ask for the page
                                    // after the one just shown, e.g. if page had reached 5, a
                                    // refresh sets it to 2 and the next load-more asks for page 2
                                    // again.
                                    page = 2;
                                    // When isRefresh is false the view only receives the list,
                                    // with no notifyAdapter call.
                                    if (isRefresh) {
                                        getView().showAgentLevels(list);
                                        getView().notifyAdapter();
                                    } else {
                                        getView().showAgentLevels(list);
                                    }
                                } else if (code == 201) {
                                    // 暂无数据
                                    getView().showAgentLevels(null);
                                } else {
                                    // Besides 200 and the 201 case above, which hands the view
                                    // null rather than an empty list, any code only toasts msg,
                                    // leaving list and page as they were.
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A parse failure leaves list and page unchanged and shows the
                                // error.
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String errMsg) {
                            getView().showErr();
                            // stopRefresh is called here directly, besides the call in onComplete.
                            getView().stopRefresh();
                        }

                        @Override
                        public void onComplete() {
                            getView().stopRefresh();
                        }
                    });
        }
    }

    /**
     * Loads the next page named by page and, on success, appends its rows to the list from the
     * last refresh; with no view attached nothing is sent.
     */
    public void getAgentLevelsMore() {
        if (isViewAttached()) {
            //获取url
            String url = UrlConfig.getAgentLevels + "?page=" + page;
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            // The url uses the current page value, e.g. page=2 right after a refresh.
            DataModel.request(ModelToken.GET_HEAD_REQUEST)
                    //设置url
                    .url(url)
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
                                    JSONObject dataObject = new JSONObject(jsonObject.getString("data"));
                                    List<AgentLevelsBean.DataBeanX.DataBean> tempList = new ArrayList<>();
                                    // Rows are gathered in a separate list first, so a row that
                                    // fails to parse leaves the shown list untouched.
                                    JSONArray jsonArray = new JSONArray(dataObject.getString("data"));
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = new JSONObject(jsonArray.get(i).toString());
                                        AgentLevelsBean.DataBeanX.DataBean bean = new AgentLevelsBean.DataBeanX.DataBean(JsonParseUtil.getInt(object, "id"),
                                                JsonParseUtil.getStr(object, "title"),
                                                JsonParseUtil.getStr(object, "level_num"),
                                                JsonParseUtil.getStr(object, "rate"),
                                                JsonParseUtil.getStr(object, "two_rate"),
                                                JsonParseUtil.getStr(object, "three_rate"),
                                                JsonParseUtil.getInt(object, "is_staff"),
                                                JsonParseUtil.getStr(object, "created_at"));
                                        tempList.add(bean);
                                    }
                                    // E.g. after a refresh page is 2; two successful loads request
                                    // pages 2 and 3 and leave page at 4.
                                    // Appends in place to the list from getAgentLevels, then
                                    // refreshes the adapter; until getAgentLevels has succeeded
                                    // there is no list, and the page is dropped.
                                    if (list != null) {
                                        // page advances only here, so a 201 reply, another code or
                                        // a parse error leaves it pointing at the same page for
                                        // the next call.
                                        page = page + 1;
                                        list.addAll(tempList);
                                        getView().notifyAdapter();
                                    }
                                } else if (code == 201) {
                                    // 没有更多数据
                                } else {
                                    // Codes other than 200 and 201 just toast the server's msg.
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                // Unparseable JSON is logged and reported through showErr; list
                                // and page stay unchanged.
                                e.printStackTrace();
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String errMsg) {
                            // Handled as in the refresh: showErr, then stopRefresh, with page
                            // unchanged.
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
