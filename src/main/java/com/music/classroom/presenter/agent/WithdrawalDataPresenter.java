/*
 * Fetches the earnings summary, which is two amounts read from the "total" and "wait" fields of
 * the response's data object. They are wrapped in a WithdrawalDataBean.DataBean and given to the
 * view. A 200 code shows the data, any other code toasts the server message, and parse or
 * transport failures call showErr. There is no refresh indicator here, so onComplete does nothing.
 */
package com.music.classroom.presenter.agent;

import com.music.classroom.bean.agent.WithdrawalDataBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.agent.WithdrawalDataIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.JsonParseUtil;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：代理中心 - 收益数据和可提现金额
 */
public class WithdrawalDataPresenter extends BasePresenter<WithdrawalDataIView> {
    /**
     * A single request with no paging or stored state. Nothing happens when no view is attached.
     */
    public void getWithdrawalData() {
        if (isViewAttached()) {
            String strUrl = UrlConfig.getWithdrawalData;
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.GetHeadModel")
                    .url(strUrl)
                    .token(token)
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
                                    // "data" is fetched as a string and parsed again, so it must
                                    // be a JSON object. Anything else throws, is logged and
                                    // reported through showErr.
                                    String strData = jsonObject.getString("data");
                                    JSONObject object = new JSONObject(strData);
                                    // Both amounts stay strings as JsonParseUtil.getStr returns
                                    // them, so no numeric parsing or formatting happens here.
                                    WithdrawalDataBean.DataBean oneData = new WithdrawalDataBean.DataBean(
                                            JsonParseUtil.getStr(object,"total"),
                                            JsonParseUtil.getStr(object,"wait"));
                                    getView().showWithdrawalData(oneData);
                                }else{
                                    // A missing msg throws and lands in the catch block, which
                                    // calls showErr.
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String e) {
                            // A transport failure reports an error once, and the request is not
                            // retried.
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }
}
