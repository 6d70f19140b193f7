/*
 * Loads a paged list of withdrawal records filtered by status and feeds it to a
 * WithdrawsListIView. getWithdrawsList always requests page 1, builds each row with its nested
 * user, stores the list and shows it. getWithdrawsListMore requests the page held in the counter
 * and appends its rows to the stored list in place. The list and page fields are shared by both
 * methods, so load-more needs a successful first load first. Both methods stop the view's refresh
 * indicator when done.
 */
package com.music.classroom.presenter.agent;

import com.music.classroom.bean.agent.WithdrawsListBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.agent.WithdrawsListIView;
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
 * description：代理中心--提现列表
 */
public class WithdrawsListPresenter extends BasePresenter<WithdrawsListIView> {
    /**
     * Null until a first load succeeds. After that, load-more grows this same object and only
     * calls notifyAdapter, without passing a new list.
     */
    private List<WithdrawsListBean.DataBeanX.DataBean> list;
    /**
     * Next page for load-more. A first load resets it to 2 and each successful load-more adds one;
     * load, more, more asks for pages 1, 2 and 3.
     */
    private int page = 2;

    /**
     * status is sent as a query filter, so status 1 gives getWithdrawsList + "?status=1&page=1".
     * isRefresh only adds a notifyAdapter call after the list is shown. Nothing happens when no
     * view is attached.
     */
    public void getWithdrawsList(boolean isRefresh,int status) {
        if (isViewAttached()) {
            String strUrl = UrlConfig.getWithdrawsList + "?status=" + status+"&page="+1;
            // An empty token is sent when none is saved in preferences.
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
                                // The body must hold an integer "code", a "msg" and a "data"
                                // object whose own "data" field is the row array. Anything else
                                // throws into the catch block.
                                JSONObject jsonObject = new JSONObject(data);
                                int code = jsonObject.getInt("code");
                                if (code == 200) {
                                    String withdrawalData = jsonObject.getString("data");
                                    JSONObject jsonObject1 = new JSONObject(withdrawalData);
                                    // Filled locally and stored in the field only once the whole
                                    // page has parsed.
                                    List<WithdrawsListBean.DataBeanX.DataBean> list = new ArrayList<>();
                                    JSONArray jsonArray = new JSONArray(jsonObject1.getString("data"));
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // Each element is turned to text and parsed again, so a
                                        // non-object element drops the whole page.
                                        JSONObject object = new JSONObject(jsonArray.get(i).toString());
                                        // Every row must carry a "user" object. If one is missing,
                                        // getString throws, the whole page is dropped, and the
                                        // error is logged and reported through showErr.
                                        JSONObject userObj = new JSONObject(object.getString("user"));
                                        WithdrawsListBean.DataBeanX.DataBean.UserBean user = new WithdrawsListBean.DataBeanX.DataBean.UserBean(
                                                JsonParseUtil.getInt(userObj,"id"),
                                                JsonParseUtil.getStr(userObj,"name"),
                                                JsonParseUtil.getStr(userObj,"phone"),
                                                JsonParseUtil.getStr(userObj,"avatar"));
                                        // Bean arguments follow the constructor order, with the
                                        // parsed user as the last argument, so keep that order
                                        // when the bean changes.
                                        WithdrawsListBean.DataBeanX.DataBean oneData = new WithdrawsListBean.DataBeanX.DataBean(
                                                JsonParseUtil.getInt(object,"id"),
                                                JsonParseUtil.getInt(object,"user_id"),
                                                JsonParseUtil.getStr(object,"money"),
                                                JsonParseUtil.getInt(object,"status"),
                                                JsonParseUtil.getStr(object,"refuse_reason"),
                                                JsonParseUtil.getStr(object,"created_at"),
                                                user);
                                        list.add(oneData);
                                    }
                                    WithdrawsListPresenter.this.list = list;
                                    // A new first page restarts paging, so load-more after a
                                    // filter change or reload begins at page 2.
                                    page = 2;
                                    // Both branches show the list, and a refresh also redraws the
                                    // adapter.
                                    if (isRefresh) {
                                        getView().showWithdrawalList(list);
                                        getView().notifyAdapter();
                                    } else {
                                        getView().showWithdrawalList(list);
                                    }
                                } else if (code == 201) {
                                    // Code 201 hands the view null, and the stored list and
                                    // counter are not touched.
                                    getView().showWithdrawalList(null);
                                } else {
                                    // Other codes toast the server msg. If msg is missing, the
                                    // catch block calls showErr.
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String e) {
                            // A transport failure reports an error and ends the refresh indicator
                            // itself, since the code does not show onComplete firing after a
                            // failure.
                            getView().showErr();
                            getView().stopRefresh();
                        }

                        @Override
                        public void onComplete() {
                            // Ends the refresh indicator after a response, whatever its code.
                            getView().stopRefresh();
                        }
                    });
        }
    }

    /**
     * Appends page `page` for the given status to the stored list. The list and counter are
     * shared, so a status different from the first load's mixes rows of two filters into one list.
     */
    public void getWithdrawsListMore(int status) {
        if (isViewAttached()) {
            String strUrl = UrlConfig.getWithdrawsList + "?status=" + status+"&page="+ page;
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
                                    // Rows are collected apart from the stored list, so a parse
                                    // error part-way leaves the stored list unchanged.
                                    List<WithdrawsListBean.DataBeanX.DataBean> listMore = new ArrayList<>();
                                    String withdrawalData = jsonObject.getString("data");
                                    JSONObject jsonObject1 = new JSONObject(withdrawalData);
                                    JSONArray jsonArray = new JSONArray(jsonObject1.getString("data"));
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = new JSONObject(jsonArray.get(i).toString());
                                        JSONObject userObj = new JSONObject(object.getString("user"));
                                        WithdrawsListBean.DataBeanX.DataBean.UserBean user = new WithdrawsListBean.DataBeanX.DataBean.UserBean(
                                                JsonParseUtil.getInt(userObj,"id"),
                                                JsonParseUtil.getStr(userObj,"name"),
                                                JsonParseUtil.getStr(userObj,"phone"),
                                                JsonParseUtil.getStr(userObj,"avatar"));
                                        WithdrawsListBean.DataBeanX.DataBean oneData = new WithdrawsListBean.DataBeanX.DataBean(
                                                JsonParseUtil.getInt(object,"id"),
                                                JsonParseUtil.getInt(object,"user_id"),
                                                JsonParseUtil.getStr(object,"money"),
                                                JsonParseUtil.getInt(object,"status"),
                                                JsonParseUtil.getStr(object,"refuse_reason"),
                                                JsonParseUtil.getStr(object,"created_at"),
                                                user);
                                        listMore.add(oneData);
                                    }
                                    // With no first load, the parsed rows are dropped, the counter
                                    // stays and the view is not notified.
                                    if (list != null) {
                                        // The counter moves only on a successful append, so a
                                        // rejected or failed page is asked for again on the next
                                        // call.
                                        page++;
                                        list.addAll(listMore);
                                        getView().notifyAdapter();
                                    }
                                } else if(code!=201){
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String e) {
                            // Transport failure reports an error and stops the refresh indicator.
                            getView().showErr();
                            getView().stopRefresh();
                        }

                        @Override
                        public void onComplete() {
                            // Runs after a response, so the indicator stops even when code 201
                            // added nothing.
                            getView().stopRefresh();
                        }
                    });
        }
    }
}
