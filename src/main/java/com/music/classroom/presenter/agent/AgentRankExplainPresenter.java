/*
 * Fetches a list of explanation entries in one request and hands the parsed entries to the view.
 * The rows reuse the adsense bean type: each has id, type, params, title and img. There is no
 * paging and no state is kept in the presenter. Code 401 clears the saved token instead of showing
 * an error message.
 */
package com.music.classroom.presenter.agent;

import com.music.classroom.bean.main.AdsenseAddressBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.agent.AgentRankExplainIView;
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

public class AgentRankExplainPresenter extends BasePresenter<AgentRankExplainIView> {
    /**
     * Does nothing unless a view is attached. All results reach the view through the callback,
     * never as a return value.
     */
    public void getAgentRankExplain() {
        if (isViewAttached()) {
            String url = UrlConfig.getAgentRankExplain;
            // Sent with an empty token if none is stored.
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
                                // Here data is parsed directly as a JSON array of entries, unlike
                                // the paged lists, which nest their rows one level deeper.
                                if (jsonObject.getInt("code") == 200) {
                                    JSONArray dataJsonArray = new JSONArray(jsonObject.getString("data"));
                                    List<AdsenseAddressBean.DataBean> beanList = new ArrayList<>();
                                    for (int i = 0; i < dataJsonArray.length(); i++) {
                                        JSONObject dataItemJson = new JSONObject(dataJsonArray.get(i).toString());
                                        // id is read as an int and the other four fields as
                                        // strings, in the order the bean constructor takes them.
                                        AdsenseAddressBean.DataBean bean = new AdsenseAddressBean.DataBean(JsonParseUtil.getInt(dataItemJson, "id"),
                                                JsonParseUtil.getStr(dataItemJson, "type"),
                                                JsonParseUtil.getStr(dataItemJson, "params"),
                                                JsonParseUtil.getStr(dataItemJson, "title"),
                                                JsonParseUtil.getStr(dataItemJson, "img"));
                                        beanList.add(bean);
                                    }
                                    // An empty array still reaches the view, as an empty list.
                                    getView().showAgentRankExplain(beanList);
                                } else if (jsonObject.getInt("code") == 401) {
                                    // Code 401 clears the stored token, shows no toast and tells
                                    // the view through Request401.
                                    SpUtil.getInstance(getView().getContext()).putString("token", "");
                                    getView().Request401();
                                } else {
                                    // For any code other than 200 or 401, the server's msg is
                                    // shown as a toast and the view gets no call.
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A malformed reply is logged and reported through showErr, and
                                // nothing partial is passed to showAgentRankExplain.
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            // Only showErr is called on failure. This view has no refresh
                            // indicator to stop, and onComplete is left empty.
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
