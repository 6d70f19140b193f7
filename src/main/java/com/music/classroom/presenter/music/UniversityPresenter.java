/*
 * Loads a list of university entries for a UniversityIView. It reads the saved token from SpUtil,
 * sends it with a request to UrlConfig.getUniversity through DataModel, and turns the JSON reply
 * into UniversityBean.DataBean objects. The list reaches showUniversity only when the reply's
 * "code" is 200. Any other code shows the server's "msg" as a toast, and a failed request or a
 * parse error ends in showErr. The presenter keeps no state between calls.
 */
package com.music.classroom.presenter.music;

import com.music.classroom.bean.music.UniversityBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.music.UniversityIView;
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

public class UniversityPresenter extends BasePresenter<UniversityIView> {

    /**
     * Does nothing when no view is attached. The check is made once here, before the request is
     * sent, so the callbacks below call getView() without checking again.
     */
    public void getUniversity() {
        if (isViewAttached()) {
            String url = UrlConfig.getUniversity;
            // The token is read from shared preferences under "token", with an empty string passed
            // as the default for when none is saved.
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
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.getInt("code") == 200) {
                                    // The "data" value is read as text and parsed again as an
                                    // array, so it must be a JSON array; an object or a plain
                                    // string there throws JSONException and ends in showErr.
                                    JSONArray array = new JSONArray(jsonObject.getString("data"));
                                    List<UniversityBean.DataBean> list = new ArrayList<>();
                                    for (int i = 0; i < array.length(); i++) {
                                        // One element that is not an object throws here, and then
                                        // only showErr is called.
                                        JSONObject jsonObject2 = new JSONObject(array.get(i).toString());
                                        // Each element keeps only id, chief, ayc_thumb and desc,
                                        // read through JsonParseUtil, and the list keeps the
                                        // server's order.
                                        UniversityBean.DataBean bean = new UniversityBean.DataBean(
                                                JsonParseUtil.getInt(jsonObject2, "id"),
                                                JsonParseUtil.getStr(jsonObject2, "chief"),
                                                JsonParseUtil.getStr(jsonObject2, "ayc_thumb"),
                                                JsonParseUtil.getStr(jsonObject2, "desc")
                                        );
                                        list.add(bean);
                                    }
                                    getView().showUniversity(list);
                                } else {
                                    // If the reply has no "msg", getString throws, and the catch
                                    // below calls showErr instead of showing a toast.
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                // Parse errors, including a missing "code", are logged; the view
                                // gets showErr instead of data.
                                e.printStackTrace();
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String err) {
                            // A request failure gives the view showErr; the err text is not passed
                            // on.
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
