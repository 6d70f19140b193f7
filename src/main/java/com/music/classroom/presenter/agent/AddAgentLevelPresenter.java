/*
 * Submits a new agent level: when a view is attached, it reads the stored token, posts the ten
 * fields with it through a POST_HEAD_REQUEST model and reports back to the view. A response code
 * of 200 calls showAddAgentLevelResult; any other code shows the server's msg as a toast, and a
 * failed request or unreadable reply calls showErr.
 */
package com.music.classroom.presenter.agent;

import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.agent.AddAgentLevelIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.model.base.ModelToken;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAgentLevelPresenter extends BasePresenter<AddAgentLevelIView> {
    public void addAgentLevel(String title, String img,int is_staff,String level_num,String rate, String two_rate, String three_rate,
                              int need_condition, String total_order_num, String total_order_amount) {
        // With no attached view nothing is sent and no callback is made.
        if (isViewAttached()) {
            //获取url
            String url = UrlConfig.addAgentLevel;
            // The token comes from SpUtil under the key token, looked up through the attached
            // view's context.
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            // Keys and values pair by position, so a new field must go at the same place in both
            // lists; the ints become text by string concatenation, and a null String argument is
            // sent as the text null.
            DataModel.request(ModelToken.POST_HEAD_REQUEST)
                    //设置url
                    .url(url)
                    .token(token)
                    .paramKey("title", "img","is_staff","level_num" ,"rate", "two_rate", "three_rate",
                            "need_condition", "total_order_num", "total_order_amount")
                    .paramValue(title, img, ""+is_staff,""+level_num,""+rate, ""+two_rate, ""+three_rate,
                            ""+need_condition, ""+total_order_num, ""+total_order_amount)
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
                                    getView().showAddAgentLevelResult();
                                } else {
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                // Unparseable JSON or a missing code or msg is logged and
                                // reported through showErr.
                                e.printStackTrace();
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String errMsg) {
                            // Transport errors show the same error as a bad reply; errMsg is not
                            // shown.
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
