/*
 * Fetches the services attached to one course with the saved token. getServiceList builds the URL
 * from the course id, and an anonymous BaseCallback maps each entry of the "data" array into a
 * ServiceListBean.DataBean. Each bean holds images, title, price, mark, description and three
 * boolean flags. Code 200 reaches showServiceList, other codes show a toast, and JSON or transport
 * failures reach showErr.
 */
package com.music.classroom.presenter.main;

import com.music.classroom.bean.main.ServiceListBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.main.ServiceListIView;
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

/**
 * Loads the services of one course into ServiceListIView.
 */
public class ServiceListPresenter extends BasePresenter<ServiceListIView>{

    public void getServiceList(int courseId){
        // Without an attached view nothing is requested and no callback fires.
        if (!isViewAttached()) return;

        // courseId is an int appended to the base URL, e.g. 2 gives getServiceList + "2".
        String url = UrlConfig.getServiceList + courseId;

        // The token lookup uses the view's context, so it depends on the attachment check above.
        String token = SpUtil.getInstance(getView().getContext()).getString("token","");

        // The model is chosen by a class-name string, which the compiler does not check.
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
                            // A body with no numeric "code" throws and reaches showErr.
                            if (jsonObject.getInt("code") == 200){
                                List<ServiceListBean.DataBean> lists;
                                lists = new ArrayList<>();
                                // "data" must be a JSON array; an object or a missing key throws.
                                JSONArray array = new JSONArray(jsonObject.getString("data"));
                                for (int i = 0 ; i < array.length() ; i++){
                                    // Each element is re-parsed from its text, so a non-object
                                    // element aborts the whole list.
                                    JSONObject object = new JSONObject(array.get(i).toString());

                                    // Eleven values are passed by position. The last three,
                                    // is_learning, is_question and is_buy, are read as booleans,
                                    // and id is the only int.
                                    lists.add(new ServiceListBean.DataBean(
                                            JsonParseUtil.getInt(object,"id"),
                                            JsonParseUtil.getStr(object,"image"),
                                            JsonParseUtil.getStr(object,"mobile_image"),
                                            JsonParseUtil.getStr(object,"small_mobile_image"),
                                            JsonParseUtil.getStr(object,"title"),
                                            JsonParseUtil.getStr(object,"price"),
                                            JsonParseUtil.getStr(object,"mark"),
                                            JsonParseUtil.getStr(object,"desc"),
                                            JsonParseUtil.getBoolean(object,"is_learning"),
                                            JsonParseUtil.getBoolean(object,"is_question"),
                                            JsonParseUtil.getBoolean(object,"is_buy")
                                    ));
                                }

                                // Reached only when every entry parsed; a JSONException on any
                                // entry drops the list and the view is shown an error instead.
                                getView().showServiceList(lists);

                            }else {
                                // Non-200 codes only toast "msg"; the view receives no callback on
                                // this path.
                                ToastUtils.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            getView().showErr();
                        }

                    }

                    @Override
                    public void onFailure(String msg) {
                        // The failure message is ignored, and the view gets the same showErr as a
                        // parse error.
                        getView().showErr();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
