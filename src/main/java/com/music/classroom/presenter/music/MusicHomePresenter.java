/*
 * Loads the music home page as a list of colleges, each with its goods, and passes it to a
 * MusicHomeIView. getMemberCenter sends a GET request built from the stored user_id, without a
 * token, and parses two nested arrays. Each college in data carries college_id, name, thumb and a
 * goods array whose items hold paid, price and a rank object with id and name. The result reaches
 * showMemberCenter in one call. Non-200 codes show msg as a toast, and parse or transport failures
 * call showErr, with stopRefresh ending the refresh indicator.
 */
package com.music.classroom.presenter.music;

import com.music.classroom.bean.music.MusicHomeBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.music.MusicHomeIView;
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

public class MusicHomePresenter extends BasePresenter<MusicHomeIView> {

    /**
     * No isViewAttached check precedes getView(), so the view must be attached when this is
     * called.
     */
    public void getMemberCenter() {
        SpUtil spUtil = SpUtil.getInstance(getView().getContext());
        // user_id falls back to 0 when none is stored, and that 0 is still sent as part of the
        // URL.
        int user_id = spUtil.getInt("user_id", 0);
        String url = UrlConfig.getMusicHome + user_id;
        // This goes through GetModel rather than GetHeadModel and sets no token.
        DataModel.request("com.music.classroom.model.base.GetModel")
                .url(url)
                .execute(new BaseCallback<String>() {
                    @Override
                    public void onBefore() {

                    }

                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("code") == 200) {
                                List<MusicHomeBean.DataBean> list = new ArrayList<>();
                                JSONArray data = new JSONArray(jsonObject.getString("data"));
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject obj = new JSONObject(data.get(i).toString());
                                    int college_id = JsonParseUtil.getInt(obj, "college_id");
                                    String name = JsonParseUtil.getStr(obj, "name");
                                    String thumb = JsonParseUtil.getStr(obj, "thumb");
                                    List<MusicHomeBean.DataBean.GoodsBean> goodsList = new ArrayList<>();
                                    // goods is read with getString, so a college without a goods
                                    // key throws and the whole response goes to the catch. An
                                    // empty goods array gives an empty goodsList.
                                    JSONArray goods = new JSONArray(obj.getString("goods"));
                                    for (int j = 0; j < goods.length(); j++) {
                                        boolean paid;
                                        double price;
                                        MusicHomeBean.DataBean.GoodsBean.RankBean rankBean;
                                        JSONObject goods_obj = new JSONObject(goods.get(j).toString());
                                        paid = JsonParseUtil.getBoolean(goods_obj, "paid");
                                        price = JsonParseUtil.getDouble(goods_obj, "price");
                                        // For the same reason, every goods item must carry rank as
                                        // a JSON object, or the whole list is lost.
                                        JSONObject rank = new JSONObject(goods_obj.getString("rank"));
                                        rankBean = new MusicHomeBean.DataBean.GoodsBean.RankBean(
                                                JsonParseUtil.getInt(rank, "id"),
                                                JsonParseUtil.getStr(rank, "name"));
                                        MusicHomeBean.DataBean.GoodsBean goodsBean = new
                                                MusicHomeBean.DataBean.GoodsBean(paid, price, rankBean);
                                        goodsList.add(goodsBean);
                                    }
                                    // Goods keep their array order inside each college, and
                                    // colleges keep theirs in list.
                                    MusicHomeBean.DataBean dataBean = new MusicHomeBean.DataBean(college_id, name, thumb, goodsList);
                                    list.add(dataBean);
                                }
                                getView().showMemberCenter(list);
                            } else {
                                // No 401 branch: every non-200 code, 401 included, becomes a toast
                                // of msg.
                                ToastUtils.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // Parse errors are logged and reported through showErr; stopRefresh
                            // is then left to onComplete.
                            e.printStackTrace();
                            getView().showErr();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        getView().showErr();
                        // A failure stops the refresh indicator right here instead of relying on
                        // onComplete.
                        getView().stopRefresh();
                    }

                    @Override
                    public void onComplete() {
                        getView().stopRefresh();
                    }
                });
    }
}
