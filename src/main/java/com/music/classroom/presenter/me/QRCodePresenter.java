/*
 * Fetches the current user's QR code image reference from the server and hands it to a
 * QRCodeIView. getQRCode reads the saved token, sends an authenticated GET through DataModel, and
 * the callback turns the JSON reply into a QRCodeBean.DataBean, a 401 signal or an error for the
 * view. A loading indicator is shown in onBefore and hidden in onComplete, around the whole
 * request.
 */
package com.music.classroom.presenter.me;

import com.music.classroom.bean.me.QRCodeBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.me.QRCodeIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.JsonParseUtil;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class QRCodePresenter extends BasePresenter<QRCodeIView> {

    public QRCodePresenter() {
    }

    /**
     * When no view is attached nothing happens: no request is sent and no loading indicator
     * appears.
     */
    public void getQRCode() {
        if (isViewAttached()) {
            String url = UrlConfig.getQRCode;
            // A missing token reads as an empty string and is still sent; a 401 reply then reaches
            // the view through show401.
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");

            DataModel.request("com.music.classroom.model.base.GetHeadModel").token(token).url(url)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {
                            // Paired with hideLoading in onComplete, so the indicator covers both
                            // the success and failure paths.
                            getView().showLoading();
                        }

                        @Override
                        public void onSuccess(String result) {

                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // A missing "code" key throws into the catch, which reports an
                                // error to the view.
                                if (jsonObject.getInt("code") == 200) {

                                    // The "data" value is read as a string and parsed again, so it
                                    // must itself be JSON object text; only its "erweima" field is
                                    // kept.
                                    JSONObject dateObject = new JSONObject(jsonObject.getString("data"));
                                    QRCodeBean.DataBean dataBean = new QRCodeBean
                                            .DataBean(JsonParseUtil.getStr(dateObject, "erweima"));
                                    getView().showQRCode(dataBean);

                                } else if(jsonObject.getInt("code") == 401){
                                    // The stored token is left unchanged here, unlike in
                                    // SharePresenter.
                                    getView().show401();
                                }else {
                                    // Any other code, for example 500, only shows a toast of msg,
                                    // and the view gets no callback.
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                getView().showErr();
                            }

                        }

                        @Override
                        public void onFailure(String error) {
                            // The error string from the transport is not shown; the view only
                            // learns that the request failed.
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {
                            getView().hideLoading();
                        }
                    });
        }
    }


}
