/*
 * Fetches the question classes for an id and hands them to the view as id and name pairs, together
 * with the reply's code. A GET carrying the stored token is sent to getQuestion_class with the id
 * appended directly to the path. The parsed list and the code both go to showQuestionClass, while
 * a failed request or a parse error goes to showErr.
 */
package com.music.classroom.presenter.music;

import com.music.classroom.bean.music.QuestionClassBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.music.QuestionClassIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.JsonParseUtil;
import com.music.classroom.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionClassPresenter extends BasePresenter<QuestionClassIView> {
    /**
     * Nothing is sent when no view is attached. The id is joined to the URL with no separator, so
     * an id of 7 gives the getQuestion_class URL followed directly by 7.
     */
    public void getQuestion_class(String id){
        if (isViewAttached()){
            String url = UrlConfig.getQuestion_class + id;
            String token = SpUtil.getInstance(getView().getContext()).getString("token","");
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
                                // No code check here: "data" is parsed as an array whatever the
                                // code is. The code is passed to the view with the list, so the
                                // view decides what to do with it. If a non-200 body has no array
                                // under "data", JSONException is thrown and the view is shown an
                                // error.
                                JSONObject jsonObject = new JSONObject(response);
                                List<QuestionClassBean.DataBean> list = new ArrayList<>();
                                JSONArray data = new JSONArray(jsonObject.getString("data"));
                                for (int i = 0; i < data.length(); i++) {
                                    // Each element is parsed again as an object, so one element
                                    // that is not an object aborts the whole list with showErr.
                                    JSONObject object = new JSONObject(data.get(i).toString());
                                    QuestionClassBean.DataBean dataBean = new QuestionClassBean.DataBean(
                                            JsonParseUtil.getInt(object,"id"),
                                            JsonParseUtil.getStr(object,"name")
                                    );
                                    list.add(dataBean);
                                }
                                // The code is read after the loop, so a body without a numeric
                                // code ends in showErr even when the list parsed. A 401 reaches
                                // the view only as this code argument, since there is no separate
                                // branch for it here.
                                getView().showQuestionClass(list,jsonObject.getInt("code"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String err) {
                            // A failed request only calls showErr, and no list or code is passed.
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
