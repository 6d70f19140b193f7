/*
 * Fetches the distribution record tied to the stored token and hands it to the attached view as a
 * bean. getFenXiaoInfo sends a fixed URL with that token. The callback turns code 200 into
 * showFenXiaoInfo, any other code into a toast of "msg", and a network failure or parse error into
 * showErr. The presenter keeps no copy of the result, so each call asks the server again. Nothing
 * is sent when no view is attached.
 */
package com.music.classroom.presenter.agent;

import com.music.classroom.bean.agent.FenXiaoInfoBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.agent.FenXiaoInfoIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.JsonParseUtil;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FenXiaoInfoPresenter extends BasePresenter<FenXiaoInfoIView> {

    public void getFenXiaoInfo(){
        if (isViewAttached()) {
            // No id is added to the URL; only the token goes with the request.
            String url = UrlConfig.getFenXiaoInfo;
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.GetHeadModel")
                    .url(url)
                    .token(token)
                    .execute(new BaseCallback<String>() {

                        // onBefore and onComplete are left empty, so the view gets no
                        // loading-started or loading-finished signal from this presenter.
                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onSuccess(String s) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                // The body must be a JSON object with an integer "code"; only 200
                                // counts as success.
                                if (jsonObject.getInt("code") == 200){
                                    // The "data" value is read as text and parsed again as its own
                                    // object.
                                    JSONObject jo = new JSONObject(jsonObject.getString("data"));
                                    // The twenty-two values are passed by position and must keep
                                    // the bean constructor's order. They mix ints, strings and one
                                    // boolean: is_fenxiao_admin is the only field read with
                                    // getBoolean.
                                    FenXiaoInfoBean.DataBean dataBean = new FenXiaoInfoBean.DataBean(
                                            JsonParseUtil.getInt(jo,"id"),
                                            JsonParseUtil.getInt(jo,"level_id"),
                                            JsonParseUtil.getStr(jo,"fenxiao_no"),
                                            JsonParseUtil.getInt(jo,"user_id"),
                                            JsonParseUtil.getInt(jo,"level"),
                                            JsonParseUtil.getStr(jo,"path"),
                                            JsonParseUtil.getStr(jo,"account"),
                                            JsonParseUtil.getStr(jo,"account_withdraw"),
                                            JsonParseUtil.getStr(jo,"account_withdraw_apply"),
                                            JsonParseUtil.getInt(jo,"status"),
                                            JsonParseUtil.getInt(jo,"is_staff"),
                                            JsonParseUtil.getStr(jo,"refuse_reason"),
                                            JsonParseUtil.getInt(jo,"order_num"),
                                            JsonParseUtil.getInt(jo,"child_num"),
                                            JsonParseUtil.getStr(jo,"created_at"),
                                            JsonParseUtil.getStr(jo,"updated_at"),
                                            JsonParseUtil.getStr(jo,"level_name"),
                                            JsonParseUtil.getStr(jo,"name"),
                                            JsonParseUtil.getStr(jo,"avatar"),
                                            JsonParseUtil.getBoolean(jo,"is_fenxiao_admin"),
                                            JsonParseUtil.getStr(jo,"tg_qr"),
                                            JsonParseUtil.getStr(jo,"fx_qr")
                                            );
                                    // The newly built bean is given straight to the view, and
                                    // nothing is cached here.
                                    getView().showFenXiaoInfo(dataBean);
                                }else {
                                    // A non-200 code shows only a toast with the server's message.
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                // A malformed body, or a "data" value that is not a JSON object,
                                // ends here. It is logged and the view is told through
                                // showErr.
                                e.printStackTrace();
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String s) {
                            // Network failures are reported through showErr, the same as a body
                            // that cannot be parsed.
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
