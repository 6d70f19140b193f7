/*
 * Fetches the user's services in one unpaged request and passes them to a MyServiceIView. Each
 * array item becomes a DataBean carrying a nested ServicenBean. The list is built afresh on each
 * call and is not kept by the presenter. The response code selects between showing the list,
 * showing null, Request401 and a toast of the server's message.
 */
package com.music.classroom.presenter.me;

import com.music.classroom.bean.me.MyServiceBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.me.MyServiceIView;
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

public class MyServicePresenter extends BasePresenter<MyServiceIView> {

    public void getMyService() {

        // No page parameter is added: the whole list arrives in one response.
        String url = UrlConfig.getMyService;
        // The "token" preference defaults to "", and the request is sent even then.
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
                            JSONObject jsonObject=new JSONObject(data);
                            // Here "data" is the array itself, not an object wrapping a second
                            // "data" as in the paged responses. A 200 with an empty array shows an
                            // empty list, while 201 shows null.
                            if(jsonObject.getInt("code")==200){
                                List<MyServiceBean.DataBean> list=new ArrayList<>();
                                JSONArray jsonArray=new JSONArray(jsonObject.getString("data"));
                                for(int i=0;i<jsonArray.length();i++) {
                                    JSONObject jsonObject1 = new JSONObject(jsonArray.get(i).toString());
                                    // getString throws JSONException when "servicen" is missing.
                                    // One such item drops the whole response, and the view is told
                                    // of an error.
                                    JSONObject servicenBean = new JSONObject(jsonObject1.getString("servicen"));
                                    MyServiceBean.DataBean.ServicenBean servicen= new MyServiceBean.DataBean.ServicenBean(
                                            JsonParseUtil.getInt(servicenBean, "id"),
                                            JsonParseUtil.getStr(servicenBean, "identifier"),
                                            JsonParseUtil.getStr(servicenBean, "title"),
                                            JsonParseUtil.getStr(servicenBean, "qrcode")
                                    );
                                    // Arguments are positional, and neighbours share types
                                    // (college_id and rank_id are ints, most others strings), so
                                    // this order must track the DataBean constructor.
                                    MyServiceBean.DataBean dataBean=new MyServiceBean.DataBean(
                                            JsonParseUtil.getInt(jsonObject1, "id"),
                                            JsonParseUtil.getInt(jsonObject1, "user_id"),
                                            JsonParseUtil.getStr(jsonObject1, "service"),
                                            JsonParseUtil.getInt(jsonObject1, "college_id"),
                                            JsonParseUtil.getInt(jsonObject1, "rank_id"),
                                            JsonParseUtil.getStr(jsonObject1, "expired_at"),
                                            JsonParseUtil.getStr(jsonObject1, "kefu_id"),
                                            JsonParseUtil.getStr(jsonObject1, "qrcode"),
                                            JsonParseUtil.getStr(jsonObject1, "college_name"),
                                            JsonParseUtil.getStr(jsonObject1, "rank_name"),
                                            servicen
                                    );
                                    list.add(dataBean);
                                }
                                getView().showMyService(list);

                            }else if(jsonObject.getInt("code")==201){
                                getView().showMyService(null);
                            }else if(jsonObject.getInt("code")==401){
                                getView().Request401();
                            }else {
                                // Any other code leaves the view as it is and only toasts "msg".
                                // If "msg" is missing, getString throws into the catch below.
                                ToastUtils.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // On a parse error, as on a network failure, the view first gets null
                            // and then showErr. Nothing here calls stopRefresh, and onComplete is
                            // empty.
                            e.printStackTrace();
                            getView().showMyService(null);
                            getView().showErr();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        getView().showMyService(null);
                        getView().showErr();
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

}
