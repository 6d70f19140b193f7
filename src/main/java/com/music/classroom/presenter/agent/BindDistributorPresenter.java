/*
 * Binds the user to the number supplied by the caller through a single POST and tells the view
 * when the server accepts it. The request and the error handling match the application presenter.
 * Success passes nothing back, rejection shows the server's msg as a toast, and failures call
 * showErr.
 */
package com.music.classroom.presenter.agent;

import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.agent.BindDistributorIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BindDistributorPresenter extends BasePresenter<BindDistributorIView> {
    /**
     * fenxiaoNo is sent unchanged as the only field. The view learns the result only through the
     * callback.
     */
    public void bindDistributor(String fenxiaoNo) {
        if (isViewAttached()) {
            String url = UrlConfig.bindDistributor;
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            // This is a POST with the stored token, or an empty token when none is saved, plus
            // fenxiao_no.
            DataModel.request("com.music.classroom.model.base.PostHeadModel")
                    .url(url)
                    .token(token)
                    .paramKey("fenxiao_no")
                    .paramValue(fenxiaoNo)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onSuccess(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.getInt("code") == 200) {
                                    // Success carries no data to the view, so any confirmation
                                    // text has to come from the view itself.
                                    getView().showBindDistributorResult();
                                } else {
                                    // Every code other than 200 ends here, and the view is not
                                    // called.
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            // Failure reports showErr, and the empty onComplete adds nothing after
                            // it.
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

}
