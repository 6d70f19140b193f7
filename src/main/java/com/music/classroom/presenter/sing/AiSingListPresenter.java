/*
 * Fetches a catalogue of colleges, where each college holds a list of goods and each good has a
 * paid flag and a rank. With the stored token it requests UrlConfig.getAiSingList, walks the
 * "data" array, and inside each element walks the "goods" array and each good's "rank" object. The
 * beans are built from the innermost level outward. The full list goes to showAiSingList only when
 * "code" is 200. Another code shows "msg" as a toast, and a failed request or any parse error
 * calls showErr. Nothing is kept between calls.
 */
package com.music.classroom.presenter.sing;

import com.music.classroom.bean.sing.AiSingListBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.sing.AiSingListIView;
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

public class AiSingListPresenter extends BasePresenter<AiSingListIView> {

    /**
     * Returns without sending a request when no view is attached; the callbacks rely on this
     * single check.
     */
    public void getAiSingList() {
        if (isViewAttached()) {
            String url = UrlConfig.getAiSingList;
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
                                    // The whole reply is built in local lists and handed over once
                                    // at the end, so a failure partway through leaves the view
                                    // with no partial list.
                                    JSONArray array1 = new JSONArray(jsonObject.getString("data"));

                                    List<AiSingListBean.DataBean> list = new ArrayList<>();

                                    for (int i = 0; i < array1.length(); i++) {
                                        JSONObject jsonObject1 = new JSONObject(array1.get(i).toString());

                                        List<AiSingListBean.DataBean.GoodsBean> goodsBeans = new ArrayList<>();
                                        // Every element needs a "goods" key holding an array. A
                                        // missing key throws JSONException, so one bad college
                                        // drops the whole list, while an empty goods array just
                                        // gives a college with an empty goods list.
                                        JSONArray array2 = new JSONArray(jsonObject1.getString("goods"));
                                        for (int j = 0; j < array2.length(); j++) {
                                            JSONObject jsonObject2 = new JSONObject(array2.get(j).toString());
                                            // Each good needs a "rank" object. Its id and name
                                            // become the RankBean, which is made first because
                                            // GoodsBean takes it in its constructor.
                                            JSONObject jsonObject3 = new JSONObject(jsonObject2.getString("rank"));

                                            AiSingListBean.DataBean.GoodsBean.RankBean rankBean = new AiSingListBean.DataBean.GoodsBean.RankBean(
                                                    JsonParseUtil.getInt(jsonObject3, "id"),
                                                    JsonParseUtil.getStr(jsonObject3, "name")
                                            );
                                            AiSingListBean.DataBean.GoodsBean goodsBean = new AiSingListBean.DataBean.GoodsBean(
                                                    JsonParseUtil.getBoolean(jsonObject2, "paid"),
                                                    rankBean
                                            );
                                            goodsBeans.add(goodsBean);
                                        }

                                        // The college bean is built after its goods loop, so
                                        // goodsBeans is complete when passed in, and a fresh
                                        // goodsBeans list is made for each college.
                                        AiSingListBean.DataBean dataBean = new AiSingListBean.DataBean(
                                                JsonParseUtil.getInt(jsonObject1, "college_id"),
                                                JsonParseUtil.getStr(jsonObject1, "name"),
                                                JsonParseUtil.getStr(jsonObject1, "thumb"),
                                                JsonParseUtil.getStr(jsonObject1, "logo"),
                                                JsonParseUtil.getStr(jsonObject1, "chief"),
                                                goodsBeans
                                        );
                                        list.add(dataBean);
                                    }

                                    getView().showAiSingList(list);
                                } else {
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                // A JSONException anywhere in the nested walk prints a stack
                                // trace, and the view gets showErr instead of a list.
                                e.printStackTrace();
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String err) {
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
