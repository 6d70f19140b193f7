/*
 * Loads the user's followed teachers from a paged endpoint and passes them to a MyFollowIView.
 * getMyFollow always fetches page 1, builds a fresh list and resets the page counter.
 * getMyFollowMore fetches the page held in page and appends it to that same list, advancing the
 * counter only when rows were appended. Both read the token through SpUtil, parse the same nested
 * envelope and send codes 201, 401 and any other code to different view calls. Until getMyFollow
 * has succeeded once, list is null, so getMyFollowMore appends nothing.
 */
package com.music.classroom.presenter.me;

import com.music.classroom.bean.me.MyFollowBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.me.MyFollowIView;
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

public class MyFollowPresenter extends BasePresenter<MyFollowIView> {

    /**
     * Rows handed to the view. Only a successful getMyFollow replaces it; getMyFollowMore extends
     * it in place, so the view sees the new rows through the reference it already holds.
     */
    private List<MyFollowBean.DataBeanX.DataBean> list;
    /**
     * Next page number for getMyFollowMore. getMyFollow always loads page 1 and resets this to 2.
     * Each successful load-more then increments it, for example 2 → 3 → 4, and a refresh sets it
     * back to 2.
     */
    private int page = 2;

    /**
     * 获取我的关注列表
     */
    public void getMyFollow(boolean isRefresh) {
        if (isViewAttached()) {

            // This is always page 1, whatever isRefresh is; the flag only changes how the view is
            // told about the result.
            String url = UrlConfig.getMyFollow + "?page=1";
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.GetHeadModel").url(url).token(token).execute(new BaseCallback<String>() {
                @Override
                public void onBefore() {

                }

                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getInt("code") == 200) {
                            // The outer "data" holds an object whose own "data" field holds the
                            // array of rows. getString returns its JSON text, which is then parsed
                            // a second time.
                            JSONObject dataDtation = new JSONObject(jsonObject.getString("data"));

                            // Rows go into a new list that replaces list only after the whole
                            // array has parsed, so a JSONException leaves the previous list as it
                            // was.
                            List<MyFollowBean.DataBeanX.DataBean> newList = new ArrayList<>();
                            JSONArray jsonArray = new JSONArray(dataDtation.getString("data"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject data = new JSONObject(jsonArray.get(i).toString());

                                // A row without a "teacher" object throws here, the whole response
                                // is discarded, and the view gets showErr and a null list.
                                JSONObject teacherObject = new JSONObject(data.getString("teacher"));
                                MyFollowBean.DataBeanX.DataBean.TeacherBean teacherBean = new MyFollowBean.DataBeanX.DataBean.TeacherBean(JsonParseUtil.getInt(teacherObject, "id")
                                        , JsonParseUtil.getStr(teacherObject, "name")
                                        , JsonParseUtil.getStr(teacherObject, "avatar")
                                        , JsonParseUtil.getStr(teacherObject, "major"));
                                MyFollowBean.DataBeanX.DataBean bean = new MyFollowBean.DataBeanX.DataBean(JsonParseUtil.getInt(data, "id")
                                        , JsonParseUtil.getInt(data, "teacher_id")
                                        , JsonParseUtil.getInt(data, "user_id")
                                        , teacherBean);
                                newList.add(bean);
                            }
                            list = newList;
                            // After page 1 has been reloaded, the next load-more must ask for page
                            // 2.
                            page = 2;
                            // Both branches hand over the list; a refresh also calls
                            // notifyAdapter.
                            if (isRefresh) {
                                getView().showMyFollowList(list);
                                getView().notifyAdapter();
                            } else {
                                getView().showMyFollowList(list);
                            }
                        } else if (jsonObject.getInt("code") == 201) {
                            // A 201 code sends null to the view but leaves list and page
                            // unchanged.
                            getView().showMyFollowList(null);
                        }else if (jsonObject.getInt("code") == 401){
                            getView().Request401();
                        } else {
                            // Any other code shows the server's "msg" text. If "msg" is absent,
                            // getString throws and control falls into the catch below.
                            ToastUtils.show(jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        getView().showErr();
                        getView().showMyFollowList(null);
                    }
                }

                @Override
                public void onFailure(String msg) {
                    // A failed request clears the rows on screen and stops the refresh indicator
                    // here as well as in onComplete.
                    getView().showErr();
                    getView().showMyFollowList(null);
                    getView().stopRefresh();
                }

                @Override
                public void onComplete() {
                    getView().stopRefresh();
                }
            });
        }
    }

    public void getMyFollowMore(){
        if (isViewAttached()) {
            // Uses the stored page, for example "?page=4" after two successful load-more calls.
            String url = UrlConfig.getMyFollow + "?page="+page;
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.GetHeadModel").url(url).token(token).execute(new BaseCallback<String>() {
                @Override
                public void onBefore() {

                }

                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getInt("code") == 200) {
                            JSONObject dataDtation = new JSONObject(jsonObject.getString("data"));
                            List<MyFollowBean.DataBeanX.DataBean> listMore = new ArrayList<>();
                            JSONArray jsonArray = new JSONArray(dataDtation.getString("data"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject data = new JSONObject(jsonArray.get(i).toString());

                                JSONObject teacherObject = new JSONObject(data.getString("teacher"));
                                MyFollowBean.DataBeanX.DataBean.TeacherBean teacherBean = new MyFollowBean.DataBeanX.DataBean.TeacherBean(JsonParseUtil.getInt(teacherObject, "id")
                                        , JsonParseUtil.getStr(teacherObject, "name")
                                        , JsonParseUtil.getStr(teacherObject, "avatar")
                                        , JsonParseUtil.getStr(teacherObject, "major"));
                                MyFollowBean.DataBeanX.DataBean bean = new MyFollowBean.DataBeanX.DataBean(JsonParseUtil.getInt(data, "id")
                                        , JsonParseUtil.getInt(data, "teacher_id")
                                        , JsonParseUtil.getInt(data, "user_id")
                                        , teacherBean);
                                listMore.add(bean);
                            }
                            // With no successful first load there is nothing to append to, and
                            // returning here also keeps page unchanged.
                            if (list == null) {
                                return;
                            }
                            // notifyAdapter receives no list, so the appended rows appear only
                            // through the reference earlier passed to showMyFollowList.
                            list.addAll(listMore);
                            getView().notifyAdapter();
                            // This advances only after rows were appended. A 201 code, a parse
                            // error or a failure leaves it unchanged, so the next call asks for
                            // the same page again.
                            page = page + 1;
                        }else if (jsonObject.getInt("code") == 201) {
                        } else if (jsonObject.getInt("code") == 401){
                            getView().Request401();
                        }else {
                            ToastUtils.show(jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Unlike the first load, the rows already shown stay in place; only an
                        // error is signalled.
                        getView().showErr();
                    }
                }

                @Override
                public void onFailure(String msg) {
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
