/*
 * Fetches the price record for one course id under a given college_id and rank_id, sends the
 * stored login token, and passes the result to a RankPriceIView. The "data" object of a 200 reply
 * is copied field by field into one RankPriceBean.DataBean for showRankPrice. Other codes show the
 * server's "msg" in a toast, and JSON errors or request failures call showErr.
 */
package com.music.classroom.presenter.main;

import com.music.classroom.bean.main.RankPriceBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.main.RankPriceIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.JsonParseUtil;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no state, so each getRankPrice call is independent and is answered through the view.
 */
public class RankPricePresenter extends BasePresenter<RankPriceIView> {

    /**
     * 课程详情 根据college_id与rank_id得到对应价格
     */
    public void getRankPrice(int id,int college_id,int rank_id) {
        // Nothing is requested when no view is attached.
        if (isViewAttached()) {
            // id goes into the path and the two other ids into the query. Example: id 7,
            // college_id 2 and rank_id 5 give getRankPrice + "7?college_id=2&rank_id=5".
            String url = UrlConfig.getRankPrice + id+"?college_id="+college_id+"&rank_id="+rank_id;
            // Falls back to an empty string when no token is stored.
            String token= SpUtil.getInstance(getView().getContext()).getString("token","");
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
                                // A missing or non-numeric "code" throws here and ends in showErr.
                                int code = jsonObject.getInt("code");
                                if (code == 200) {
                                    // "data" must be a single object here. If it holds an array or
                                    // null, the JSONObject constructor throws and the view gets
                                    // only showErr.
                                    JSONObject dataJson = new JSONObject(jsonObject.getString("data"));

                                    // Twelve fields are read in the constructor's argument order.
                                    // Title, prices, desc and the two timestamps are read as
                                    // strings, and the rest as ints.
                                    RankPriceBean.DataBean dataBeans = new RankPriceBean.DataBean(JsonParseUtil.getInt(dataJson, "id"),
                                            JsonParseUtil.getInt(dataJson, "goods_id")
                                            , JsonParseUtil.getStr(dataJson, "title"),
                                            JsonParseUtil.getInt(dataJson, "college_id"),
                                            JsonParseUtil.getInt(dataJson, "rank_id"),
                                            JsonParseUtil.getStr(dataJson, "price"),
                                            JsonParseUtil.getStr(dataJson, "active_price"),
                                            JsonParseUtil.getStr(dataJson, "desc"),
                                            JsonParseUtil.getInt(dataJson, "order_count"),
                                            JsonParseUtil.getInt(dataJson, "sort"),
                                            JsonParseUtil.getStr(dataJson, "created_at"),
                                            JsonParseUtil.getStr(dataJson, "updated_at"));
                                    // Exactly one bean reaches the view for each successful reply.
                                    getView().showRankPrice(dataBeans);

                                } else {
                                    // If "msg" is missing, getString throws, and the catch below
                                    // prints it and calls showErr.
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String e) {
                            // A failed request only calls showErr.
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
