/*
 * Loads four lists for the sing screen (top, bottom, banner and notice) from the server and hands
 * each to the attached SingTopIView. Each public method takes the same path: it does nothing if no
 * view is attached, reads the stored token, sends a request through DataModel with that token, and
 * on code 200 turns every element of the response's data array into an AdsenseAddressBean.DataBean
 * before passing the list to its own show method. Other codes toast the server's msg (401 in
 * getSingTop aside), parse errors and transport failures call showErr, and failure or completion
 * stops the view's refresh indicator. The methods share no state, so they may be called in any
 * order.
 */
package com.music.classroom.presenter.sing;

import com.music.classroom.bean.main.AdsenseAddressBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.sing.SingTopIView;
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
 * Holds no fields; each callback reaches the view through getView when the response arrives rather
 * than keeping a reference of its own.
 */
public class SingNoPayPresenter extends BasePresenter<SingTopIView> {
    public SingNoPayPresenter() {
    }

    /**
     * Fetches the top list. Only this request reacts to code 401, by clearing the stored token and
     * calling Request401; the other three just toast msg for it.
     */
    public void getSingTop() {
        // Without an attached view there is no Context to read the token from, so the call does
        // nothing: no request is sent and no callback fires.
        if (this.isViewAttached()) {
            String url = UrlConfig.getSingTop;
            // A missing token yields the default empty string, which is still passed on to the
            // request.
            String token = SpUtil.getInstance(this.getView().getContext()).getString("token", "");
            // DataModel picks the model by its fully qualified class name; all four methods here
            // name the same GetHeadModel, and the callback is typed to the raw response text.
            DataModel.request("com.music.classroom.model.base.GetHeadModel").url(url).token(token).execute(new BaseCallback<String>() {
                @Override
                public void onBefore() {
                }

                @Override
                public void onSuccess(String data) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        if (jsonObject.getInt("code") == 200) {
                            // data is fetched as text and parsed again as an array, so a data
                            // value that is not a JSON array, such as an object, throws and ends
                            // in showErr.
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                            List<AdsenseAddressBean.DataBean> newDataBeans = new ArrayList<>();

                            // An empty array still reaches showSingTop, as an empty list.
                            for (int i = 0; i < jsonArray.length(); ++i) {
                                // Each element is turned back into text and parsed as an object;
                                // one non-object element aborts the whole list with a
                                // JSONException.
                                JSONObject objJson = new JSONObject(jsonArray.get(i).toString());
                                // Constructor arguments go in the order id, type, params, title,
                                // img, each read by JsonParseUtil from the element key of the same
                                // name.
                                newDataBeans.add(new AdsenseAddressBean.DataBean(JsonParseUtil.getInt(objJson, "id"), JsonParseUtil.getStr(objJson, "type"), JsonParseUtil.getStr(objJson, "params"), JsonParseUtil.getStr(objJson, "title"), JsonParseUtil.getStr(objJson, "img")));
                            }

                            getView().showSingTop(newDataBeans);
                        } else if (jsonObject.getInt("code") == 401) {
                            // Blanking the stored token means every later request in this class
                            // reads the empty default until a new token is stored.
                            SpUtil.getInstance(SingNoPayPresenter.this.getView().getContext()).putString("token", "");
                            getView().Request401();
                        } else {
                            // A code such as 500 with msg present toasts it; if msg is absent,
                            // getString throws and the catch below shows the error instead.
                            ToastUtils.show(jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        // A missing code, data or msg, or malformed JSON, logs the stack trace
                        // and shows the view an error for this response.
                        e.printStackTrace();
                        getView().showErr();
                    }

                }

                @Override
                public void onFailure(String e) {
                    // On a failed request the view gets two calls: its refresh indicator is
                    // stopped and its error state shown.
                    getView().stopRefresh();
                    getView().showErr();
                }

                @Override
                public void onComplete() {
                    // Stopping the refresh here covers the success path, where onSuccess itself
                    // never stops it.
                    getView().stopRefresh();
                }
            });
        }

    }

