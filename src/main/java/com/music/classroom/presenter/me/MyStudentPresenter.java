/*
 * Loads the signed-in user's students from a paged endpoint and hands them to a MyStudentIView.
 * getMyStudent always fetches page 1, builds a fresh list and passes that list object to the view.
 * getMyStudentMore fetches the page held in page, appends its rows to that same list and then only
 * calls notifyAdapter. So loading more works only after a first load has succeeded, and only while
 * the view keeps rendering that list instance. Both calls send the token saved under "token" in a
 * GET request and map server codes 200, 401 and 201 to different view calls.
 */
package com.music.classroom.presenter.me;

import com.music.classroom.bean.me.MyStudentBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.me.MyStudentIView;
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

public class MyStudentPresenter extends BasePresenter<MyStudentIView> {

    // next page for getMyStudentMore; page 1 is loaded by getMyStudent
    private int page = 2;
    /**
     * Rows the view renders. It stays null until a page-1 load returns code 200. Each such load
     * replaces it with a new list, and getMyStudentMore then grows that list in place.
     */
    private List<MyStudentBean.DataBeanX.DataBean> list;

    /**
     * With refresh true, this shows page 1, resets page to 2 and asks the adapter to redraw. With
     * false it only hands the list to the view.
     */
    public void getMyStudent(final boolean refresh) {
        // Returns without a request when no view is attached, because the token lookup below needs
        // the view's context.
        if (!isViewAttached()) {
            return;
        }
        // Page 1 is fixed here; later pages come from the page field.
        String url = UrlConfig.getMyStudent + "?page=1";
        String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
        DataModel.request("com.music.classroom.model.base.GetHeadModel")
                .url(url)
                .token(token)
                .execute(new BaseCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            if (jsonObject.getInt("code") == 200) {
                                // The list is replaced before parsing starts, so any later
                                // getMyStudentMore appends to this new list rather than to the
                                // previous one.
                                list = new ArrayList<>();
                                // Rows are nested twice: the student array is at data.data. A
                                // missing key throws JSONException, which is logged, and the
                                // view gets showErr and a null list.
                                JSONObject jsonData = new JSONObject(jsonObject.getString("data"));
                                JSONArray jsonArrayList = new JSONArray(jsonData.getString("data"));
                                for (int i = 0; i < jsonArrayList.length(); i++) {
                                    // Each element is turned into text and parsed again as an
                                    // object. An element that is not an object throws
                                    // JSONException.
                                    JSONObject jsonObjectX = new JSONObject(jsonArrayList.get(i).toString());
                                    MyStudentBean.DataBeanX.DataBean dataBean = new MyStudentBean.DataBeanX.DataBean(
                                            JsonParseUtil.getInt(jsonObjectX, "user_id")
                                            , JsonParseUtil.getStr(jsonObjectX, "name")
                                            , JsonParseUtil.getStr(jsonObjectX, "avatar")
                                    );
                                    list.add(dataBean);
                                }
                                // Trace: page 1 is loaded, then two load-mores move page from 2 to
                                // 3 to 4. A refresh then shows a new page-1 list and sets page
                                // back to 2, so the next load-more asks for page 2 again.
                                if (refresh) {
                                    getView().showMyStudent(list);
                                    page = 2;
                                    getView().notifyAdapter();
                                } else {
                                    getView().showMyStudent(list);
                                }
                            } else if (jsonObject.getInt("code") == 401) {
                                // A 401 only calls show401; this presenter leaves the stored token
                                // as it is.
                                getView().show401();
                            } else if (jsonObject.getInt("code") == 201) {
                                // A 201 passes null instead of a list, and the view decides how to
                                // show that.
                                getView().showMyStudent(null);
                            } else {
                                ToastUtils.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            getView().showErr();
                            getView().showMyStudent(null);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // A transport failure shows the error and hands the view null. It also
                        // stops the refresh and loading indicators here, in the same way
                        // onComplete does.
                        getView().showErr();
                        getView().showMyStudent(null);
                        getView().stopRefresh();
                        getView().hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        // Stops both indicators; onBefore below is what shows the loading one.
                        getView().stopRefresh();
                        getView().hideLoading();
                    }

                    @Override
                    public void onBefore() {
                        getView().showLoading();
                    }
                });

    }

    /**
     * Requests the page held in page. The field advances only after a 200 reply has been appended,
     * so a failed, 201 or malformed reply leaves it unchanged and the next call asks for the same
     * page.
     */
    public void getMyStudentMore() {
        if (!isViewAttached()) {
            return;
        }
        String url = UrlConfig.getMyStudent + "?page=" + page;
        String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
        DataModel.request("com.music.classroom.model.base.GetHeadModel")
                .url(url)
                .token(token)
                .execute(new BaseCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            if (jsonObject.getInt("code") == 200) {
                                // Rows are collected in a separate list first, so nothing is
                                // appended if parsing throws part way through.
                                List<MyStudentBean.DataBeanX.DataBean> newList = new ArrayList<>();
                                JSONObject jsonData = new JSONObject(jsonObject.getString("data"));
                                JSONArray jsonArrayList = new JSONArray(jsonData.getString("data"));
                                for (int i = 0; i < jsonArrayList.length(); i++) {
                                    JSONObject jsonObjectX = new JSONObject(jsonArrayList.get(i).toString());
                                    MyStudentBean.DataBeanX.DataBean dataBean = new MyStudentBean.DataBeanX.DataBean(
                                            JsonParseUtil.getInt(jsonObjectX, "user_id")
                                            , JsonParseUtil.getStr(jsonObjectX, "name")
                                            , JsonParseUtil.getStr(jsonObjectX, "avatar")
                                    );
                                    newList.add(dataBean);
                                }
                                // Without an earlier successful page-1 load there is no list to
                                // grow. The parsed rows are then dropped and page stays where it
                                // is.
                                if (list == null) {
                                    return;
                                }
                                list.addAll(newList);
                                // The list is not passed to the view again. The view must already
                                // hold this instance for the appended rows to appear.
                                getView().notifyAdapter();
                                page++;
                            } else if (jsonObject.getInt("code") == 401) {
                                getView().show401();
                            } else if (jsonObject.getInt("code") == 201) {
                            } else {
                                // Any code other than 200, 401 and 201 shows the server's msg as a
                                // toast. On load-more a 201 does nothing, while the first load
                                // passes null for it.
                                ToastUtils.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Unlike getMyStudent, a parse failure here only shows the error and
                            // keeps the current list on screen.
                            getView().showErr();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // A failure touches neither list nor page.
                        getView().showErr();
                        getView().stopRefresh();
                        getView().hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        getView().stopRefresh();
                        getView().hideLoading();
                    }

                    @Override
                    public void onBefore() {
                        getView().showLoading();
                    }
                });

    }
}
