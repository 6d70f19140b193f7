/*
 * Loads mock-exam error details for one user, rank and class into a MoNiErrorDetailIView. getTop
 * fetches a single summary: rate as a string, and total errors, questions and time as numbers.
 * getBottom fetches page 1 of the per-attempt list and stores it in the list field. getBottomMore
 * fetches the page named by page and appends it to that list. The list and page fields are shared
 * between the two list methods, so getBottom must succeed before getBottomMore results are kept.
 * page starts at 2 and only getBottomMore changes it.
 */
package com.music.classroom.presenter.me;

import com.music.classroom.bean.me.MoNiErrorBottomBean;
import com.music.classroom.bean.me.MoNiErrorTopBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.me.MoNiErrorDetailIView;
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

public class MoNiErrorDetailPresenter extends BasePresenter<MoNiErrorDetailIView> {
    /**
     * Holds the attempt list given to the view by getBottom; getBottomMore appends to this same
     * object. It stays null until getBottom reaches a 200 reply.
     */
    private List<MoNiErrorBottomBean.DataBeanX.DataBean> list;
    /**
     * The next page for getBottomMore. It starts at 2 because getBottom always asks for page 1;
     * getBottom does not set it back.
     */
    private int page = 2;

    /**
     * All three ids go into the query string, and the reply is read as one summary object, not a
     * list.
     */
    public void getTop(int user_id, int rank_id, int class_id) {
        if (isViewAttached()) {
            // For user_id 5, rank_id 2 and class_id 7 the query part is
            // "user_id=5&rank_id=2&class_id=7", added straight after the base URL.
            String url = UrlConfig.getMoNiErrorDetailTop + "user_id=" + user_id + "&rank_id=" + rank_id
                    + "&class_id=" + class_id;
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.GetHeadModel").url(url).token(token).execute(new BaseCallback<String>() {
                @Override
                public void onBefore() {
                }

                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject json = new JSONObject(response);
                        if (json.getInt("code") == 200) {
                            JSONObject data = new JSONObject(json.getString("data"));
                            // rate is kept as a string and the three totals as ints, read through
                            // JsonParseUtil.
                            MoNiErrorTopBean.DataBean dataObj = new MoNiErrorTopBean.DataBean(JsonParseUtil.getStr(data, "rate"),
                                    JsonParseUtil.getInt(data, "total_err_no"), JsonParseUtil.getInt(data, "total_questions")
                                    , JsonParseUtil.getInt(data, "total_time"));
                            getView().showMoNiErrorTop(dataObj);
                        } else {
                            // Any code other than 200, including 401, only shows the server's msg.
                            ToastUtils.show(json.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        getView().showErr();
                    }
                }

                @Override
                public void onFailure(String error) {
                    getView().showErr();
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    public void getBottom(int user_id, int rank_id, int class_id) {
        if (isViewAttached()) {
            String url = UrlConfig.getMoNiErrorDetailBottom + "user_id=" + user_id + "&rank_id=" + rank_id
                    + "&class_id=" + class_id + "&page=1";
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.GetHeadModel").url(url).token(token).execute(new BaseCallback<String>() {
                @Override
                public void onBefore() {
                }

                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject json = new JSONObject(response);
                        if (json.getInt("code") == 200) {
                            // The field is replaced before parsing starts, so a parse error
                            // partway leaves it holding the items read so far, and the view is not
                            // given them.
                            list = new ArrayList<>();
                            JSONObject data = new JSONObject(json.getString("data"));
                            JSONObject object;
                            MoNiErrorBottomBean.DataBeanX.DataBean dataObj;
                            JSONArray dataArr = new JSONArray(data.getString("data"));
                            for (int i = 0; i < dataArr.length(); i++) {
                                object = new JSONObject(dataArr.get(i).toString());
                                int err_num = 0;
                                // isNull is true both when err_num is absent and when it is JSON
                                // null, and both cases count as 0 errors.
                                if (object.isNull("err_num")) {
                                    err_num = 0;
                                } else {
                                    err_num = JsonParseUtil.getInt(object, "err_num");
                                }
                                dataObj = new MoNiErrorBottomBean.DataBeanX.DataBean(JsonParseUtil.getInt(object, "id"),
                                        JsonParseUtil.getStr(object, "created_at"), JsonParseUtil.getInt(object, "time"), err_num);
                                list.add(dataObj);
                            }
                            // The view is given the field itself, so later appends by
                            // getBottomMore go into this same object.
                            getView().showMoNiErrorBottom(list);
                        } else {
                            ToastUtils.show(json.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        getView().showErr();
                    }
                }

                @Override
                public void onFailure(String error) {
                    getView().showErr();
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Takes the same ids as getBottom; only the page number differs.
     */
    public void getBottomMore(int user_id, int rank_id, int class_id) {
        if (isViewAttached()) {
            String url = UrlConfig.getMoNiErrorDetailBottom + "user_id=" + user_id + "&rank_id=" + rank_id
                    + "&class_id=" + class_id + "&page=" + page;
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.GetHeadModel").url(url).token(token).execute(new BaseCallback<String>() {
                @Override
                public void onBefore() {
                }

                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject json = new JSONObject(response);
                        if (json.getInt("code") == 200) {
                            JSONObject object;
                            MoNiErrorBottomBean.DataBeanX.DataBean dataObj;
                            // A local list collects this page and only joins the field after the
                            // whole page has parsed.
                            List<MoNiErrorBottomBean.DataBeanX.DataBean> list = new ArrayList<>();
                            JSONObject data = new JSONObject(json.getString("data"));
                            JSONArray dataArr = new JSONArray(data.getString("data"));
                            for (int i = 0; i < dataArr.length(); i++) {
                                object = new JSONObject(dataArr.get(i).toString());
                                int err_num = 0;
                                if (object.isNull("err_num")) {
                                    err_num = 0;
                                } else {
                                    err_num = JsonParseUtil.getInt(object, "err_num");
                                }
                                dataObj = new MoNiErrorBottomBean.DataBeanX.DataBean(JsonParseUtil.getInt(object, "id"),
                                        JsonParseUtil.getStr(object, "created_at"), JsonParseUtil.getInt(object, "time"), err_num);
                                list.add(dataObj);
                            }
                            // Before getBottom has succeeded there is nothing to append to, so the
                            // page is dropped and page is not advanced.
                            if (MoNiErrorDetailPresenter.this.list == null) {
                                return;
                            }
                            MoNiErrorDetailPresenter.this.list.addAll(list);
                            // page advances only after a successful append; with 201 or an error
                            // nothing changes, so the same page is asked for again next time.
                            page = page + 1;
                            getView().notifyAdapter();
                        } else if (json.getInt("code") == 201) {

                        } else {
                            ToastUtils.show(json.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        getView().showErr();
                    }
                }

                @Override
                public void onFailure(String error) {
                    getView().showErr();
                    // On failure the refresh is stopped here, and onComplete also stops it.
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
