/*
 * Sends a request carrying the stored token for one item, built by appending reduceId to
 * UrlConfig.reduceSing and sent through DataModel. None of its callbacks read the response or call
 * the view, so the caller gets no result and no error.
 */
package com.music.classroom.presenter.sing;

import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.base.ResultIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.SpUtil;

public class ReduceSingPresenter extends BasePresenter<ResultIView> {

    public void reduceSing(int reduceId) {
        if (isViewAttached()) {
            // The id is appended directly to the URL text with no separator, so
            // UrlConfig.reduceSing must end where the id belongs; an id of 7, for example, is
            // added as "7".
            String url = UrlConfig.reduceSing + reduceId;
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

                        }

                        @Override
                        public void onFailure(String err) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
