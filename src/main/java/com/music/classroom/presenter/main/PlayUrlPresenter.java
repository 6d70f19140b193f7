/*
 * Requests the play path for one course section with the stored login token and hands the result
 * to a PlayUrlIView. A 200 reply yields the "path" string through showPlayUrl, and code 210 calls
 * showNo. Other codes show the server's "msg" in a toast, and JSON errors or request failures call
 * showErr.
 */
package com.music.classroom.presenter.main;

import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.main.PlayUrlIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayUrlPresenter extends BasePresenter<PlayUrlIView> {

    /**
     * 课程播放页-使用不同线路
     */
    public void getPlayUrl(int section_id) {
        // Nothing is requested when no view is attached.
        if (isViewAttached()) {
            // section_id is appended straight to the base path, and the type query is fixed.
            // Example: section_id 15 gives getPlayUrl + "15?type=HDL".
            String url = UrlConfig.getPlayUrl+section_id+"?type=HDL";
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
                                JSONObject jsonObject=new JSONObject(data);
                                int code=jsonObject.getInt("code");
                                if (code==200){
                                    // "data" must be an object here; any other value throws into
                                    // the catch.
                                    JSONObject dataJson=new JSONObject(jsonObject.getString("data"));
                                    // "path" is read with getString, so a missing path throws. The
                                    // exception is printed, and the view gets showErr.
                                    getView().showPlayUrl(dataJson.getString("path"));
                                }else if (code==210){
                                    // Code 210 is handled apart from other errors: the view gets
                                    // showNo, with no toast and no showErr.
                                    getView().showNo();
                                }else {
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String e) {
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
