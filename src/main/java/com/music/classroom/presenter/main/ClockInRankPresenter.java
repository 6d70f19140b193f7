/*
 * Fetches the clock-in ranking for the logged-in user and hands it to the attached
 * ClockInRankIView. getClockInRank reads the saved token and sends a request through DataModel.
 * Its anonymous callback parses the JSON reply into a ClockInRankBean.DataBean tree. The reply's
 * code field picks the view call: 200 gives a built bean, 201 gives null, 401 goes to Request401,
 * and any other code shows the server's msg as a toast.
 */
package com.music.classroom.presenter.main;

import com.music.classroom.bean.main.ClockInRankBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.main.ClockInRankIView;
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

public class ClockInRankPresenter extends BasePresenter<ClockInRankIView> {
    /**
     * Returns at once, with no request sent, when no view is attached, since the token lookup
     * needs the view's context.
     */
    public void getClockInRank() {
        if (!isViewAttached()) {
            return;
        }
        String url = UrlConfig.getClockInRank;
        // The token comes from SpUtil under the key "token", with an empty string when none has
        // been saved.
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
                            // code is read with getInt, which throws JSONException when the field
                            // is absent or not a number, so such a reply lands in the catch block.
                            if (object.getInt("code") == 200) {
                                // data and every nested object are read as text and parsed again
                                // into a new JSONObject; getString throws on a missing key, so a
                                // reply without data, list, sign or user ends in showErr.
                                JSONObject data = new JSONObject(object.getString("data"));
                                List<ClockInRankBean.DataBean.ListBean> listBeans = new ArrayList<>();
                                JSONArray array = new JSONArray(data.getString("list"));
                                for (int i = 0; i < array.length(); i++) {
                                    // Each list entry yields one ListBean, added in the server's
                                    // order, so a list of three entries gives three beans at
                                    // indexes 0 to 2.
                                    JSONObject ob = new JSONObject(array.get(i).toString());
                                    JSONObject signObject = new JSONObject(ob.getString("sign"));
                                    JSONObject userObject = new JSONObject(ob.getString("user"));
                                    // The user bean is built first because the SignBean
                                    // constructor takes it as its last argument, and the SignBean
                                    // in turn goes into the ListBean.
                                    ClockInRankBean.DataBean.ListBean.SignBean.UserBean userBean = new ClockInRankBean.DataBean.ListBean.SignBean.UserBean(
                                            JsonParseUtil.getInt(userObject, "id"),
                                            JsonParseUtil.getStr(userObject, "name"),
                                            JsonParseUtil.getStr(userObject, "avatar")
                                    );
                                    ClockInRankBean.DataBean.ListBean.SignBean signBean = new ClockInRankBean.DataBean.ListBean.SignBean(
                                            JsonParseUtil.getInt(signObject, "id"),
                                            JsonParseUtil.getInt(signObject, "user_id"),
                                            JsonParseUtil.getInt(signObject, "continue_sign_days"),
                                            JsonParseUtil.getInt(signObject, "total_sign_days"),
                                            userBean
                                    );
                                    ClockInRankBean.DataBean.ListBean listBean = new ClockInRankBean.DataBean.ListBean(
                                            JsonParseUtil.getBoolean(ob, "is_me"),
                                            signBean
                                    );
                                    listBeans.add(listBean);
                                }
                                // rank is read from data beside the list, and both go into the
                                // single DataBean passed to the view.
                                ClockInRankBean.DataBean bean = new ClockInRankBean.DataBean(
                                        JsonParseUtil.getInt(data, "rank"),
                                        listBeans
                                );
                                getView().showClockInRank(bean);
                            } else if (object.getInt("code") == 201) {
                                // Code 201 is reported as null rather than as an empty bean, so
                                // showClockInRank must accept null.
                                getView().showClockInRank(null);
                            } else if (object.getInt("code") == 401) {
                                // Code 401 only calls Request401; the stored token is left as it
                                // is here.
                                getView().Request401();
                            } else {
                                // getString throws when msg is missing, which also ends in
                                // showErr.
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
                        // Transport failures show the same error as a bad body; errStr is not
                        // used.
                        getView().showErr();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
