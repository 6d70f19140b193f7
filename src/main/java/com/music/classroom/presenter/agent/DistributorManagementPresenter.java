/*
 * Loads the distributor list for one fenxiao_id page by page and keeps the loaded rows so that
 * later pages can be appended to them. getDistributorManagement always asks for page 1, replaces
 * the stored list and resets the page counter. getDistributorManagementMore asks for the stored
 * page number, appends that page's rows to the same list and moves the counter on. The two methods
 * share list and page, so a first load has to succeed before more pages can be added. Both parse
 * the same nested reply and call stopRefresh on failure and on completion.
 */
package com.music.classroom.presenter.agent;

import com.music.classroom.bean.agent.DistributorManagementBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.agent.DistributorManagementIView;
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

public class DistributorManagementPresenter extends BasePresenter<DistributorManagementIView> {

    /**
     * The number of the next page getDistributorManagementMore will ask for. It starts at 2
     * because page 1 always comes from the first load, is set back to 2 after each first load, and
     * rises by one after each appended page.
     */
    private int page=2;
    /**
     * The list given to the view through showDistributorManagement. Later pages are appended into
     * this same object before notifyAdapter is called. It stays null until a first load succeeds.
     */
    private List<DistributorManagementBean.DataBeanX.DataBean> list;

    /**
     * The request is always for page 1, whatever isMore is. isMore only decides whether
     * notifyAdapter is called after showDistributorManagement. FenXiaoId is sent as the fenxiao_id
     * query value.
     */
    public void getDistributorManagement(final boolean isMore,int FenXiaoId){
        if (isViewAttached()) {
            // For example, a FenXiaoId of 5 gives the base URL followed by "?fenxiao_id=5&page=1".
            String url = UrlConfig.getDistributorManagement+"?fenxiao_id="+FenXiaoId+"&page=1";
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.GetHeadModel")
                    .url(url)
                    .token(token)
                    .execute(new BaseCallback<String>() {

                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onSuccess(String s) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                if (jsonObject.getInt("code") == 200){
                                    // The reply is nested: the top-level "data" is an object, and
                                    // that object's own "data" is the array of rows.
                                    JSONObject jo = new JSONObject(jsonObject.getString("data"));
                                    // Filled locally and stored in the field only after the whole
                                    // page parses. If parsing throws partway, list and page keep
                                    // their earlier values.
                                    List<DistributorManagementBean.DataBeanX.DataBean> list0 = new ArrayList<>();
                                    JSONArray ja = new JSONArray(jo.getString("data"));
                                    for (int i=0;i<ja.length();i++){
                                        // Each element is turned into text and parsed again as an
                                        // object. Its "user" and "fenxiao_level" values must both
                                        // be objects, or the whole page ends in the JSONException
                                        // handler.
                                        JSONObject object = new JSONObject(ja.get(i).toString());
                                        JSONObject joUser = new JSONObject(object.getString("user"));
                                        DistributorManagementBean.DataBeanX.DataBean.UserBean userBean = new DistributorManagementBean.DataBeanX.DataBean.UserBean(
                                                JsonParseUtil.getInt(joUser,"id"),
                                                JsonParseUtil.getStr(joUser,"name"),
                                                JsonParseUtil.getStr(joUser,"phone"),
                                                JsonParseUtil.getStr(joUser,"avatar")
                                        );
                                        JSONObject joLevel = new JSONObject(object.getString("fenxiao_level"));
                                        DistributorManagementBean.DataBeanX.DataBean.FenxiaoLevelBean fenxiaoLevelBean = new DistributorManagementBean.DataBeanX.DataBean.FenxiaoLevelBean(
                                                JsonParseUtil.getInt(joLevel,"id"),
                                                JsonParseUtil.getStr(joLevel,"title")
                                        );
                                        // Fifteen scalar values are passed by position in the
                                        // order the constructor expects, then the two nested
                                        // beans. Amounts such as single_amount, team_amount and
                                        // bonus_amount are kept as strings.
                                        DistributorManagementBean.DataBeanX.DataBean dataBean = new DistributorManagementBean.DataBeanX.DataBean(
                                                JsonParseUtil.getInt(object,"id"),
                                                JsonParseUtil.getInt(object,"level_id"),
                                                JsonParseUtil.getStr(object,"fenxiao_no"),
                                                JsonParseUtil.getInt(object,"pid"),
                                                JsonParseUtil.getInt(object,"user_id"),
                                                JsonParseUtil.getStr(object,"account"),
                                                JsonParseUtil.getStr(object,"account_withdraw"),
                                                JsonParseUtil.getStr(object,"account_withdraw_apply"),
                                                JsonParseUtil.getStr(object,"single_amount"),
                                                JsonParseUtil.getStr(object,"team_amount"),
                                                JsonParseUtil.getStr(object,"bonus_amount"),
                                                JsonParseUtil.getInt(object,"status"),
                                                JsonParseUtil.getInt(object,"order_num"),
                                                JsonParseUtil.getInt(object,"child_num"),
                                                JsonParseUtil.getInt(object,"is_staff"),
                                                userBean,fenxiaoLevelBean
                                        );
                                        list0.add(dataBean);
                                    }
                                    list = list0;
                                    // The reset makes the next getDistributorManagementMore ask
                                    // for page 2 again after a refresh, even if earlier calls had
                                    // raised the counter to, say, 5.
                                    page = 2;
                                    if (isMore){
                                        getView().showDistributorManagement(list);
                                        getView().notifyAdapter();
                                    }else {
                                        getView().showDistributorManagement(list);
                                    }
                                }else if (jsonObject.getInt("code") == 201){
                                    // Code 201 passes null to the view in place of a list. The
                                    // stored list and page keep their earlier values in this case.
                                    getView().showDistributorManagement(null);
                                }else {
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Parse errors are logged and reported through showErr.
                                // stopRefresh is not called here but in onComplete.
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String s) {
                            getView().showErr();
                            // The refresh indicator is stopped here as well as in onComplete.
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
     * Requires a prior successful getDistributorManagement. Until then list is null and the page
     * is dropped.
     */
    public void getDistributorManagementMore(int FenXiaoId){
        // The page number is read when the URL is built, not when the reply arrives.
        if (isViewAttached()) {
            // After a first load page is 2, so the URL ends in "&page=2". Once that page is
            // appended page becomes 3, and the next call asks for page 3.
            String url = UrlConfig.getDistributorManagement+"?fenxiao_id="+FenXiaoId+"&page="+page;
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.GetHeadModel")
                    .url(url)
                    .token(token)
                    .execute(new BaseCallback<String>() {

                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onSuccess(String s) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                if (jsonObject.getInt("code") == 200){
                                    JSONObject jo = new JSONObject(jsonObject.getString("data"));
                                    // This page's rows are collected here first, so a row that
                                    // fails to parse leaves the stored list untouched.
                                    List<DistributorManagementBean.DataBeanX.DataBean> list1 = new ArrayList<>();
                                    JSONArray ja = new JSONArray(jo.getString("data"));
                                    for (int i=0;i<ja.length();i++){
                                        JSONObject object = new JSONObject(ja.get(i).toString());
                                        JSONObject joUser = new JSONObject(object.getString("user"));
                                        DistributorManagementBean.DataBeanX.DataBean.UserBean userBean = new DistributorManagementBean.DataBeanX.DataBean.UserBean(
                                                JsonParseUtil.getInt(joUser,"id"),
                                                JsonParseUtil.getStr(joUser,"name"),
                                                JsonParseUtil.getStr(joUser,"phone"),
                                                JsonParseUtil.getStr(joUser,"avatar")
                                        );
                                        JSONObject joLevel = new JSONObject(object.getString("fenxiao_level"));
                                        DistributorManagementBean.DataBeanX.DataBean.FenxiaoLevelBean fenxiaoLevelBean = new DistributorManagementBean.DataBeanX.DataBean.FenxiaoLevelBean(
                                                JsonParseUtil.getInt(joLevel,"id"),
                                                JsonParseUtil.getStr(joLevel,"title")
                                        );
                                        DistributorManagementBean.DataBeanX.DataBean dataBean = new DistributorManagementBean.DataBeanX.DataBean(
                                                JsonParseUtil.getInt(object,"id"),
                                                JsonParseUtil.getInt(object,"level_id"),
                                                JsonParseUtil.getStr(object,"fenxiao_no"),
                                                JsonParseUtil.getInt(object,"pid"),
                                                JsonParseUtil.getInt(object,"user_id"),
                                                JsonParseUtil.getStr(object,"account"),
                                                JsonParseUtil.getStr(object,"account_withdraw"),
                                                JsonParseUtil.getStr(object,"account_withdraw_apply"),
                                                JsonParseUtil.getStr(object,"single_amount"),
                                                JsonParseUtil.getStr(object,"team_amount"),
                                                JsonParseUtil.getStr(object,"bonus_amount"),
                                                JsonParseUtil.getInt(object,"status"),
                                                JsonParseUtil.getInt(object,"order_num"),
                                                JsonParseUtil.getInt(object,"child_num"),
                                                JsonParseUtil.getInt(object,"is_staff"),
                                                userBean,fenxiaoLevelBean
                                        );
                                        list1.add(dataBean);
                                    }
                                    // When list is null the parsed rows are thrown away and page
                                    // is not raised, so the same page number is requested on the
                                    // next call.
                                    if (list != null) {
                                        // A 200 reply with an empty array still raises page,
                                        // because the loop simply adds nothing to list1 and this
                                        // branch runs anyway.
                                        page++;
                                        list.addAll(list1);
                                        getView().notifyAdapter();
                                    }
                                }else if (jsonObject.getInt("code") != 201){
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // As in the first load, a parse failure leaves list and page as
                                // they were.
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String s) {
                            getView().showErr();
                            getView().stopRefresh();
                        }

                        @Override
                        public void onComplete() {
                            // stopRefresh is called here and also in onFailure, so the refresh
                            // indicator is stopped on both paths.
                            getView().stopRefresh();
                        }
                    });
        }
    }
}
