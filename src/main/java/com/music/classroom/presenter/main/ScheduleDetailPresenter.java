/*
 * Requests one schedule's days with the saved token and builds a two-level list: each day's "date"
 * plus the entries of its "hours" array. getScheduleDetail checks that a view is attached, then
 * builds the URL and reads the token. An anonymous BaseCallback does all the parsing. A complete
 * list goes to showScheduleDetail, a non-200 code to a toast, and JSON or transport errors to
 * showErr.
 */
package com.music.classroom.presenter.main;

import com.music.classroom.bean.main.ScheduleDetailBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.main.ScheduleDetailIView;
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

/**
 * Fetches the day-by-day schedule for one schedule id and passes it to ScheduleDetailIView.
 */
public class ScheduleDetailPresenter extends BasePresenter<ScheduleDetailIView> {
    public void getScheduleDetail(int scheduleId){
        if (!isViewAttached()) return;

        // scheduleId is appended straight to the base URL, so scheduleId 5 ends the path in "5".
        String url = UrlConfig.getScheduleDetail + scheduleId;

        // The token is read only after the attachment check, because it needs the view's context.
        String token = SpUtil.getInstance(getView().getContext()).getString("token","");


        DataModel.request("com.music.classroom.model.base.GetHeadModel")
                .url(url)
                .token(token)
                .execute(new BaseCallback<String>() {
                    @Override
                    public void onBefore() {

                    }

                    @Override
                    public void onSuccess(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // Only code 200 builds the list; any other code shows "msg", and the
                            // view gets no callback at all.
                            if (jsonObject.getInt("code")==200){
                                List<ScheduleDetailBean.DataBean> lists;
                                lists = new ArrayList<>();

                                // "data" must hold a JSON array of day objects; anything else
                                // throws and the view gets showErr.
                                JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                                for (int i = 0 ; i < jsonArray.length(); i++){
                                    JSONObject object = new JSONObject(jsonArray.get(i).toString());

                                    // Each day gets a fresh hours list; reusing one list across
                                    // the outer loop would merge every day's slots together.
                                    List<ScheduleDetailBean.DataBean.HoursBean> hoursBeans;
                                    hoursBeans = new ArrayList<>();

                                    // Every day must carry an "hours" array. If one day lacks it,
                                    // the call throws and discards all days parsed so far. An
                                    // empty array just gives that day no slots.
                                    JSONArray array = new JSONArray(object.getString("hours"));
                                    for (int j = 0 ; j < array.length() ; j++){
                                        JSONObject object1 = new JSONObject(array.get(j).toString());
                                        // The five values are passed by position, so their order
                                        // here has to follow the HoursBean constructor's parameter
                                        // order.
                                        hoursBeans.add(new ScheduleDetailBean.DataBean.HoursBean(
                                                JsonParseUtil.getInt(object1,"id"),
                                                JsonParseUtil.getStr(object1,"start_time"),
                                                JsonParseUtil.getStr(object1,"end_time"),
                                                JsonParseUtil.getInt(object1,"item_id"),
                                                JsonParseUtil.getStr(object1,"title")
                                        ));
                                    }

                                    // For example, a day whose "hours" holds two entries becomes
                                    // one DataBean whose list holds two HoursBean objects.
                                    lists.add(new ScheduleDetailBean.DataBean(
                                            JsonParseUtil.getStr(object,"date"),
                                            hoursBeans
                                    ));
                                }

                                // The view is called once with the whole list, and only after
                                // every day and every slot has parsed.
                                getView().showScheduleDetail(lists);

                            }else {
                                ToastUtils.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            getView().showErr();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Transport failures end the same way as parse failures, and the failure
                        // text is ignored.
                        getView().showErr();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
