/*
 * Fetches one college's ranks through DataModel's GetHeadModel request, sending the login token
 * kept in SpUtil, and turns the JSON reply into a list for the view. Nothing is requested unless a
 * view is attached when getSpecialPractice is called. A reply with code 200 gives the view its
 * list, any other code only shows the server's msg as a toast, and a failed request or an
 * unreadable reply calls showErr.
 */
package com.music.classroom.presenter.music;

import com.music.classroom.bean.music.SpecialPracticeBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.music.SpecialPracticeIView;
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
 * Loads the question ranks (grades) of one college from the music host for SpecialPracticeIView,
 * as SpecialPracticeBean.DataBean entries in server order.
 */
public class SpecialPracticePresenter extends BasePresenter<SpecialPracticeIView> {

    public void getSpecialPractice(int collegeId) {
        if (isViewAttached()) {
            // The college id is appended to the path, e.g. question_rank/3.
            String url = UrlConfig.getSpecialPractice + collegeId;
            // When no token has been stored, an empty string is sent.
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.GetHeadModel")
                    .url(url)
                    .token(token)
                    .execute(new BaseCallback<String>() {
                        // No loading indicator is shown or hidden around this request.
                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onSuccess(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // A reply without a numeric "code" throws here and falls to the
                                // catch below.
                                if (jsonObject.getInt("code") == 200) {
                                    // data is read as text and parsed again, so it must hold a
                                    // JSON array; an empty array gives an empty list, which still
                                    // reaches the view.
                                    JSONArray array = new JSONArray(jsonObject.getString("data"));
                                    List<SpecialPracticeBean.DataBean> list = new ArrayList<>();
                                    for (int i = 0; i < array.length(); i++) {
                                        // One element that is not an object throws here, and then
                                        // only showErr is called.
                                        JSONObject object = new JSONObject(array.get(i).toString());
                                        list.add(new SpecialPracticeBean.DataBean(
                                                JsonParseUtil.getInt(object, "id"),
                                                JsonParseUtil.getStr(object, "name")
                                        ));
                                    }
                                    getView().showSpecialPracticeList(list);
                                } else {
                                    // Any code other than 200 calls neither the list nor showErr,
                                    // so the view keeps what it showed; a missing msg throws into
                                    // the catch.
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
                            // A failed request leaves the view in the same error state as an
                            // unreadable reply.
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
