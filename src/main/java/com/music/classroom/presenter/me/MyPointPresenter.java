/*
 * Fetches the user's point total once and passes it to a MyPointIView as a MyPointBean.DataBean.
 * The request carries the token read through SpUtil. Only code 200 produces a bean; any other
 * code, 401 included, just shows the server's message.
 */
package com.music.classroom.presenter.me;

import com.music.classroom.bean.me.MyPointBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.me.MyPointIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.JsonParseUtil;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPointPresenter extends BasePresenter<MyPointIView> {

    public void getPoint(){
        if (isViewAttached()){

            // This endpoint takes no page parameter; the whole result is a single value.
            String url = UrlConfig.getMyPoint;
            String token = SpUtil.getInstance(getView().getContext()).getString("token","");
            DataModel.request("com.music.classroom.model.base.GetHeadModel").url(url).token(token).execute(new BaseCallback<String>() {
                @Override
                public void onBefore() {

                }

                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getInt("code") == 200){
                            JSONObject dataDtation = new JSONObject(jsonObject.getString("data"));
                            // Only the "points" field of the nested "data" object is read into the
                            // bean.
                            MyPointBean.DataBean bean = new MyPointBean.DataBean(JsonParseUtil.getInt(dataDtation,"points"));
                            getView().showMyPoint(bean);
                        }else {
                            // An absent "msg" makes getString throw, which leads to showErr below.
                            ToastUtils.show(jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        getView().showErr();
                    }
                }

                @Override
                public void onFailure(String msg) {
                    // Neither path calls stopRefresh, and onComplete is empty.
                    getView().showErr();
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }
}
