/*
 * Loads course reviews ten at a time and feeds them to the view, using a first-page load and a
 * load-more call that share state. getCourseEvaluateList always requests page 1, replaces the
 * stored list and resets the next page to 2. getCourseEvaluateListMore requests the stored page,
 * appends its items to the same list object the first load handed to the view, and then increments
 * the page. Load-more passes no items to the view itself; it only calls notifyAdapter. A
 * successful first load must come before load-more can add anything.
 */
package com.music.classroom.presenter.me;

import com.music.classroom.bean.me.CourseEvaluateBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.me.CourseEvaluateIView;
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

public class CourseEvaluateListPresenter extends BasePresenter<CourseEvaluateIView> {

    /**
     * Page number the next load-more will request. It starts at 2 because the first load always
     * takes page 1, and it is reset to 2 after each successful first load.
     */
    private int page = 2;
    /**
     * List last given to the view by a successful first load, or null until one succeeds.
     * Load-more appends to this same object.
     */
    private List<CourseEvaluateBean.DataBeanX.DataBean> list;

    /*获取课程评论列表*/
    public void getCourseEvaluateList(int courseId, boolean refresh) {
        if (isViewAttached()) {
            // The page is fixed at 1 here, so for course 7 the query ends in
            // "?page_size=10&page=1" whatever the page field holds.
            String url = UrlConfig.getCourseEvaluateList + courseId + "?page_size=10&page=" + 1;
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.GetHeadModel")
                    .url(url)
                    .token(token)
                    .execute(new BaseCallback<String>() {
                @Override
                public void onBefore() {
                }

                @Override
                public void onFailure(String errMsg) {
                    // On failure the view gets, in this order, an error, a null list, the end of
                    // refresh and hidden loading.
                    getView().showErr();
                    getView().showCourseEvaluateList(null);
                    getView().stopRefresh();
                    getView().hideLoading();
                }

                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getInt("code") == 200) {
                            JSONObject dataObject = new JSONObject(jsonObject.getString("data"));
                            List<CourseEvaluateBean.DataBeanX.DataBean> list = new ArrayList<>();
                            // The reviews are the "data" array nested inside the outer "data"
                            // object.
                            JSONArray dataArray = new JSONArray(dataObject.getString("data"));
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject itemObject = new JSONObject(dataArray.get(i).toString());

                                // Each review needs a "user" object. If one user is missing,
                                // JSONException is thrown and the whole page is dropped: the view
                                // gets showErr and a null list.
                                JSONObject userObject = new JSONObject(itemObject.getString("user"));
                                CourseEvaluateBean.DataBeanX.DataBean.UserBean userBean = new CourseEvaluateBean.DataBeanX.DataBean.UserBean(JsonParseUtil.getInt(userObject, "id"), JsonParseUtil.getStr(userObject, "name"), JsonParseUtil.getStr(userObject, "avatar"));
                                CourseEvaluateBean.DataBeanX.DataBean dataBean = new CourseEvaluateBean.DataBeanX.DataBean(JsonParseUtil.getInt(itemObject, "id"), JsonParseUtil.getStr(itemObject, "content"), JsonParseUtil.getStr(itemObject, "created_at"), userBean);
                                list.add(dataBean);
                            }

                            // The field is replaced with the fresh list, so later load-more calls
                            // append to the list the view was just given.
                            CourseEvaluateListPresenter.this.list = list;
                            page = 2;
                            // Both branches pass the list to the view; a refresh also calls
                            // notifyAdapter.
                            if (refresh) {
                                getView().showCourseEvaluateList(list);
                                getView().notifyAdapter();
                            } else {
                                getView().showCourseEvaluateList(list);
                            }
                        } else if (jsonObject.getInt("code") == 201) {
                            // Code 201 is treated as an empty result, and the view receives null
                            // instead of a list.
                            getView().showCourseEvaluateList(null);
                        } else if (jsonObject.getInt("code") == 401) {
                            // The token is cleared before the view is told of the 401.
                            SpUtil.getInstance(getView().getContext()).putString("token", "");
                            getView().Request401();
                        } else {
                            String msg = jsonObject.getString("msg");
                            ToastUtils.show(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        getView().showErr();
                        getView().showCourseEvaluateList(null);
                    }
                }

                @Override
                public void onComplete() {
                    // Loading is hidden once the request completes.
                    getView().hideLoading();
                }
            });
        }
    }

    /*获取课程评论列表——更多*/
    public void getCourseEvaluateListMore(int courseId) {
        if (isViewAttached()) {
            // The stored page is used. After one successful first load, the first load-more asks
            // for page 2 and the next for page 3.
            String url = UrlConfig.getCourseEvaluateList + courseId + "?page_size=10&page="+page;
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.GetHeadModel")
                    .url(url)
                    .token(token)
                    .execute(new BaseCallback<String>() {
                @Override
                public void onBefore() {
                }

                @Override
                public void onFailure(String errMsg) {
                    // A failed load-more keeps the current list and page, so a retry asks for the
                    // same page.
                    getView().showErr();
                    getView().stopRefresh();
                    getView().hideLoading();
                }

                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getInt("code") == 200) {
                            JSONObject dataObject = new JSONObject(jsonObject.getString("data"));
                            List<CourseEvaluateBean.DataBeanX.DataBean> list1=new ArrayList<>();
                            JSONArray dataArray = new JSONArray(dataObject.getString("data"));
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject itemObject = new JSONObject(dataArray.get(i).toString());

                                JSONObject userObject = new JSONObject(itemObject.getString("user"));
                                CourseEvaluateBean.DataBeanX.DataBean.UserBean userBean = new CourseEvaluateBean.DataBeanX.DataBean.UserBean(JsonParseUtil.getInt(userObject, "id"), JsonParseUtil.getStr(userObject, "name"), JsonParseUtil.getStr(userObject, "avatar"));
                                CourseEvaluateBean.DataBeanX.DataBean dataBean = new CourseEvaluateBean.DataBeanX.DataBean(JsonParseUtil.getInt(itemObject, "id"), JsonParseUtil.getStr(itemObject, "content"), JsonParseUtil.getStr(itemObject, "created_at"), userBean);
                                list1.add(dataBean);
                            }

                            // Without a prior successful first load there is no list to append to.
                            // The parsed items are then dropped, and the page number stays as it
                            // is.
                            if (list == null) {
                                return;
                            }
                            list.addAll(list1);
                            getView().notifyAdapter();
                            // The page advances only after the items are appended, for example
                            // from 2 to 3. An empty page still advances the counter.
                            page=page+1;
                        } else if (jsonObject.getInt("code") == 201) {
                        } else if (jsonObject.getInt("code") == 401) {
                            SpUtil.getInstance(getView().getContext()).putString("token", "");
                            getView().Request401();
                        } else {
                            String msg = jsonObject.getString("msg");
                            ToastUtils.show(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        getView().showErr();
                    }
                }

                @Override
                public void onComplete() {
                    // The refresh indicator is stopped whenever a load-more completes, whatever
                    // its outcome.
                    getView().stopRefresh();
                }
            });
        }
    }

}
