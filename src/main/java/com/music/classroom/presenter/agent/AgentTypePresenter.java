/*
 * Looks up a single active_type value for the user and passes it to the view along with a
 * caller-supplied number. The number is carried through the callback without being sent. Non-200
 * codes show the server's message, and failures report showErr.
 */
package com.music.classroom.presenter.agent;

import com.music.classroom.bean.agent.AgentTypeBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.agent.AgentTypeIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.JsonParseUtil;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AgentTypePresenter extends BasePresenter<AgentTypeIView> {
    /**
     * fenxiao_no is not added to the request. It is captured by the callback and handed back with
     * the result, so the view gets both values together.
     */
    public void getAgentType(final String fenxiao_no) {
        if (isViewAttached()) {
            String url = UrlConfig.getAgentType;
            // An empty token is sent when none is stored.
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
                                // Every code other than 200 is treated alike: the msg is toasted
                                // and showAgentType is not called.
                                if (jsonObject.getInt("code") == 200) {
                                    JSONObject dataJson = new JSONObject(jsonObject.getString("data"));
                                    // Only active_type is read from the data object. Any other
                                    // fields in it are ignored.
                                    AgentTypeBean.DataBean bean = new AgentTypeBean.DataBean(JsonParseUtil.getStr(dataJson, "active_type"));
                                    getView().showAgentType(bean, fenxiao_no);
                                } else {
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A reply that is not valid JSON, or lacks code, data or msg, ends
                                // here.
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
}
