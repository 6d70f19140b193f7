/*
 * Fetches one agent level by id for the attached view, sending the stored token with a
 * GET_HEAD_REQUEST model. A code 200 reply has its data object parsed into an
 * AgentLevelDetailBean.DataBean, which goes to showAgentLevelDetail; any other code toasts the
 * server's msg, and a failed request or unreadable reply calls showErr.
 */
package com.music.classroom.presenter.agent;

import com.music.classroom.bean.agent.AgentLevelDetailBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.agent.AgentLevelDetailIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.model.base.ModelToken;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.JsonParseUtil;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AgentLevelDetailPresenter extends BasePresenter<AgentLevelDetailIView> {
    public void getAgentLevelDetail(int levelId) {
        // Nothing is requested when no view is attached, so no callback fires.
        if (isViewAttached()) {
            //获取url
            String url = UrlConfig.getAgentLevelDetail + levelId;
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            // The level id is appended as text to UrlConfig.getAgentLevelDetail, e.g. 7 gives the
            // base followed by 7, and the request carries the token but no parameters.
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
                                    // data is taken as text and parsed a second time, so a value
                                    // that is not a JSON object also ends in the catch.
                                    JSONObject dataObject = new JSONObject(jsonObject.getString("data"));
                                    // Eighteen values are passed by position and must match the
                                    // constructor order: level_num, the three rates and
                                    // total_order_amount are read as strings, while the counts,
                                    // need_condition and is_staff are ints.
                                    AgentLevelDetailBean.DataBean dataBean = new AgentLevelDetailBean.DataBean(JsonParseUtil.getInt(dataObject, "id"), JsonParseUtil.getStr(dataObject,
                                            "title"),
                                            JsonParseUtil.getStr(dataObject, "img"),
                                            JsonParseUtil.getStr(dataObject, "level_num"),
                                            JsonParseUtil.getStr(dataObject, "rate"),
                                            JsonParseUtil.getStr(dataObject, "two_rate"),
                                            JsonParseUtil.getStr(dataObject, "three_rate"),
                                            JsonParseUtil.getStr(dataObject, "desc"),
                                            JsonParseUtil.getInt(dataObject, "fenxiao_count"),
                                            JsonParseUtil.getInt(dataObject, "need_condition"),
                                            JsonParseUtil.getInt(dataObject, "total_order_num"),
                                            JsonParseUtil.getStr(dataObject, "total_order_amount"),
                                            JsonParseUtil.getInt(dataObject, "single_order_num"),
                                            JsonParseUtil.getInt(dataObject, "learn_order_num"),
                                            JsonParseUtil.getInt(dataObject, "package_order_num"),
                                            JsonParseUtil.getInt(dataObject, "is_staff"),
                                            JsonParseUtil.getStr(dataObject, "created_at"),
                                            JsonParseUtil.getStr(dataObject, "updated_at"));
                                    // Only a fully parsed bean reaches the view; a throw partway
                                    // leaves showAgentLevelDetail uncalled.
                                    getView().showAgentLevelDetail(dataBean);
                                } else {
                                    // Non-200 codes neither call showErr nor pass a bean; only the
                                    // toast is shown.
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
                            // errMsg is discarded; the view is told only that the request failed.
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
