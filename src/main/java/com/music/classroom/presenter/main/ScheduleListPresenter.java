/*
 * Loads the purchasable schedule entries for one id and passes them to ScheduleListIView.
 * getScheduleList picks the URL from the type string, adds the saved token and sends the request.
 * An anonymous BaseCallback turns each entry of the "data" array into a ScheduleListBean.DataBean
 * with id, title, price and purchase flag. Code 200 reaches showScheduleList, other codes show a
 * toast, and JSON or transport errors reach showErr.
 */
package com.music.classroom.presenter.main;

import com.music.classroom.bean.main.ScheduleListBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.main.ScheduleListIView;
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

public class ScheduleListPresenter extends BasePresenter<ScheduleListIView> {

    public void getScheduleList(int id,String type){
         if (!isViewAttached()) return;

         // url starts empty and is set only by one of the two branches below.
         String url = "";
         // type is compared with equals, so it must not be null. Only "1" and "3" pick a URL;
         // both end in id, and "3" adds the is_group_buy=1 query, e.g. id 7 gives getScheduleList
         // + "7?is_group_buy=1".
         if (type.equals("1")){
             url = UrlConfig.getScheduleList + id;
         }else if (type.equals("3")){
             url = UrlConfig.getScheduleList + id + "?is_group_buy=1";
         }

         // The token lookup needs the view's context, which the attachment check at the top
         // guarantees.
         String token = SpUtil.getInstance(getView().getContext()).getString("token","");

         // The model class is named by a string literal, so renaming that class will not be caught
         // at compile time.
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
                             // A body without a numeric "code" throws here and is reported as
                             // showErr.
                             if (jsonObject.getInt("code")==200){

                                 List<ScheduleListBean.DataBean> lists;
                                 lists = new ArrayList<>();
                                 // "data" must be an array; an empty array produces an empty list
                                 // that is still shown.
                                 JSONArray array = new JSONArray(jsonObject.getString("data"));
                                 for (int i = 0 ; i < array.length() ; i++){
                                     JSONObject object = new JSONObject(array.get(i).toString());
                                     // is_buy is read through getBoolean, while id is read as an
                                     // int and title and price as strings.
                                     lists.add(new ScheduleListBean.DataBean(
                                             JsonParseUtil.getInt(object,"id"),
                                             JsonParseUtil.getStr(object,"title"),
                                             JsonParseUtil.getStr(object,"price"),
                                             JsonParseUtil.getBoolean(object,"is_buy")
                                     ));
                                 }

                                 // The view receives the list only after every entry has parsed;
                                 // one bad entry drops them all.
                                 getView().showScheduleList(lists);

                             }else {
                                 ToastUtils.show(jsonObject.getString("msg"));
                             }
                         } catch (JSONException e) {
                             e.printStackTrace();
                             getView().showErr();
                         }
                     }

                     @Override
                     public void onFailure(String msg) {
                         // The failure message is discarded; the view only gets showErr.
                         getView().showErr();
                     }

                     @Override
                     public void onComplete() {

                     }
                 });

    }
}
