/*
 * Loads a paginated list of records for a fenxiao_id, each with a nested user and fenxiao_level,
 * and pushes it into a MyTeamIView. getMyTeam fetches page 1, replaces the stored list and resets
 * page to 2. getMyTeamMore fetches the stored page and appends its rows to the list from the last
 * first-page load. Both methods send nothing when no view is attached. page is shared across ids,
 * so switching fenxiaoId needs a fresh getMyTeam before load-more.
 */
package com.music.classroom.presenter.agent;

import com.music.classroom.bean.agent.MyTeamBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.agent.MyTeamIView;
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

public class MyTeamPresenter extends BasePresenter<MyTeamIView>{

    /**
     * Rows currently shown. Refresh replaces this; load-more appends into it and only notifies the
     * adapter. It stays null until page 1 has parsed, and load-more before that adds nothing.
     */
    private List<MyTeamBean.DataBeanX.DataBean> list;
    /**
     * Next page for getMyTeamMore. Example: after getMyTeam succeeds it is 2, and a load-more that
     * parses with a non-null list requests page=2 and leaves it at 3. It advances even for an
     * empty page and stays put on a parse error, code 201 or a null list.
     */
    private int page=2;

    /**
     * isRefresh only adds a notifyAdapter call after showMyTeam. The request and parsing are
     * identical either way.
     */
    public void getMyTeam(boolean isRefresh, int fenxiaoId){

        if(isViewAttached()){

				// fenxiaoId is appended as decimal text, and the page is fixed at 1 regardless of
				// the page field.
				String url = UrlConfig.getMyTeam+"?fenxiao_id="+fenxiaoId+"&page=1";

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

														// Code 200 builds rows and code 201 sends null to
														// showMyTeam, leaving list and page alone. Any other
														// code only shows msg as a toast.
														if(object.getInt("code") == 200){
																JSONObject object1 = new JSONObject(object.getString("data"));
																// Filled locally and stored only after a full parse,
																// so an error partway through keeps the list the view
																// already holds.
																List<MyTeamBean.DataBeanX.DataBean> list = new ArrayList<>();
																// The array is nested as data.data. A missing key at
																// either level throws JSONException and reaches the
																// catch before list or page changes.
																JSONArray array = new JSONArray(object1.getString("data"));

																for (int i = 0; i < array.length() ; i++) {
																		JSONObject object2 = new JSONObject(array.get(i).toString());

																		JSONObject object3 = new JSONObject(object2.getString("user"));
																		MyTeamBean.DataBeanX.DataBean.UserBean user = new MyTeamBean.DataBeanX.DataBean.UserBean(
																						JsonParseUtil.getInt(object3,"id"),
																						JsonParseUtil.getStr(object3,"name"),
																						JsonParseUtil.getStr(object3,"phone"),
																						JsonParseUtil.getStr(object3,"avatar"));

																		// fenxiao_level is read the same way as user, with
																		// getString. Every row needs both nested objects, or
																		// the whole page fails.
																		JSONObject object4 = new JSONObject(object2.getString("fenxiao_level"));
																		MyTeamBean.DataBeanX.DataBean.FenxiaoLevelBean fenxiaoLevel = new MyTeamBean.DataBeanX.DataBean.FenxiaoLevelBean(
																						JsonParseUtil.getInt(object4,"id"),
																						JsonParseUtil.getStr(object4,"title"));

																		MyTeamBean.DataBeanX.DataBean dataBean = new MyTeamBean.DataBeanX.DataBean(
																						JsonParseUtil.getInt(object2,"id"),
																						JsonParseUtil.getInt(object2,"level_id"),
																						JsonParseUtil.getStr(object2,"fenxiao_no"),
																						JsonParseUtil.getInt(object2,"pid"),
																						JsonParseUtil.getInt(object2,"user_id"),
																						JsonParseUtil.getStr(object2,"account"),
																						JsonParseUtil.getStr(object2,"account_withdraw"),
																						JsonParseUtil.getStr(object2,"account_withdraw_apply"),
																						JsonParseUtil.getStr(object2,"single_amount"),
																						JsonParseUtil.getStr(object2,"team_amount"),
																						JsonParseUtil.getStr(object2,"bonus_amount"),
																						JsonParseUtil.getInt(object2,"status"),
																						JsonParseUtil.getInt(object2,"order_num"),
																						JsonParseUtil.getInt(object2,"child_num"),
																						user,
																						fenxiaoLevel);

																		list.add(dataBean);
																}

																// Reset before the view call, so the next load-more
																// after any refresh asks for page 2.
																MyTeamPresenter.this.page = 2;
																MyTeamPresenter.this.list = list;

																if (isRefresh) {
																		getView().showMyTeam(list);
																		getView().notifyAdapter();
																} else {
																		getView().showMyTeam(list);
																}

														}else if(object.getInt("code")==201){
																getView().showMyTeam(null);
														}else{
																ToastUtils.show(object.getString("msg"));
														}
												} catch (JSONException e) {
														e.printStackTrace();
														getView().showErr();
												}
										}

