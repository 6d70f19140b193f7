/*
 * Loads a paginated list of records, each carrying a nested user, and pushes it into a
 * MyCommissionListIView. getMyCommissionList always fetches page 1, replaces the stored list and
 * resets the next-page counter. getMyCommissionListMore fetches the page held in page and appends
 * its rows to that same stored list. The two methods share list and page, so load-more only adds
 * rows after a first-page load has parsed. Both build rows the same way: the response's data
 * object holds a data array, and each element plus its user object becomes one DataBean.
 */
package com.music.classroom.presenter.agent;

import com.music.classroom.bean.agent.MyCommissionListBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.agent.MyCommissionListIView;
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
 * 佣金明细表
 */
public class MyCommissionListPresenter extends BasePresenter<MyCommissionListIView>{

    /**
     * Rows currently shown. Refresh replaces this with a new list; load-more appends into it and
     * only calls notifyAdapter, so new rows appear only if the view keeps the list it was given.
     * It stays null until page 1 has parsed, and load-more before that adds nothing.
     */
    private List<MyCommissionListBean.DataBeanX.DataBean> list;
    /**
     * Next page for load-more to request. It starts at 2 and is set back to 2 on every parsed
     * first page. Load-more raises it by one whenever its response parsed and list was non-null,
     * even if that page was empty. Example: a refresh sets it to 2, a load-more fetches page=2 and
     * moves it to 3, and the next fetches page=3.
     */
    private int page = 2;

