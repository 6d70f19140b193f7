/*
 * Runs a mock-exam search for one user and rank over a time range and passes one summary to a
 * MoNiSearchIView. Unlike the other presenters here, it sends a POST through PostHeadModel with
 * form parameters. The reply's data is a single object parsed the same way as one item in
 * MoNiListPresenter: a per-class breakdown, month data with optional days, and month statistics.
 * It has no name or total, so the four-argument DataBean constructor is used. The caller's flag is
 * passed back unchanged with the result.
 */
package com.music.classroom.presenter.me;

import com.music.classroom.bean.me.MoNiErrorBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.me.MoNiSearchIView;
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

public class MoNiSearchPresenter extends BasePresenter<MoNiSearchIView> {
    /**
     * flag is not sent to the server; it only comes back to the view with the result.
     */
    public void getMoNiSearch(int user_id, int rank_id, String start_time, String end_time, final int flag) {
        if (isViewAttached()) {
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            String url = UrlConfig.getMoNiSearch;
            // Keys and values are paired by position, so the order user_id, rank_id, start_time,
            // end_time must match in both calls. The ints become strings by appending "", and the
            // time strings are sent as given.
            DataModel.request("com.music.classroom.model.base.PostHeadModel").token(token).url(url).paramKey("user_id", "rank_id", "start_time", "end_time")
                    .paramValue(user_id + "", rank_id + "", start_time, end_time).execute(new BaseCallback<String>() {
                @Override
                public void onBefore() {
                }

                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject json = new JSONObject(response);
                        if (json.getInt("code") == 200) {
                            JSONObject data = new JSONObject(json.getString("data"));
                            List<MoNiErrorBean.DataBean.MonthClassStaticBean> month_class_static_list = new ArrayList<>();
                            // A missing month_class_static, month_data or month_data_static field
                            // throws, and the whole search ends in showErr.
                            JSONArray month_class_static = new JSONArray(data.getString("month_class_static"));
                            JSONObject monthClassStatic;
                            MoNiErrorBean.DataBean.MonthClassStaticBean staticBean;
                            for (int i = 0; i < month_class_static.length(); i++) {
                                monthClassStatic = new JSONObject(month_class_static.get(i).toString());
                                staticBean = new MoNiErrorBean.DataBean.MonthClassStaticBean(JsonParseUtil.getInt(monthClassStatic, "class_id"),
                                        JsonParseUtil.getStr(monthClassStatic, "name"), JsonParseUtil.getStr(monthClassStatic, "rate"), JsonParseUtil.getInt(monthClassStatic, "err_no"));
                                month_class_static_list.add(staticBean);
                            }

                            JSONObject monthData = new JSONObject(data.getString("month_data"));
                            List<Integer> list1 = new ArrayList<>();
                            // As in MoNiListPresenter, a missing or null days field leaves the
                            // days list null, not empty.
                            if (monthData.isNull("days")) {
                                list1 = null;
                            } else {
                                JSONArray days = new JSONArray(monthData.getString("days"));
                                for (int k = 0; k < days.length(); k++) {
                                    list1.add(days.getInt(k));
                                }
                            }
                            MoNiErrorBean.DataBean.MonthDataBean monthDataBean = new MoNiErrorBean.DataBean.MonthDataBean(JsonParseUtil.getStr(monthData, "month"), list1);

                            JSONObject monthDataStatic = new JSONObject(data.getString("month_data_static"));
                            MoNiErrorBean.DataBean.MonthDataStaticBean monthDataStaticBean = new MoNiErrorBean.DataBean.MonthDataStaticBean(JsonParseUtil.getStr(monthDataStatic, "rate"), JsonParseUtil.getInt(monthDataStatic, "total_err_no"), JsonParseUtil.getInt(monthDataStatic, "total_questions"), JsonParseUtil.getInt(monthDataStatic, "total_time"));
                            // rank_id is read from the reply's data, not taken from the argument
                            // that was sent.
                            MoNiErrorBean.DataBean dataBean = new MoNiErrorBean.DataBean(monthDataBean, monthDataStaticBean, JsonParseUtil.getInt(data, "rank_id"), month_class_static_list);

                            getView().showMoNiSearch(dataBean, flag);
                        } else if (json.getInt("code") == 202) {
                            // Code 202 shows a fixed toast instead of the server's msg, and no
                            // view method is called.
                            ToastUtils.show("暂无答题数据");
                        } else {
                            ToastUtils.show(json.getString("msg"));
                        }
                    } catch (JSONException e) {
                        // Parse errors are logged and reported to the view as an error.
                        e.printStackTrace();
                        getView().showErr();
                    }
                }

                @Override
                public void onFailure(String error) {
                    // A failed request gets showErr; the flag is not passed back on this path.
                    getView().showErr();
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }
}
