/*
 * Fetches a current entry and, when present, a next entry, and hands both to the view as one
 * MyLevelBean.DataBean. The response's data object supplies rate, current_single_amount and
 * current_order_num at top level, a required current object and an optional next object. Nothing
 * is shown for a non-200 code, and parse or network errors go to showErr.
 */
package com.music.classroom.presenter.agent;

import com.music.classroom.bean.agent.MyLevelBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.agent.MyLevelIView;
import com.music.classroom.model.base.DataModel;
import com.music.classroom.presenter.base.BasePresenter;
import com.music.classroom.utils.JsonParseUtil;
import com.music.classroom.utils.SpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MyLevelPresenter extends BasePresenter<MyLevelIView> {

    public void getMyLevel(){

        // Without an attached view no request is sent. getView() is needed for the context that
        // supplies the token.
        if (isViewAttached()){

        String url = UrlConfig.getMyLevel;

        String token = SpUtil.getInstance(getView().getContext()).getString("token","");

        DataModel.request("com.music.classroom.model.base.GetHeadModel")
                .url(url)
                .token(token)
                .execute(new BaseCallback<String>() {
                    @Override
                    public void onBefore() {
                    }

                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject object = new JSONObject(result);

                            if(object.getInt("code") == 200){
                                JSONObject object1 = new JSONObject(object.getString("data"));

                                // current is read with getString, so a response without it throws
                                // JSONException and ends in showErr before anything is shown.
                                JSONObject object2 = new JSONObject(object1.getString("current"));
                                MyLevelBean.DataBean.CurrentBean currentBean = new MyLevelBean.DataBean.CurrentBean(
													JsonParseUtil.getInt(object2,"id"),
													JsonParseUtil.getStr(object2,"title"),
													JsonParseUtil.getStr(object2,"img"),
													JsonParseUtil.getStr(object2,"level_num"),
													JsonParseUtil.getInt(object2,"is_staff")

										);
                                MyLevelBean.DataBean.NextBean nextBean = null;

                                // isNull is true both for a missing next key and for an explicit
                                // JSON null. In either case nextBean stays null and reaches the
                                // view as null.
                                if (!object1.isNull("next")) {

                                    JSONObject object3 = new JSONObject(object1.getString("next"));
                                    nextBean = new MyLevelBean.DataBean.NextBean(
																								JsonParseUtil.getInt(object3,"id"),
																								JsonParseUtil.getStr(object3,"title"),
																								JsonParseUtil.getStr(object3,"img"),
																								JsonParseUtil.getStr(object3,"level_num"),
																								JsonParseUtil.getInt(object3,"is_staff"),
                                            JsonParseUtil.getInt(object3, "need_condition"),
																								JsonParseUtil.getInt(object3,"total_order_num"),
																								JsonParseUtil.getStr(object3,"total_order_amount")

																				);

                                }

															MyLevelBean.DataBean dataBean = new MyLevelBean.DataBean(
																			JsonParseUtil.getInt(object1,"rate"),
																			JsonParseUtil.getStr(object1,"current_single_amount"),
																			JsonParseUtil.getInt(object1,"current_order_num"),
																			currentBean,
																			nextBean);

															// Reached only for code 200. Other codes fall
															// through with no toast and no view call.
															getView().showMyLevel(dataBean);
											}
									} catch (JSONException e) {
											e.printStackTrace();
											getView().showErr();
									}
							}

							@Override
							public void onFailure(String error) {
										// Network failures only call showErr, and onComplete does
										// nothing here.
										getView().showErr();
							}

							@Override
							public void onComplete() {
							}
					});
			}
		}

}
