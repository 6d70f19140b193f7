/*
 * Fetches a list of colleges with the saved login token and hands them to UniversityIView as
 * UniversityBean.DataBean entries. getUniversity returns at once when no view is attached.
 * Otherwise it sends the request and leaves the rest to an anonymous BaseCallback. On code 200
 * that callback passes the parsed list to showUniversity. Other codes show the server message as a
 * toast, and a parse error or failed request calls showErr.
 */
package com.music.classroom.presenter.main;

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

public class RemoteCollegePresenter extends BasePresenter<UniversityIView> {

    public void getUniversity(){
        if (!isViewAttached()) return;

        String url = UrlConfig.getRemoteCollege;
        // The token is read through the attached view's context, so the attachment check above
        // must run first.
        String token = SpUtil.getInstance(getView().getContext()).getString("token","");

        // The model is named by a string literal, which the compiler does not check against any
        // class; renaming that class means changing this string too.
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
                            // getInt throws JSONException when "code" is absent, so that case ends
                            // in showErr rather than a toast.
                            if (jsonObject.getInt("code")==200){
                                // A non-array "data" throws JSONException; the view then gets
                                // showErr.
                                JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                                // An empty "data" array yields an empty list, and showUniversity
                                // is still called with it.
                                List<UniversityBean.DataBean> lists = new ArrayList<>();
                                for (int i = 0 ; i < jsonArray.length() ; i++){
                                    // Each element is turned back into text and parsed as an
                                    // object. An element that is not an object throws, and the
                                    // whole list is dropped.
                                    JSONObject object = new JSONObject(jsonArray.get(i).toString());
                                    lists.add(new UniversityBean.DataBean(
                                            JsonParseUtil.getInt(object,"id"),
                                            JsonParseUtil.getStr(object,"chief"),
                                            JsonParseUtil.getStr(object,"thumb"),
                                            JsonParseUtil.getStr(object,"desc")
                                    ));
                                }
                                getView().showUniversity(lists);
                            }else {
                                // Any code other than 200 shows the server's "msg"; a missing
                                // "msg" throws and likewise ends in showErr.
                                ToastUtils.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            getView().showErr();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // The failure message is not used; the view only learns that the request
                        // failed.
                        getView().showErr();
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }
}
