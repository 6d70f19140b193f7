/*
 * Sends the edited settings of one agent level to the server and reports the result to the
 * attached view. editAgentLevel puts the level id in the URL and posts ten named fields together
 * with the stored token. The callback turns code 200 into showEditAgentLevelResult, any other code
 * into a toast of "msg", and a network failure or parse error into showErr. Nothing is sent when
 * no view is attached.
 */
package com.music.classroom.presenter.agent;

import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.agent.EditAgentLevelIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EditAgentLevelPresenter extends BasePresenter<EditAgentLevelIView> {

    public void editAgentLevel(final int id,
                               String title,
                               String img,
                               int is_staff,
                               String level_num,
                               String rate,
                               String two_rate,
                               String three_rate,
                               int need_condition,
                               String total_order_num,
                               String total_order_amount){
        if (isViewAttached()) {
            // The id is appended directly to the configured base URL; for id 7 the URL ends in
            // "7".
            String url = UrlConfig.editAgentLevel + id;
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.PostHeadModel")
                    .url(url)
                    .token(token)
                    .paramKey("title","img","is_staff","level_num","rate","two_rate","three_rate","need_condition","total_order_num","total_order_amount")
                    .paramValue(title,img,is_staff+"",level_num+"",rate+"",two_rate+"",three_rate+"",need_condition+"",total_order_num+"",total_order_amount+"")
                    .execute(new BaseCallback<String>() {

                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onSuccess(String s) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                if (jsonObject.getInt("code") == 200){
                                    // The body of a successful reply is not read beyond its code.
                                    getView().showEditAgentLevelResult();
                                }else {
                                    // Non-200 codes only show the server's message as a toast.
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String s) {
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
