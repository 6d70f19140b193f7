/*
 * Posts a code to one shared endpoint in two ways and reports the result to a SubmitCodeIView.
 * submitCodeCourse sends the code with time_id and schedule_id, and submitCodeService sends it
 * with college_id and rank_id. Both attach the saved token and handle the reply the same way: code
 * 200 calls showSubmitCode, 401 calls Request401, other codes show a toast of msg, and parse or
 * transport errors call showErr.
 */
package com.music.classroom.presenter.me;

import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.me.SubmitCodeIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitCodePresenter extends BasePresenter<SubmitCodeIView> {

    public SubmitCodePresenter() {}

    /**
     * Does nothing when no view is attached.
     */
    public void submitCodeCourse(String code,  int time_id , int schedule_id) {
        if (isViewAttached()) {
            String url = UrlConfig.submitCode;
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");

            DataModel.request("com.music.classroom.model.base.PostHeadModel")
                    .url(url).token(token)
                    .paramKey("code", "time_id", "schedule_id")
                    .paramValue( code,   "" + time_id, "" + schedule_id)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {
                        }

                        @Override
                        public void onSuccess(String result) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                if(jsonObject.getInt("code") == 200){
                                    // No reply data is read; success is told by the code alone.
                                    getView().showSubmitCode(  );
                                }else if(jsonObject.getInt("code") == 401){
                                    // The stored token is not cleared here, unlike in
                                    // SharePresenter.
                                    getView().Request401();
                                } else{
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Also reached when a reply that is not 200 or 401 has no msg.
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

    /**
     * Uses the same URL as submitCodeCourse; only the second and third form keys differ.
     */
    public void submitCodeService(String code, int college_id, int rank_id) {
        if (isViewAttached()) {
            String url = UrlConfig.submitCode;
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");

            DataModel.request("com.music.classroom.model.base.PostHeadModel")
                    .url(url).token(token)
                    .paramKey("code", "college_id", "rank_id")
                    .paramValue(code, "" + college_id, "" + rank_id)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {
                        }

                        @Override
                        public void onSuccess(String result) {

                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                if(jsonObject.getInt("code") == 200){
                                    // Uses the same view callback as the course path, so the view
                                    // cannot tell which path succeeded.
                                    getView().showSubmitCode(  );
                                }else if(jsonObject.getInt("code") == 401){
                                    getView().Request401();
                                } else{
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            // Handled the same way as a failure in submitCodeCourse.
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

    }

}