    /**
     * Same flow as getSingTop but against UrlConfig.getSingBottom, delivering to showSingBottom;
     * the stored token is never cleared here, whatever the code.
     */
    public void getSingBottom() {
        if (this.isViewAttached()) {
            String url = UrlConfig.getSingBottom;
            String token = SpUtil.getInstance(this.getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.GetHeadModel").url(url).token(token).execute(new BaseCallback<String>() {
                @Override
                public void onBefore() {
                }

                @Override
                public void onSuccess(String data) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        if (jsonObject.getInt("code") == 200) {
                            // As in getSingTop, data must hold a JSON array; a bottom list with
                            // zero entries is passed on as an empty list.
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                            List<AdsenseAddressBean.DataBean> newDataBeans = new ArrayList<>();

                            for (int i = 0; i < jsonArray.length(); ++i) {
                                JSONObject objJson = new JSONObject(jsonArray.get(i).toString());
                                newDataBeans.add(new AdsenseAddressBean.DataBean(JsonParseUtil.getInt(objJson, "id"), JsonParseUtil.getStr(objJson, "type"), JsonParseUtil.getStr(objJson, "params"), JsonParseUtil.getStr(objJson, "title"), JsonParseUtil.getStr(objJson, "img")));
                            }

                            getView().showSingBottom(newDataBeans);
                        } else {
                            ToastUtils.show(jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        getView().showErr();
                    }

                }


                @Override
                public void onFailure(String e) {
                    getView().stopRefresh();
                    getView().showErr();
                }

                @Override
                public void onComplete() {
                    getView().stopRefresh();
                }
            });
        }

    }

    /**
     * Banner variant: identical parsing and error handling, URL from UrlConfig.getSingBanner,
     * result to showSingBanner.
     */
    public void getSingBanner() {
        if (this.isViewAttached()) {
            String url = UrlConfig.getSingBanner;
            String token = SpUtil.getInstance(this.getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.GetHeadModel").url(url).token(token).execute(new BaseCallback<String>() {
                @Override
                public void onBefore() {
                }

                @Override
                public void onSuccess(String data) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        if (jsonObject.getInt("code") == 200) {
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                            List<AdsenseAddressBean.DataBean> newDataBeans = new ArrayList<>();

                            for (int i = 0; i < jsonArray.length(); ++i) {
                                JSONObject objJson = new JSONObject(jsonArray.get(i).toString());
                                newDataBeans.add(new AdsenseAddressBean.DataBean(JsonParseUtil.getInt(objJson, "id"), JsonParseUtil.getStr(objJson, "type"), JsonParseUtil.getStr(objJson, "params"), JsonParseUtil.getStr(objJson, "title"), JsonParseUtil.getStr(objJson, "img")));
                            }

                            getView().showSingBanner(newDataBeans);
                        } else {
                            ToastUtils.show(jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        getView().showErr();
                    }

                }


                @Override
                public void onFailure(String e) {
                    getView().stopRefresh();
                    getView().showErr();
                }

                @Override
                public void onComplete() {
                    getView().stopRefresh();
                }
            });
        }

    }

    /**
     * Notice variant; notices use the same five-field DataBean as the other lists, so each notice
     * element is read for id, type, params, title and img too.
     */
    public void getSingNotice() {
        if (this.isViewAttached()) {
            String url = UrlConfig.getSingNotice;
            String token = SpUtil.getInstance(this.getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.GetHeadModel").url(url).token(token).execute(new BaseCallback<String>() {
                @Override
                public void onBefore() {
                }

                @Override
                public void onSuccess(String data) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        if (jsonObject.getInt("code") == 200) {
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                            List<AdsenseAddressBean.DataBean> newDataBeans = new ArrayList<>();

                            for (int i = 0; i < jsonArray.length(); ++i) {
                                JSONObject objJson = new JSONObject(jsonArray.get(i).toString());
                                newDataBeans.add(new AdsenseAddressBean.DataBean(JsonParseUtil.getInt(objJson, "id"), JsonParseUtil.getStr(objJson, "type"), JsonParseUtil.getStr(objJson, "params"), JsonParseUtil.getStr(objJson, "title"), JsonParseUtil.getStr(objJson, "img")));
                            }

                            getView().showSingNotice(newDataBeans);
                        } else {
                            ToastUtils.show(jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        getView().showErr();
                    }

                }

                @Override
                public void onFailure(String e) {
                    getView().stopRefresh();
                    getView().showErr();
                }

                @Override
                public void onComplete() {
                    getView().stopRefresh();
                }
            });
        }

    }
}
