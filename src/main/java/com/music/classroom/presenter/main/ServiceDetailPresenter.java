/*
 * Fetches the details of a single service and passes them to ServiceDetailIView. getServiceDetail
 * appends the type string to the base URL and sends the request with the saved token. An anonymous
 * BaseCallback reads "data" as one object and maps ten of its fields into a
 * ServiceDetailBean.DataBean. Code 200 reaches showServiceDetail, other codes show a toast, and
 * JSON or transport errors reach showErr.
 */
package com.music.classroom.presenter.main;

import com.music.classroom.bean.main.ServiceDetailBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.main.ServiceDetailIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.JsonParseUtil;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceDetailPresenter extends BasePresenter<ServiceDetailIView> {

    public void getServiceDetail(String type){
        if (!isViewAttached()) return;


        // type is appended as given, with no encoding, so "4" gives getServiceDetail + "4".
        String url = UrlConfig.getServiceDetail + type;

        // The token is read from storage through the view's context on each call.
        String token = SpUtil.getInstance(getView().getContext()).getString("token","");

        DataModel.request("com.music.classroom.model.base.GetHeadModel")
                .url(url)
                .token(token)
                .execute(new BaseCallback<String>() {
                    @Override
                    public void onBefore() {

                    }

                    @Override
                    public void onSuccess(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // A missing or non-numeric "code" throws, and the view gets showErr.
                            if (jsonObject.getInt("code")==200){
                                // Here "data" is a single object, not an array; an array body
                                // throws and ends in showErr.
                                JSONObject object = new JSONObject(jsonObject.getString("data"));

                                // The fields are positional. is_buy is read as an int here, and
                                // study_expiry is also an int, while the prices and images are
                                // strings.
                                ServiceDetailBean.DataBean result = new ServiceDetailBean.DataBean(
                                        JsonParseUtil.getInt(object,"id"),
                                        JsonParseUtil.getStr(object,"image"),
                                        JsonParseUtil.getStr(object,"mobile_image"),
                                        JsonParseUtil.getStr(object,"small_mobile_image"),
                                        JsonParseUtil.getStr(object,"title"),
                                        JsonParseUtil.getStr(object,"price"),
                                        JsonParseUtil.getStr(object,"services"),
                                        JsonParseUtil.getInt(object,"study_expiry"),
                                        JsonParseUtil.getStr(object,"mark"),
                                        JsonParseUtil.getInt(object,"is_buy")
                                );

                                // The bean is handed over only when every step above succeeded.
                                getView().showServiceDetail(result);
                            }else {
                                // Non-200 codes give the view no callback; the user only sees the
                                // server "msg" as a toast.
                                ToastUtils.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            getView().showErr();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // The failure text is not forwarded.
                        getView().showErr();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
