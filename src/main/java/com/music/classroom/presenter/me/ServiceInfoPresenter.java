/*
 * Loads the details of one item chosen by rank_id, together with its list of service entries, for
 * a ServiceInfoIView. getServiceInfo appends the id to a base URL and sends an authenticated GET.
 * On code 200 the callback parses "data" into a ServiceInfoBean.DataBean that holds the nested
 * ServiceListBean list. Other codes show a toast of the server's msg, while parse errors and
 * transport failures both end in showErr. No loading state is shown or hidden.
 */
package com.music.classroom.presenter.me;

import com.music.classroom.bean.me.ServiceInfoBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.me.ServiceInfoIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.JsonParseUtil;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceInfoPresenter extends BasePresenter<ServiceInfoIView> {

    public ServiceInfoPresenter() {
    }

    /**
     * Returns at once, sending nothing, when no view is attached.
     */
    public void getServiceInfo(int rank_id) {
        if (isViewAttached()) {
            // The id is appended as decimal text, so rank_id 7 adds "7" to the end of
            // UrlConfig.getServiceInfo.
            String url = UrlConfig.getServiceInfo + rank_id;
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");

            DataModel.request("com.music.classroom.model.base.GetHeadModel").url(url).token(token)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {
                        }

                        @Override
                        public void onSuccess(String result) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // A 401 is not handled on its own here; it falls to the toast
                                // branch like any other code that is not 200.
                                if (jsonObject.getInt("code") == 200) {
                                    JSONObject dataObject = new JSONObject(jsonObject.getString("data"));

                                    //获取列表
                                    List<ServiceInfoBean.DataBean.ServiceListBean> listBeans = new ArrayList<>();
                                    // An empty service_list yields an empty list that is still
                                    // passed to the view. A missing key throws, and the view is
                                    // shown an error.
                                    JSONArray arr = new JSONArray(dataObject.getString("service_list"));
                                    for (int i = 0; i < arr.length(); i++) {
                                        // Each element is turned into text and parsed again, so
                                        // every element must be a JSON object; a plain value
                                        // throws, and the view gets showErr instead of a list.
                                        JSONObject object = new JSONObject(arr.get(i).toString());
                                        ServiceInfoBean.DataBean.ServiceListBean listBean
                                                = new ServiceInfoBean.DataBean.ServiceListBean(JsonParseUtil.getInt(object, "id"),
                                                JsonParseUtil.getStr(object, "title"),
                                                JsonParseUtil.getStr(object,"identifier"),
                                                JsonParseUtil.getStr(object, "price"));
                                        // Entries keep the order they have in the array.
                                        listBeans.add(listBean);
                                    }

                                    // Built only after the loop finishes, so the bean always gets
                                    // the complete list. study_expiry is read as an int, while
                                    // price stays a string.
                                    ServiceInfoBean.DataBean dataBean
                                            = new ServiceInfoBean.DataBean(JsonParseUtil.getInt(dataObject, "id"),
                                            JsonParseUtil.getStr(dataObject, "image"),
                                            JsonParseUtil.getStr(dataObject, "title"),
                                            JsonParseUtil.getStr(dataObject, "price"),
                                            JsonParseUtil.getStr(dataObject, "services"),
                                            JsonParseUtil.getInt(dataObject, "study_expiry"),
                                            JsonParseUtil.getStr(dataObject,"desc"),
                                            listBeans);
                                    // Reached only when every step above parsed without error; a
                                    // failure partway through builds nothing and calls showErr
                                    // instead.
                                    getView().showServiceInfo(dataBean);
                                } else {
                                    // A missing msg throws here and ends in showErr.
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            // Transport failures and malformed replies look the same to the view.
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {
                        }

                    });
        }
    }
}