    /**
     * isRefresh only decides whether notifyAdapter follows showMyCommissionList. The request and
     * parsing are the same either way, and both paths hand the view the new list.
     */
    public void getMyCommissionList(boolean isRefresh){

        String url = UrlConfig.getMyCommissionList+"?page=1";
        // The token is read through SpUtil under the key token, defaulting to an empty string, and
        // goes on the request through token().
        String token = SpUtil.getInstance(getView().getContext()).getString("token","");

        DataModel.request("com.music.classroom.model.base.GetHeadModel")
                .url(url)
                .token(token)
                .execute(new BaseCallback<String>() {
                    @Override
                    public void onBefore() {
                    }

                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject object = new JSONObject(result);

                            // Only code 200 builds rows. Code 201 sends null to the view, and any
                            // other code only shows the server's msg as a toast.
                            if(object.getInt("code") == 200){
                                JSONObject object1 = new JSONObject(object.getString("data"));
                                // Parsed into a separate list, so a JSONException partway through
                                // leaves the field untouched.
                                List<MyCommissionListBean.DataBeanX.DataBean> list = new ArrayList<>();
                                // The rows sit one level deeper: data is an object whose own data
                                // field is the array. If either key is missing, getString throws
                                // JSONException and control jumps to the catch, so no partial list
                                // reaches the view.
                                JSONArray array = new JSONArray(object1.getString("data"));

                                for (int i = 0; i <array.length() ; i++) {
                                    // Each element and its user object are read as text and parsed
                                    // again. A row without a user key makes getString throw, which
                                    // aborts the whole page.
                                    JSONObject object2 = new JSONObject(array.get(i).toString());
                                    JSONObject object3 = new JSONObject(object2.getString("user"));
                                    MyCommissionListBean.DataBeanX.DataBean.UserBean userBean = new MyCommissionListBean.DataBeanX.DataBean.UserBean(
                                            JsonParseUtil.getInt(object3,"id"),
                                            JsonParseUtil.getStr(object3,"name"),
                                            JsonParseUtil.getStr(object3,"avatar"));
                                    MyCommissionListBean.DataBeanX.DataBean dataBean = new MyCommissionListBean.DataBeanX.DataBean(
                                            JsonParseUtil.getInt(object2,"id"),
                                            JsonParseUtil.getInt(object2,"fenxiao_id"),
                                            JsonParseUtil.getStr(object2,"account_type"),
                                            JsonParseUtil.getStr(object2,"account_data"),
                                            JsonParseUtil.getStr(object2,"from_type"),
                                            JsonParseUtil.getInt(object2,"relate_id"),
                                            JsonParseUtil.getStr(object2,"remark"),
                                            JsonParseUtil.getStr(object2,"created_at"),
                                            JsonParseUtil.getStr(object2,"updated_at"),
                                            userBean
                                    );

                                    list.add(dataBean);
                                }

                                MyCommissionListPresenter.this.list = list;

                                // Resetting here makes the next load-more after any refresh ask
                                // for page 2, whatever pages were loaded before.
                                MyCommissionListPresenter.this.page = 2;

                                if (isRefresh) {
                                    getView().showMyCommissionList(list);
                                    getView().notifyAdapter();
                                } else {
                                    getView().showMyCommissionList(list);
                                }

                            }else if(object.getInt("code")==201){
                                // The stored list and page are left as they were when code 201
                                // arrives.
                                getView().showMyCommissionList(null);
                            }else{
                                ToastUtils.show(object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // Parse errors are logged and reported through showErr.
                            e.printStackTrace();
                            getView().showErr();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // On a transport failure the view gets showErr, a null list and
                        // stopRefresh, in that order.
                        getView().showErr();
                        getView().showMyCommissionList(null);
                        getView().stopRefresh();
                    }

                    // Success and non-200 paths do not call stopRefresh themselves; they rely on
                    // this call.
                    @Override
                    public void onComplete() {
                        getView().stopRefresh();
                    }
                });
    }

    /**
     * Appends the next page to the list from the last first-page load. It resets nothing, so it
     * relies on page having been set by earlier calls.
     */
    public void getMyCommissionListMore(){

        // The page field is read when the request is sent and changes only after a response
        // parses. Two calls made before the first response arrives therefore request the same
        // page.
        String url = UrlConfig.getMyCommissionList+"?page="+page;
        String token = SpUtil.getInstance(getView().getContext()).getString("token","");

        DataModel.request("com.music.classroom.model.base.GetHeadModel")
                .url(url)
                .token(token)
                .execute(new BaseCallback<String>() {
                    @Override
                    public void onBefore() {
                    }

                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject object = new JSONObject(result);

                            if(object.getInt("code") == 200){
                                JSONObject object1 = new JSONObject(object.getString("data"));
                                List<MyCommissionListBean.DataBeanX.DataBean> list = new ArrayList<>();
                                JSONArray array = new JSONArray(object1.getString("data"));

                                for (int i = 0; i <array.length() ; i++) {
                                    JSONObject object2 = new JSONObject(array.get(i).toString());
                                    JSONObject object3 = new JSONObject(object2.getString("user"));
                                    MyCommissionListBean.DataBeanX.DataBean.UserBean userBean = new MyCommissionListBean.DataBeanX.DataBean.UserBean(
                                            JsonParseUtil.getInt(object3,"id"),
                                            JsonParseUtil.getStr(object3,"name"),
                                            JsonParseUtil.getStr(object3,"avatar"));
                                    MyCommissionListBean.DataBeanX.DataBean dataBean = new MyCommissionListBean.DataBeanX.DataBean(
                                            JsonParseUtil.getInt(object2,"id"),
                                            JsonParseUtil.getInt(object2,"fenxiao_id"),
                                            JsonParseUtil.getStr(object2,"account_type"),
                                            JsonParseUtil.getStr(object2,"account_data"),
                                            JsonParseUtil.getStr(object2,"from_type"),
                                            JsonParseUtil.getInt(object2,"relate_id"),
                                            JsonParseUtil.getStr(object2,"remark"),
                                            JsonParseUtil.getStr(object2,"created_at"),
                                            JsonParseUtil.getStr(object2,"updated_at"),
                                            userBean
                                    );

                                    list.add(dataBean);
                                }

                                // Before any first-page success the stored list is null, so the
                                // parsed rows are dropped and page does not advance.
                                if (MyCommissionListPresenter.this.list != null) {
                                    MyCommissionListPresenter.this.page++;

                                    MyCommissionListPresenter.this.list.addAll(list);

                                    getView().notifyAdapter();
                                }

                            }else if(object.getInt("code")==201){
                            }else{
                                // Reached only for codes other than 200 and 201. On load-more,
                                // code 201 changes neither list nor page and shows nothing.
                                ToastUtils.show(object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // A parse failure leaves list and page unchanged, since both are
                            // touched only after the loop finishes.
                            e.printStackTrace();
                            getView().showErr();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // Unlike the first-page failure, no null list is sent here, so rows
                        // already handed to the view stay.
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
