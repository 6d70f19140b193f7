/*
 * Loads one user's statistics for a rank and hands them to the view as a single
 * ZhenTiSearchBean.DataBean. getZhenTi builds a query URL from the flag and sends it with the
 * saved token. On code 200 it parses four parts of "data": month_data, a month string and a list
 * of day numbers; month_data_static and total, each with a count, average time, error sum and
 * average score; and month_exam_static, one entry per record. The flag is passed back to
 * showZhenTi with the result. Other codes toast "msg", while failures and parse errors call
 * showErr.
 */
package com.music.classroom.presenter.me;

import com.music.classroom.bean.me.ZhenTiSearchBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.me.ZhenTiSearchIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.music.classroom.utils.JsonParseUtil.getDouble;
import static com.music.classroom.utils.JsonParseUtil.getInt;
import static com.music.classroom.utils.JsonParseUtil.getStr;

public class ZhenTiSearchPresenter extends BasePresenter<ZhenTiSearchIView> {
    /**
     * flag chooses the query: "1" sends only user_id and rank_id, and "2" and "3" also send
     * start_time and end_time. For example, userId "7", rankId "2" and flag "1" give getZhenTiList
     * followed by "user_id=7&rank_id=2". Flag "2" with times "a" and "b" appends
     * "&start_time=a&end_time=b" as well. Values are appended as given, and flag must not be null
     * because equals is called on it.
     */
    public void getZhenTi(String userId, String rankId, String start_time, String end_time, String flag) {
        if (!isViewAttached()) return;

        // A flag other than "1", "2" or "3" leaves url empty, and the request is still sent with
        // that value.
        String url = "";
        if (flag.equals("1"))
            url = UrlConfig.getZhenTiList + "user_id=" + userId + "&rank_id=" + rankId;
        else if (flag.equals("2"))
            url = UrlConfig.getZhenTiList + "user_id=" + userId + "&rank_id=" + rankId + "&start_time=" + start_time + "&end_time=" + end_time;
        else if (flag.equals("3"))
            url = UrlConfig.getZhenTiList + "user_id=" + userId + "&rank_id=" + rankId + "&start_time=" + start_time + "&end_time=" + end_time;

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
                            // "data" must contain month_data, month_data_static, month_exam_static
                            // and total. If any one is missing, a JSONException is thrown and
                            // only showErr reaches the view.
                            if (jsonObject.getInt("code") == 200) {
                                JSONObject jo = new JSONObject(jsonObject.getString("data"));
                                JSONObject expObject = new JSONObject(jo.getString("month_data"));
                                List<Integer> daysList = new ArrayList<>();
                                // days is a JSON string holding an array, and each element must be
                                // an integer. Otherwise getInt throws and the whole result is
                                // replaced by showErr.
                                JSONArray daysArray = new JSONArray(expObject.getString("days"));
                                for (int i = 0; i < daysArray.length(); i++) {
                                    daysList.add(daysArray.getInt(i));
                                }
                                ZhenTiSearchBean.DataBean.MonthDataBean monthDataBean = new ZhenTiSearchBean.DataBean.MonthDataBean(getStr(expObject, "month"), daysList);

                                JSONObject expObjectMds = new JSONObject(jo.getString("month_data_static"));
                                // avg_time is read as a double and the other three as ints. The
                                // same four keys are read again from "total" below.
                                ZhenTiSearchBean.DataBean.MonthDataStaticBean monthDataStaticBean = new ZhenTiSearchBean.DataBean.MonthDataStaticBean(getInt(expObjectMds, "total"),
                                        getDouble(expObjectMds, "avg_time"), getInt(expObjectMds, "sum_err_num"), getInt(expObjectMds, "avg_score")
                                );
                                List<ZhenTiSearchBean.DataBean.MonthExamStaticBean> monthExamStaticList = new ArrayList<>();
                                JSONArray expArray = new JSONArray(jo.getString("month_exam_static"));
                                for (int i = 0; i < expArray.length(); i++) {
                                    // Each element is turned back into text and parsed again, so
                                    // every element must be a JSON object. Records keep the
                                    // server's order.
                                    JSONObject expObjectMes = new JSONObject(expArray.get(i).toString());

                                    ZhenTiSearchBean.DataBean.MonthExamStaticBean monthExamStaticBean = new ZhenTiSearchBean.DataBean.MonthExamStaticBean(getInt(expObjectMes, "id"),
                                            getInt(expObjectMes, "score"), getInt(expObjectMes, "err_num"), getInt(expObjectMes, "time"), getStr(expObjectMes, "created_at")
                                    );
                                    monthExamStaticList.add(monthExamStaticBean);
                                }

                                JSONObject expObjectT = new JSONObject(jo.getString("total"));
                                ZhenTiSearchBean.DataBean.TotalBean totalBean = new ZhenTiSearchBean.DataBean.TotalBean(getInt(expObjectT, "total"), getDouble(expObjectT, "avg_time"), getInt(expObjectT, "sum_err_num"), getInt(expObjectT, "avg_score")
                                );

                                // The constructor takes month data, monthly statistics, totals and
                                // then the record list, which differs from the order they are
                                // parsed above.
                                ZhenTiSearchBean.DataBean dataBean = new ZhenTiSearchBean.DataBean(monthDataBean, monthDataStaticBean, totalBean, monthExamStaticList);
                                // The view gets back the flag it passed in, unchanged.
                                getView().showZhenTi(dataBean, flag);
                            } else {
                                ToastUtils.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            getView().showErr();
                        }

                    }

                    @Override
                    public void onFailure(String response) {
                        getView().showErr();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
