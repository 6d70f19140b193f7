/*
 * Fetches the list of ranks for the chosen staff flag and gives the parsed id and title pairs to
 * the view. It is a single request with no paging and no stored state. An empty result with code
 * 201 is reported only as a fixed toast, so the view is not called in that case.
 */
package com.music.classroom.presenter.agent;

import com.music.classroom.bean.agent.AgentRankListBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.agent.AgentRankListIView;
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

public class AgentRankListPresenter extends BasePresenter<AgentRankListIView> {
    /**
     * is_staff is put into the query string unchanged as a number. Its values are whatever the
     * caller passes.
     */
    public void getAgentRankList(int is_staff) {
        if (isViewAttached()) {
            String url = UrlConfig.getAgentRankList + "?is_staff=" + is_staff;
            // An empty token is sent if none has been saved.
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
                                // Only code 200 reaches the view with data. Code 201 and every
                                // other code end in a toast.
                                if (jsonObject.getInt("code") == 200) {
                                    // data must be a JSON array. Each element is turned back into
                                    // a string and parsed as an object.
                                    JSONArray dataJsonArray = new JSONArray(jsonObject.getString("data"));
                                    List<AgentRankListBean.DataBean> beanList = new ArrayList<>();
                                    for (int i = 0; i < dataJsonArray.length(); i++) {
                                        JSONObject dataItemJson = new JSONObject(dataJsonArray.get(i).toString());
                                        // Each rank keeps only id as an int and title as a string.
                                        AgentRankListBean.DataBean bean = new AgentRankListBean.DataBean(JsonParseUtil.getInt(dataItemJson, "id"),
                                                JsonParseUtil.getStr(dataItemJson, "title"));
                                        beanList.add(bean);
                                    }
                                    getView().showAgentRankList(beanList);
                                } else if (jsonObject.getInt("code") == 201) {
                                    // This fixed text is used instead of the server's msg, and
                                    // showAgentRankList is not called, so the view keeps whatever
                                    // it showed before.
                                    ToastUtils.show("暂无分销等级");
                                } else {
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                // Parse errors are logged and reported through showErr.
                                e.printStackTrace();
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            // Network failures report showErr. No other view call is made, because
                            // onComplete is empty.
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
