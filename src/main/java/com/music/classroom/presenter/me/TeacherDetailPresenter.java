/*
 * Fetches one teacher's profile by id, sending the stored token, and passes a
 * TeacherDetailBean.DataBean to a TeacherDetailIView. The request goes out only when a view is
 * attached. The code field in the JSON body then chooses between showing the detail, handling a
 * 401 and showing the server's msg as a toast. Malformed JSON and failed requests both end in
 * showErr.
 */
package com.music.classroom.presenter.me;

import com.music.classroom.bean.me.TeacherDetailBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.me.TeacherDetailIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.JsonParseUtil;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherDetailPresenter extends BasePresenter<TeacherDetailIView>{
    /**
     * id is appended directly to the detail URL with no query part, so with id 12 the address ends
     * in 12.
     */
    public void getTeacherDetail(int id){
        if(isViewAttached()){
            String url = UrlConfig.getTeacherDetail + id;
            String token =  SpUtil.getInstance(getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.GetHeadModel")
                    .url(url)
                    .token( token)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onSuccess(String data) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                // 200 builds the detail bean from data, 401 clears the stored
                                // token and calls Request401, and any other code shows msg.
                                if(jsonObject.getInt("code") == 200){
                                    // data is read as text and parsed again, so it has to be a
                                    // JSON object; anything else throws and showErr runs.
                                    JSONObject object = new JSONObject(jsonObject.getString("data"));
                                    // Only id, name, avatar, major and is_subscribe are read from
                                    // data; any other fields are ignored.
                                    TeacherDetailBean.DataBean bean = new TeacherDetailBean.DataBean(
                                            JsonParseUtil.getInt(object, "id"),
                                            JsonParseUtil.getStr(object, "name"),
                                            JsonParseUtil.getStr(object, "avatar"),
                                            JsonParseUtil.getStr(object, "major"),
                                            JsonParseUtil.getBoolean(object, "is_subscribe")
                                    );
                                    getView().showTeacherDetail(bean);
                                }else if(jsonObject.getInt("code") == 401){
                                    // The view is told through Request401. Later requests in the
                                    // app then send an empty token.
                                    SpUtil.getInstance(getView().getContext()).putString("token",  "");
                                    getView().Request401();
                                } else{
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                // A parse failure is logged, and the view gets showErr instead of
                                // showTeacherDetail.
                                e.printStackTrace();
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String err) {
                            // A failed request only calls showErr, and the stored token is left as
                            // it is, unlike on a 401 reply.
                            getView().showErr();
                        }

                        // Nothing runs on completion, and no state is reset here.
                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
