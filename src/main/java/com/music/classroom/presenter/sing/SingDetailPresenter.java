/*
 * Fetches one detail record by id and hands it to a SingDetailIView. With the stored token it
 * requests UrlConfig.getSingDetail followed by the id, reads "data" as a single object, and copies
 * eleven fields into a SingDetailBean.DataBean for showSingDetail. A code other than 200 shows
 * "msg" as a toast, and a failed request or a parse error calls showErr.
 */
package com.music.classroom.presenter.sing;

import com.music.classroom.bean.sing.SingDetailBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.sing.SingDetailIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.JsonParseUtil;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SingDetailPresenter extends BasePresenter<SingDetailIView> {

    /**
     * Nothing is requested without an attached view. singId is appended to the URL with no
     * separator, so an id of 12 adds "12" to the configured prefix.
     */
    public void getSingDetail(int singId) {
        if (isViewAttached()) {
            String url = UrlConfig.getSingDetail + singId;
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
                                    // "data" must hold a JSON object here, not an array. Its text
                                    // is parsed again, and anything else throws and ends in
                                    // showErr.
                                    JSONObject jsonObject2 = new JSONObject(jsonObject.getString("data"));
                                    // Values are passed in the bean's constructor order, with five
                                    // ints (id, college_id, rank_id, play_times, status) placed
                                    // among six strings, so adding or moving a field means
                                    // matching that order.
                                    SingDetailBean.DataBean bean = new SingDetailBean.DataBean(
                                            JsonParseUtil.getInt(jsonObject2, "id"),
                                            JsonParseUtil.getStr(jsonObject2, "title"),
                                            JsonParseUtil.getStr(jsonObject2, "title_img"),
                                            JsonParseUtil.getInt(jsonObject2, "college_id"),
                                            JsonParseUtil.getInt(jsonObject2, "rank_id"),
                                            JsonParseUtil.getStr(jsonObject2, "title_sound"),
                                            JsonParseUtil.getStr(jsonObject2, "bg_sound"),
                                            JsonParseUtil.getInt(jsonObject2, "play_times"),
                                            JsonParseUtil.getStr(jsonObject2, "standard_tone"),
                                            JsonParseUtil.getStr(jsonObject2, "standard_human_tone"),
                                            JsonParseUtil.getInt(jsonObject2, "status")
                                    );
                                    getView().showSingDetail(bean);
                                } else {
                                    // A missing "msg" makes getString throw, which lands in the
                                    // catch and calls showErr.
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                // A parse error is reported to the view as an error.
                                e.printStackTrace();
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String err) {
                            // The err text is dropped, and the view only gets showErr.
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

}
