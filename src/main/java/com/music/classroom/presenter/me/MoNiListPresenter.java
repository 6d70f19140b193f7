/*
 * Fetches mock-exam statistics for one rank and hands a MoNiListIView a list of per-item
 * summaries. Each array item in the reply becomes a DataBean built from four nested parts:
 * month_class_static, month_data, month_data_static and total. month_class_static is a per-class
 * breakdown. month_data holds a month string and an optional days array. month_data_static and
 * total share the same four fields: rate, error count, question count and time. The item's name
 * and rank_id are read at the top level. A code other than 200 only shows the server's msg as a
 * toast.
 */
package com.music.classroom.presenter.me;

import com.music.classroom.bean.me.MoNiErrorBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.me.MoNiListIView;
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

public class MoNiListPresenter extends BasePresenter<MoNiListIView> {
    /**
     * rank_id is joined straight to the base URL, so rank 3 gives getMoniList followed by "3".
     */
    public void getMoNiList(int rank_id) {
        if (isViewAttached()) {
            String url = UrlConfig.getMoniList + rank_id;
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
                            // Here data is an array of items, unlike MoNiSearchPresenter, where
                            // data is one object of the same shape.
                            JSONArray dataArr = new JSONArray(json.getString("data"));
                            JSONObject object;
                            MoNiErrorBean.DataBean.MonthClassStaticBean staticBean;
                            MoNiErrorBean.DataBean.MonthDataBean monthDataBean;
                            MoNiErrorBean.DataBean.MonthDataStaticBean monthDataStaticBean;
                            MoNiErrorBean.DataBean.TotalBean totalBean;
                            MoNiErrorBean.DataBean dataBean;
                            List<MoNiErrorBean.DataBean.MonthClassStaticBean> month_class_static_list;
                            List<MoNiErrorBean.DataBean> list = new ArrayList<>();
                            JSONObject monthClassStatic;
                            JSONObject monthData, totalObj, monthDataStatic;
                            for (int i = 0; i < dataArr.length(); i++) {
                                // Each item must contain month_class_static, month_data,
                                // month_data_static and total. If any one is missing, the
                                // exception drops the whole list and the view is shown an error.
                                object = new JSONObject(dataArr.get(i).toString());

                                // A fresh class list is made for each item so that items do not
                                // share entries.
                                month_class_static_list = new ArrayList<>();
                                JSONArray month_class_static = new JSONArray(object.getString("month_class_static"));
                                for (int j = 0; j < month_class_static.length(); j++) {
                                    monthClassStatic = new JSONObject(month_class_static.get(j).toString());
                                    // Each class entry keeps class_id and err_no as ints and name
                                    // and rate as strings.
                                    staticBean = new MoNiErrorBean.DataBean.MonthClassStaticBean(JsonParseUtil.getInt(monthClassStatic, "class_id"), JsonParseUtil.getStr(monthClassStatic, "name"), JsonParseUtil.getStr(monthClassStatic, "rate"), JsonParseUtil.getInt(monthClassStatic, "err_no"));
                                    month_class_static_list.add(staticBean);
                                }

                                monthData = new JSONObject(object.getString("month_data"));
                                List<Integer> list1 = new ArrayList<>();
                                // A missing or null days field gives a null list, not an empty
                                // one; a days array [3, 15] gives the list [3, 15].
                                if (monthData.isNull("days")) {
                                    list1 = null;
                                } else {
                                    JSONArray days = new JSONArray(monthData.getString("days"));
                                    for (int k = 0; k < days.length(); k++) {
                                        // days.getInt throws if an entry cannot be read as a
                                        // number, and that drops the whole reply into the catch
                                        // below.
                                        list1.add(days.getInt(k));
                                    }
                                }
                                monthDataBean = new MoNiErrorBean.DataBean.MonthDataBean(JsonParseUtil.getStr(monthData, "month"), list1);

                                monthDataStatic = new JSONObject(object.getString("month_data_static"));
                                // The month statistics and the totals below use the same field
                                // names and the same parsing.
                                monthDataStaticBean = new MoNiErrorBean.DataBean.MonthDataStaticBean(JsonParseUtil.getStr(monthDataStatic, "rate"), JsonParseUtil.getInt(monthDataStatic, "total_err_no"), JsonParseUtil.getInt(monthDataStatic, "total_questions"), JsonParseUtil.getInt(monthDataStatic, "total_time"));
                                totalObj = new JSONObject(object.getString("total"));
                                totalBean = new MoNiErrorBean.DataBean.TotalBean(JsonParseUtil.getStr(totalObj, "rate"), JsonParseUtil.getInt(totalObj, "total_err_no"), JsonParseUtil.getInt(totalObj, "total_questions"), JsonParseUtil.getInt(totalObj, "total_time"));
                                // name and rank_id come from the top level of the item, not from
                                // the nested objects.
                                dataBean = new MoNiErrorBean.DataBean(monthDataBean, monthDataStaticBean, JsonParseUtil.getStr(object, "name"), JsonParseUtil.getInt(object, "rank_id"), totalBean, month_class_static_list);
                                list.add(dataBean);
                            }
                            // The view gets the list only once every item has parsed; a partly
                            // parsed list is never shown.
                            getView().showMoNiList(list);
                        } else {
                            ToastUtils.show(json.getString("msg"));
                        }
                    } catch (JSONException e) {
                        // On parse errors the view is shown an error.
                        e.printStackTrace();
                        getView().showErr();
                    }
                }

                @Override
                public void onFailure(String error) {
                    // A transport failure gets the same showErr as a parse error.
                    getView().showErr();
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }
}
