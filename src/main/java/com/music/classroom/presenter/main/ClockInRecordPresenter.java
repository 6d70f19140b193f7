/*
 * Loads the user's clock-in record and passes it to the attached ClockInRecordIView as one
 * ClockInRecordBean.DataBean. getRecord reads the saved token and sends a request through
 * DataModel. The callback parses data into a LogsBean, a SignBean and the top-level points and
 * signed fields. Code 200 gives the built bean, 401 goes to Request401, and any other code shows
 * the reply's msg as a toast.
 */
package com.music.classroom.presenter.main;

import com.music.classroom.bean.main.ClockInRecordBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.main.ClockInRecordIView;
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

public class ClockInRecordPresenter extends BasePresenter<ClockInRecordIView> {
    /**
     * Nothing is sent unless a view is attached, since the token is read through the view's
     * context.
     */
    public void getRecord() {
        if (!isViewAttached()) {
            return;
        }
        String url = UrlConfig.getClockInRecord;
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
                            JSONObject object = new JSONObject(response);
                            if (object.getInt("code") == 200) {
                                JSONObject data = new JSONObject(object.getString("data"));
                                //logs
                                JSONObject logsOb = new JSONObject(data.getString("logs"));
                                List<Integer> logs = new ArrayList<>();
                                // logs is itself an object holding a month number and an inner
                                // array also named logs, so the same key is read at two levels.
                                JSONArray array = new JSONArray(logsOb.getString("logs"));
                                for (int i = 0; i < array.length(); i++) {
                                    // Each entry is read with getInt, so the inner array must hold
                                    // numbers; a value that cannot be read as an int throws
                                    // JSONException and the view gets showErr. For [1, 5, 9] the
                                    // list becomes 1, 5, 9 in that order.
                                    logs.add(array.getInt(i));
                                }
                                ClockInRecordBean.DataBean.LogsBean logsBean = new ClockInRecordBean.DataBean.LogsBean(
                                        JsonParseUtil.getInt(logsOb, "month"),
                                        logs
                                );
                                //sign
                                JSONObject signObject = new JSONObject(data.getString("sign"));
                                // created_at and updated_at stay as strings; no date parsing
                                // happens here.
                                ClockInRecordBean.DataBean.SignBean signBean = new ClockInRecordBean.DataBean.SignBean(
                                        JsonParseUtil.getInt(signObject,"id"),
                                        JsonParseUtil.getStr(signObject,"created_at"),
                                        JsonParseUtil.getStr(signObject,"updated_at"),
                                        JsonParseUtil.getInt(signObject,"user_id"),
                                        JsonParseUtil.getInt(signObject,"continue_sign_days"),
                                        JsonParseUtil.getInt(signObject,"total_sign_days")
                                );
                                //data
                                ClockInRecordBean.DataBean dataBean = new ClockInRecordBean.DataBean(
                                        logsBean,
                                        signBean,
                                        JsonParseUtil.getInt(data,"points"),
                                        JsonParseUtil.getInt(data,"sign_points"),
                                        JsonParseUtil.getBoolean(data,"signed")
                                );

                                // The bean also carries points, sign_points and signed, read from
                                // data alongside logs and sign.
                                getView().showRecord(dataBean);
                            } else if (object.getInt("code") == 401) {
                                // Code 401 calls Request401 only; the stored token is left as it
                                // is.
                                getView().Request401();
                            } else {
                                ToastUtils.show(object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // A malformed body is logged, and the view gets showErr.
                            e.printStackTrace();
                            getView().showErr();
                        }
                    }

                    @Override
                    public void onFailure(String errStr) {
                        // A failed request gets the same showErr as a malformed body; errStr is
                        // ignored.
                        getView().showErr();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
