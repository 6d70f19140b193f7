/*
 * Loads one agent's details for the attached view: it requests the agent by user id with the
 * stored token through a GET_HEAD_REQUEST model, parses the data object of a code 200 reply into
 * an AgentDetailBean.DataBean and passes it to showAgentDetail. Other codes show the server's msg
 * in a toast; a failed request or an unreadable reply calls showErr.
 */
package com.music.classroom.presenter.agent;

import com.music.classroom.bean.agent.AgentDetailBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.agent.AgentDetailIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.model.base.ModelToken;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.JsonParseUtil;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AgentDetailPresenter extends BasePresenter<AgentDetailIView> {
    public void getAgentDetail(int userId) {
        // Without an attached view no request is made.
        if (isViewAttached()) {
            //获取url
            String url = UrlConfig.getAgentDetail + userId;
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            // The url is UrlConfig.getAgentDetail with the user id appended as text, e.g. 42
            // yields the base followed by 42; GET_HEAD_REQUEST sends it with the token and no
            // parameters.
            DataModel.request(ModelToken.GET_HEAD_REQUEST)
                    //设置url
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
                                int code = jsonObject.getInt("code");
                                if (code == 200) {
                                    // The data field is fetched as text and parsed again, so a
                                    // data value that is not an object, such as an array, also
                                    // ends in the catch.
                                    JSONObject dataObject = new JSONObject(jsonObject.getString("data"));
                                    // The twenty-one values are passed by position, so their order
                                    // must match the DataBean constructor: ints for the ids,
                                    // levels, status, is_staff and counts, strings for the rest,
                                    // including team_amount and the timestamps.
                                    AgentDetailBean.DataBean dataBean = new AgentDetailBean.DataBean(JsonParseUtil.getInt(dataObject, "id"), JsonParseUtil.getInt(dataObject,
                                            "level_id"),
                                            JsonParseUtil.getStr(dataObject, "fenxiao_no"),
                                            JsonParseUtil.getInt(dataObject, "user_id"),
                                            JsonParseUtil.getInt(dataObject, "level"),
                                            JsonParseUtil.getStr(dataObject, "path"),
                                            JsonParseUtil.getStr(dataObject, "account"),
                                            JsonParseUtil.getStr(dataObject, "account_withdraw"),
                                            JsonParseUtil.getStr(dataObject, "account_withdraw_apply"),
                                            JsonParseUtil.getInt(dataObject, "status"),
                                            JsonParseUtil.getInt(dataObject, "is_staff"),
                                            JsonParseUtil.getStr(dataObject, "refuse_reason"),
                                            JsonParseUtil.getInt(dataObject, "order_num"),
                                            JsonParseUtil.getInt(dataObject, "child_num"),
                                            JsonParseUtil.getStr(dataObject, "created_at"),
                                            JsonParseUtil.getStr(dataObject, "updated_at"),
                                            JsonParseUtil.getStr(dataObject, "level_name"),
                                            JsonParseUtil.getStr(dataObject, "name"),
                                            JsonParseUtil.getStr(dataObject, "avatar"),
                                            JsonParseUtil.getStr(dataObject, "phone"),
                                            JsonParseUtil.getStr(dataObject, "team_amount"));
                                    // The view receives only a fully built bean; nothing is shown
                                    // if any step above throws.
                                    getView().showAgentDetail(dataBean);
                                } else {
                                    // A non-200 reply shows msg without calling showErr or
                                    // showAgentDetail.
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                // Unparseable JSON or a missing code, data or msg is logged and
                                // reported through showErr.
                                e.printStackTrace();
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String errMsg) {
                            // errMsg is not used; the view only learns that the request failed.
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
