/*
 * Loads a paged list of MoNi wrong-question records for a college into a MoNiQuestionErrorIView,
 * with refresh and load-more. getMoNiError always requests page 1, stores the parsed rows in the
 * list field and hands that same list to showQuestion. getMoNiErrorMore requests the page held in
 * page, appends its rows to that list and asks the view to redraw with notifyAdapter. The two
 * methods share list and page, so getMoNiError must have succeeded once before getMoNiErrorMore
 * adds anything.
 */
package com.music.classroom.presenter.music;

import com.music.classroom.bean.music.MoNiQuestionErrorBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.music.MoNiQuestionErrorIView;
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

public class MoNiQuestionErrorPresenter extends BasePresenter<MoNiQuestionErrorIView> {

    /**
     * Null until the first successful getMoNiError. Each successful call replaces it with a new
     * list, and getMoNiErrorMore only appends to whatever instance is held here.
     */
    private List<MoNiQuestionErrorBean.DataBeanX.DataBean> list;
    /**
     * Next page for load-more. It starts at 2 because the first load always fetches page 1,
     * advances only after a load-more reply with code 200 while list is non-null, and goes back to
     * 2 only on a refresh.
     */
    private int page = 2;

    public void getMoNiError(String college_id, boolean isRefresh) {
        if (isViewAttached()) {
            // The page number is fixed at 1 here whatever isRefresh is; the flag only changes what
            // happens after a 200 reply.
            String url = UrlConfig.moNiQuestionError + "?page=" + 1 + "&college_id=" + college_id;
            SpUtil spUtil = SpUtil.getInstance(getView().getContext());
            String token = spUtil.getString("token", "");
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
                                if (jsonObject.getInt("code") == 200) {
                                    JSONObject obj = new JSONObject(jsonObject.getString("data"));
                                    // A fresh list is assigned on each 200 reply, so rows added by
                                    // earlier load-more calls are no longer in this field.
                                    list = new ArrayList<>();
                                    // The rows sit one level down, in the data array inside the
                                    // data object.
                                    JSONArray jsonArray = new JSONArray(obj.getString("data"));
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject obj1 = new JSONObject(jsonArray.get(i).toString());
                                        int id = JsonParseUtil.getInt(obj1, "id");
                                        String college = JsonParseUtil.getStr(obj1, "college");
                                        String rank = JsonParseUtil.getStr(obj1, "rank");
                                        // The key class is read into clazz because class is a Java
                                        // keyword.
                                        String clazz = JsonParseUtil.getStr(obj1, "class");
                                        int num = JsonParseUtil.getInt(obj1, "num");
                                        String created_at = JsonParseUtil.getStr(obj1, "created_at");
                                        int time = JsonParseUtil.getInt(obj1, "time");
                                        MoNiQuestionErrorBean.DataBeanX.DataBean dataBean = new
                                                MoNiQuestionErrorBean.DataBeanX.DataBean(id, college, rank, clazz, num, created_at, time);
                                        list.add(dataBean);
                                    }
                                    // On refresh, page goes back to 2 and the view is told to
                                    // redraw. For example, after two load-mores page is 4; a
                                    // refresh sets it to 2, and the next load-more asks for page 2
                                    // again instead of 4. A call with isRefresh false shows the
                                    // new list but leaves page as it was.
                                    if (isRefresh) {
                                        //刷新
                                        page = 2;
                                        getView().showQuestion(list);
                                        getView().notifyAdapter();
                                    } else {
                                        getView().showQuestion(list);
                                    }
                                } else if (jsonObject.getInt("code") == 201) {
                                    //无数据
                                    getView().showQuestion(null);
                                } else if (jsonObject.getInt("code") == 401) {
                                    getView().Request401();
                                } else {
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                getView().showErr();
                                // After a parse error the view also gets showQuestion(null), the
                                // same call used for code 201.
                                getView().showQuestion(null);
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            // A transport failure hides the loading state, stops the refresh
                            // indicator and passes null to showQuestion, in addition to showErr.
                            getView().showErr();
                            getView().hideLoading();
                            getView().stopRefresh();
                            getView().showQuestion(null);
                        }

                        @Override
                        public void onComplete() {
                            // Stops the refresh indicator once the response has been handled.
                            getView().stopRefresh();
                        }
                    });
        }
    }

    /**
     * Asks for the page held in page and appends the rows to the shared list. Nothing is requested
     * when no view is attached.
     */
    public void getMoNiErrorMore(String college_id) {
        if (isViewAttached()) {
            // page is read now but only advanced in the success callback, so it keeps its value
            // until a 200 reply comes back.
            String url = UrlConfig.moNiQuestionError + "?page=" + page + "&college_id=" + college_id;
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
                                // Only code 200 changes state. Code 201 does nothing, 401 goes to
                                // Request401 and other codes show msg.
                                if (jsonObject.getInt("code") == 200) {
                                    JSONObject obj = new JSONObject(jsonObject.getString("data"));
                                    // This local list shadows the field, which is why the field is
                                    // reached below as MoNiQuestionErrorPresenter.this.list.
                                    List<MoNiQuestionErrorBean.DataBeanX.DataBean> list = new ArrayList<>();
                                    JSONArray jsonArray = new JSONArray(obj.getString("data"));
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject obj1 = new JSONObject(jsonArray.get(i).toString());
                                        int id = JsonParseUtil.getInt(obj1, "id");
                                        String college = JsonParseUtil.getStr(obj1, "college");
                                        String rank = JsonParseUtil.getStr(obj1, "rank");
                                        String clazz = JsonParseUtil.getStr(obj1, "class");
                                        int num = JsonParseUtil.getInt(obj1, "num");
                                        String created_at = JsonParseUtil.getStr(obj1, "created_at");
                                        int time = JsonParseUtil.getInt(obj1, "time");
                                        MoNiQuestionErrorBean.DataBeanX.DataBean dataBean = new
                                                MoNiQuestionErrorBean.DataBeanX.DataBean(id, college, rank, clazz, num, created_at, time);
                                        list.add(dataBean);
                                    }
                                    // If no first load has succeeded yet, the fetched page is
                                    // discarded and page is not advanced, so the same page is
                                    // requested next time.
                                    if (MoNiQuestionErrorPresenter.this.list == null) {
                                        return;
                                    }
                                    // Rows are appended to the same list instance that was given
                                    // to showQuestion, and notifyAdapter is called instead of
                                    // passing a new list. For example, with page at 2, a reply
                                    // with 10 rows is appended, page becomes 3 and the next call
                                    // asks for page 3.
                                    MoNiQuestionErrorPresenter.this.list.addAll(list);
                                    page += 1;
                                    getView().notifyAdapter();
                                } else if (jsonObject.getInt("code") == 201) {

                                } else if (jsonObject.getInt("code") == 401) {
                                    getView().Request401();
                                } else {
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Unlike getMoNiError, a parse error here leaves the shown list as
                                // it is and does not call showQuestion(null).
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            // The shown list is also kept on failure; only the loading and refresh
                            // indicators are stopped.
                            getView().showErr();
                            getView().hideLoading();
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
