/*
 * Toggles a favourite for one product variant, sent as "sku_id", and tells the view which list row
 * the result belongs to. The position argument is not sent: the callback captures it and returns
 * it on success so the view can update that row. Replies are sorted by server code. 200 confirms,
 * 205 calls showPhone, 401 calls Request401 and clears the saved token, and anything else is
 * toasted.
 */
package com.music.classroom.presenter.me;

import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.me.CollectsChangeIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectsChangePresenter extends BasePresenter<CollectsChangeIView> {


    /*收藏与取消收藏*/
    public void collectsChange(int skuId, int position) {
        if (isViewAttached()) {
            String url = UrlConfig.collectsChange;
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.PostHeadModel")
                    .url(url)
                    .token(token)
                    .paramKey("sku_id")
                    .paramValue(skuId + "")
                    .execute(new BaseCallback<String>() {
                @Override
                public void onBefore() {
                }

                @Override
                public void onFailure(String errMsg) {
                    getView().showErr();
                }

                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getInt("code") == 200) {
                            getView().showChangeResult(position);
                        } else if (jsonObject.getInt("code") == 205) {
                            getView().showPhone();
                        } else if (jsonObject.getInt("code") == 401) {
                            // On 401 the view is told first and only then is the saved token
                            // cleared to an empty string. Later requests therefore go out with no
                            // token.
                            getView().Request401();
                            SpUtil.getInstance(getView().getContext()).putString("token", "");
                        } else {
                            String msg = jsonObject.getString("msg");
                            ToastUtils.show(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        getView().showErr();
                    }
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

}