										@Override
										public void onFailure(String error) {
												// A failed first-page request reports the error and
												// stops the refresh without sending a null list, so
												// what the view holds remains.
												getView().showErr();
												getView().stopRefresh();
										}

										@Override
										public void onComplete() {
												// Success and non-200 paths do not call stopRefresh
												// themselves; they rely on this call.
												getView().stopRefresh();
										}
								});
        }
    }

    /**
     * Appends the page held in page to the list from the last successful getMyTeam, and resets
     * nothing.
     */
    public void getMyTeamMore(int fenxiaoId){

        if(isViewAttached()){

				// page is read at send time and changes only after a response parses. Calls made
				// before a response arrives repeat the same page.
				String url = UrlConfig.getMyTeam+"?fenxiao_id="+fenxiaoId+"&page="+page;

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
																List<MyTeamBean.DataBeanX.DataBean> list = new ArrayList<>();
																JSONArray array = new JSONArray(object1.getString("data"));

																for (int i = 0; i < array.length() ; i++) {
																		JSONObject object2 = new JSONObject(array.get(i).toString());

																		JSONObject object3 = new JSONObject(object2.getString("user"));
																		MyTeamBean.DataBeanX.DataBean.UserBean user = new MyTeamBean.DataBeanX.DataBean.UserBean(
																						JsonParseUtil.getInt(object3,"id"),
																						JsonParseUtil.getStr(object3,"name"),
																						JsonParseUtil.getStr(object3,"phone"),
																						JsonParseUtil.getStr(object3,"avatar"));

																		JSONObject object4 = new JSONObject(object2.getString("fenxiao_level"));
																		MyTeamBean.DataBeanX.DataBean.FenxiaoLevelBean fenxiaoLevel = new MyTeamBean.DataBeanX.DataBean.FenxiaoLevelBean(
																						JsonParseUtil.getInt(object4,"id"),
																						JsonParseUtil.getStr(object4,"title"));

																		MyTeamBean.DataBeanX.DataBean dataBean = new MyTeamBean.DataBeanX.DataBean(
																						JsonParseUtil.getInt(object2,"id"),
																						JsonParseUtil.getInt(object2,"level_id"),
																						JsonParseUtil.getStr(object2,"fenxiao_no"),
																						JsonParseUtil.getInt(object2,"pid"),
																						JsonParseUtil.getInt(object2,"user_id"),
																						JsonParseUtil.getStr(object2,"account"),
																						JsonParseUtil.getStr(object2,"account_withdraw"),
																						JsonParseUtil.getStr(object2,"account_withdraw_apply"),
																						JsonParseUtil.getStr(object2,"single_amount"),
																						JsonParseUtil.getStr(object2,"team_amount"),
																						JsonParseUtil.getStr(object2,"bonus_amount"),
																						JsonParseUtil.getInt(object2,"status"),
																						JsonParseUtil.getInt(object2,"order_num"),
																						JsonParseUtil.getInt(object2,"child_num"),
																						user,
																						fenxiaoLevel);

																		list.add(dataBean);
																}

																// With no first page stored, the parsed rows are
																// discarded and page stays where it is.
																if (MyTeamPresenter.this.list != null) {
																		MyTeamPresenter.this.page++;

																		// The new rows go into the list object the view
																		// already received from showMyTeam, so only
																		// notifyAdapter follows.
																		MyTeamPresenter.this.list.addAll(list);

																		getView().notifyAdapter();
																}

														}else if(object.getInt("code")==201){
														}else{
																// Reached for codes other than 200 and 201. On
																// load-more, code 201 leaves everything unchanged
																// and shows nothing.
																ToastUtils.show(object.getString("msg"));
														}
												} catch (JSONException e) {
														e.printStackTrace();
														getView().showErr();
												}
										}

										@Override
										public void onFailure(String error) {
												// A failure reports an error and stops the refresh,
												// and rows already loaded remain.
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
