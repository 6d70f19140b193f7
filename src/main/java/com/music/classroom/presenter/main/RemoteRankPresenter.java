package com.music.classroom.presenter.main;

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
 * Loads the remote-tutoring ranks of one college with the stored token and hands them to a
 * SpecialPracticeIView.
 */
public class RemoteRankPresenter extends BasePresenter<SpecialPracticeIView> {

    public void getSpecialPractice(int collegeId){
        // Without an attached view there is no Context for SpUtil, so the call is skipped and no
        // request is sent.
        if (!isViewAttached()) return;

        // The college id is appended to the path, e.g. remote/ranks/3.
        String url = UrlConfig.getRemoteRank + collegeId;
        String token = SpUtil.getInstance(getView().getContext()).getString("token","");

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
                            if (jsonObject.getInt("code")==200){
                                // A non-array "data" throws JSONException; the view then gets
                                // showErr.
                                JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                                List<SpecialPracticeBean.DataBean> lists = new ArrayList<>();
                                for (int i = 0 ; i < jsonArray.length() ; i++){
                                    JSONObject object = new JSONObject(jsonArray.get(i).toString());
                                    // Items keep server order; each maps id and name onto a
                                    // DataBean, unchecked.
                                    lists.add(new SpecialPracticeBean.DataBean(
                                            JsonParseUtil.getInt(object,"id"),
                                            JsonParseUtil.getStr(object,"name")
                                    ));
                                }
                                getView().showSpecialPracticeList(lists);
                            }else {
                                // Any code other than 200 shows the server's "msg"; a missing
                                // "msg" throws and likewise ends in showErr.
                                ToastUtils.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            getView().showErr();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        getView().showErr();
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }
}
