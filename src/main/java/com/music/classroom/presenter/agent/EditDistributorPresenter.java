/*
 * Updates one distributor's staff flag and level on the server and reports the outcome to the
 * attached view. editDistributor puts the distributor id in the URL and posts two fields with the
 * stored token. The callback turns code 200 into showEditDistributor, any other code into a toast
 * of "msg", and a network failure into showErr. Nothing is sent when no view is attached.
 */
package com.music.classroom.presenter.agent;

import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.agent.EditDistributorIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EditDistributorPresenter extends BasePresenter<EditDistributorIView> {

    public void editDistributor(final int id,int is_staff,int level){
        if (isViewAttached()) {
            // The id is appended as is, with no separator added here.
            String url = UrlConfig.editDistributor + id;
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.PostHeadModel")
                    .url(url)
                    .token(token)
                    .paramKey("is_staff","level_id")
                    .paramValue(is_staff+"",level+"")
                    .execute(new BaseCallback<String>() {

                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onSuccess(String s) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                if (jsonObject.getInt("code") == 200){
                                    // Only the code is checked; nothing else in a successful reply
                                    // is read.
                                    getView().showEditDistributor();
                                }else {
                                    // Any other code shows the server's message as a toast, and
                                    // the view gets no callback.
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                // Parse errors are logged and reported to the view through showErr.
                                e.printStackTrace();
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String s) {
                            // Network failures are reported through showErr as well.
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
