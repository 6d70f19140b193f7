/*
 * Asks the server to delete one agent level by id and reports the outcome to the attached view.
 * The id is appended to a fixed URL and sent with the stored token. The callback turns code 200
 * into showResult, any other code into a toast of "msg", and a network failure or parse error into
 * showErr. Nothing is sent when no view is attached.
 */
package com.music.classroom.presenter.agent;

import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.agent.DeleteAgentLevelsIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteAgentLevelsPresenter extends BasePresenter<DeleteAgentLevelsIView> {

    public void deleteLevels(final int id){
        if (isViewAttached()) {
            // The id is appended as is, with no separator added here; for id 12 the URL is the
            // configured base followed directly by "12".
            String url = UrlConfig.deleteAgentLevels + id;
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.GetHeadModel")
                    .url(url)
                    .token(token)
                    .execute(new BaseCallback<String>() {

                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onSuccess(String s) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                if (jsonObject.getInt("code") == 200){
                                    // A successful reply carries no data that is read; showResult
                                    // only tells the view that the deletion went through.
                                    getView().showResult();
                                }else {
                                    // Non-200 codes show the server's message as a toast, and the
                                    // view gets no callback.
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                // Parse errors are logged and reported to the view through
                                // showErr.
                                e.printStackTrace();
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String s) {
                            // Network failures end in showErr, the same as a reply that cannot be
                            // parsed.
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
