/*
 * Loads eight home-page and quiz-page content lists, each by a GET request with the stored token,
 * and feeds them to one AdsenseAddressIView. Every loader parses data as a JSON array of objects
 * into AdsenseAddressBean.DataBean items with the same five fields, then hands the list to its own
 * show method. The loaders differ only in URL, target method and which non-200 codes get special
 * handling. They are independent and may run in any order, but they share the view's stopRefresh
 * and showErr, so a screen that fires several at once gets those calls once per request.
 */
package com.music.classroom.presenter.main;

import com.music.classroom.bean.main.AdsenseAddressBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.main.AdsenseAddressIView;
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
 * 首页广告位
 */
public class AdsenseAddressPresenter extends BasePresenter<AdsenseAddressIView> {
    // 首页轮播广告位
    public void getBanner() {
        // Without an attached view nothing is read or sent, so a call made after the screen
        // detaches does nothing; the same guard opens every loader below.
        if (isViewAttached()) {
            // 1.发起网络请求
            // 1.url
            String url = UrlConfig.getBanner;
            // 2.token
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            // The model is chosen by a class-name string, so the compiler does not check it. The
            // token is sent even when it is "", the default when none is saved.
            DataModel.request("com.music.classroom.model.base.GetHeadModel")
                    .url(url)
                    .token(token)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onSuccess(String jSon) {
                            // 3.处理返回值
                            try {
                                JSONObject response = new JSONObject(jSon);
                                if (response.getInt("code") == 200) {
                                    // data is parsed from its text form into an array. If it is
                                    // not an array, JSONException is thrown and ends in showErr:
                                    // no show call, no toast.
                                    JSONArray data = new JSONArray(response.getString("data"));
                                    // A new list is built for each reply, so the view never
                                    // receives a list shared with an earlier load.
                                    List<AdsenseAddressBean.DataBean> addressBeans = new ArrayList<>();
                                    AdsenseAddressBean.DataBean banner;
                                    // An empty data array still reaches showBanner with an empty
                                    // list. A single bad element aborts the whole list through the
                                    // catch, so no partial list is shown.
                                    for (int i = 0; i < data.length(); i++) {
                                        // Each element is turned back into text and reparsed. An
                                        // object element becomes its own JSONObject, while a
                                        // number or other non-object element makes the constructor
                                        // throw.
                                        JSONObject banners = new JSONObject(data.get(i).toString());
                                        // Fields go to the bean in the order id, type, params,
                                        // title, img. This same five-field mapping is repeated in
                                        // all eight loaders, so a change to the bean must be made
                                        // in each.
                                        banner = new AdsenseAddressBean.DataBean(JsonParseUtil.getInt(banners,"id"), JsonParseUtil.getStr(banners,"type"), JsonParseUtil.getStr(banners,"params"), JsonParseUtil.getStr(banners,"title"), JsonParseUtil.getStr(banners,"img"));
                                        addressBeans.add(banner);
                                    }
                                    // Items keep the server's order: array element 0 becomes list
                                    // index 0.
                                    getView().showBanner(addressBeans);
                                } else if (response.getInt("code") == 401) {
                                    // Only this loader treats 401 apart. It clears the stored
                                    // token to "", so later requests from every presenter send an
                                    // empty token. No toast is shown; the view is told through
                                    // Request401.
                                    SpUtil.getInstance(getView().getContext()).putString("token", "");
                                    getView().Request401();
                                } else {
                                    // msg is read with getString. If it is absent, the
                                    // JSONException lands in the catch, which calls showErr.
                                    ToastUtils.show(response.getString("msg"));
                                }
                            } catch (JSONException e) {
                                // Malformed JSON is printed, and the view receives showErr
                                // instead of data in that case.
                                e.printStackTrace();
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String jSon) {
                            // On a transport failure the refresh indicator is stopped before the
                            // error is shown, so the view is not left spinning behind the error.
                            getView().stopRefresh();
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {
                            // onSuccess never calls stopRefresh, so code-200, 401 and toast
                            // replies stop the refresh only through this callback.
                            getView().stopRefresh();
                        }
                    });
        }
    }

    // 首页图标
    public void getMainIcon() {
        // Same flow as getBanner, but the list goes to showMainIcon. Every non-200 code, 401
        // included, only toasts msg, and the stored token is not cleared.
        if (isViewAttached()) {
            // 1.发起网络请求
            // 1.url
            String url = UrlConfig.getMainIcon;
            // 2.token
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.GetHeadModel")
                    .url(url)
                    .token(token)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onSuccess(String jSon) {
                            // 3.处理返回值
                            try {
                                JSONObject response = new JSONObject(jSon);
                                if (response.getInt("code") == 200) {
                                    JSONArray data = new JSONArray(response.getString("data"));
                                    List<AdsenseAddressBean.DataBean> addressBeans = new ArrayList<>();
                                    AdsenseAddressBean.DataBean banner;
                                    for (int i = 0; i < data.length(); i++) {
                                        JSONObject banners = new JSONObject(data.get(i).toString());
                                        banner = new AdsenseAddressBean.DataBean(JsonParseUtil.getInt(banners,"id"), JsonParseUtil.getStr(banners,"type"), JsonParseUtil.getStr(banners,"params"), JsonParseUtil.getStr(banners,"title"), JsonParseUtil.getStr(banners,"img"));
                                        addressBeans.add(banner);
                                    }
                                    // An empty array gives showMainIcon an empty list rather than
                                    // null.
                                    getView().showMainIcon(addressBeans);
                                }else {
                                    // If msg is absent, getString throws and the view gets showErr
                                    // instead of a toast.
                                    ToastUtils.show(response.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String jSon) {
                            getView().stopRefresh();
                            // stopRefresh runs first, matching the order in every loader of this
                            // class.
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {
                            getView().stopRefresh();
                        }
                    });
        }
    }

    // 首页优化版块
    public void getMainOptimization() {
        // Unlike the other loaders, this one has a second success-like code that sends no list.
        if (isViewAttached()) {
            // 1.发起网络请求
            // 1.url
            String url = UrlConfig.getMainOptimization;
            // 2.token
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.GetHeadModel")
                    .url(url)
                    .token(token)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onSuccess(String jSon) {
                            // 3.处理返回值
                            try {
                                JSONObject response = new JSONObject(jSon);
                                if (response.getInt("code") == 200) {
                                    JSONArray data = new JSONArray(response.getString("data"));
                                    List<AdsenseAddressBean.DataBean> addressBeans = new ArrayList<>();
                                    AdsenseAddressBean.DataBean banner;
                                    for (int i = 0; i < data.length(); i++) {
                                        JSONObject banners = new JSONObject(data.get(i).toString());
                                        banner = new AdsenseAddressBean.DataBean(JsonParseUtil.getInt(banners,"id"), JsonParseUtil.getStr(banners,"type"), JsonParseUtil.getStr(banners,"params"), JsonParseUtil.getStr(banners,"title"), JsonParseUtil.getStr(banners,"img"));
                                        addressBeans.add(banner);
                                    }
                                    // An empty array at code 200 yields an empty list, not null.
                                    getView().showOptimization(addressBeans);
                                }else if (response.getInt("code") == 201) {
                                    // Code 201 is the one case in this class where null is passed
                                    // instead of a list, so showOptimization must handle null as
                                    // well as an empty list. data is not read here, so a 201 reply
                                    // without data still succeeds.
                                    getView().showOptimization(null);
                                }else {
                                    // Codes other than 200 and 201, 401 included, only toast msg.
                                    ToastUtils.show(response.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String jSon) {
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

    // 首页中间位
    public void getMainMiddle() {
        // Same request and parsing as getBanner; the list goes to showMainMiddle, and non-200
        // codes only toast msg.
        if (isViewAttached()) {
            // 1.发起网络请求
            // 1.url
            String url = UrlConfig.getMainMiddle;
            // 2.token
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.GetHeadModel")
                    .url(url)
                    .token(token)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onSuccess(String jSon) {
                            // 3.处理返回值
                            try {
                                JSONObject response = new JSONObject(jSon);
                                if (response.getInt("code") == 200) {
                                    JSONArray data = new JSONArray(response.getString("data"));
                                    List<AdsenseAddressBean.DataBean> addressBeans = new ArrayList<>();
                                    AdsenseAddressBean.DataBean banner;
                                    for (int i = 0; i < data.length(); i++) {
                                        JSONObject banners = new JSONObject(data.get(i).toString());
                                        banner = new AdsenseAddressBean.DataBean(JsonParseUtil.getInt(banners,"id"), JsonParseUtil.getStr(banners,"type"), JsonParseUtil.getStr(banners,"params"), JsonParseUtil.getStr(banners,"title"), JsonParseUtil.getStr(banners,"img"));
                                        addressBeans.add(banner);
                                    }
                                    // The view receives beans built the same way as the banners,
                                    // so it reads the same five fields.
                                    getView().showMainMiddle(addressBeans);
                                }else {
                                    ToastUtils.show(response.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String jSon) {
                            getView().stopRefresh();
                            // Both the refresh stop and the error reach the view even when several
                            // home loaders fail together.
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {
                            getView().stopRefresh();
                        }
                    });
        }
    }

    // 获取首页vip服务
    public void getVipService() {
        // Same request and parsing as getBanner; the list goes to showService, and a 401 here is
        // only toasted.
        if (isViewAttached()) {
            // 1.发起网络请求
            // 1.url
            String url = UrlConfig.getVipService;
            // 2.token
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.GetHeadModel")
                    .url(url)
                    .token(token)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onSuccess(String jSon) {
                            // 3.处理返回值
                            try {
                                JSONObject response = new JSONObject(jSon);
                                if (response.getInt("code") == 200) {
                                    JSONArray data = new JSONArray(response.getString("data"));
                                    List<AdsenseAddressBean.DataBean> addressBeans = new ArrayList<>();
                                    AdsenseAddressBean.DataBean banner;
                                    for (int i = 0; i < data.length(); i++) {
                                        JSONObject banners = new JSONObject(data.get(i).toString());
                                        banner = new AdsenseAddressBean.DataBean(JsonParseUtil.getInt(banners,"id"), JsonParseUtil.getStr(banners,"type"), JsonParseUtil.getStr(banners,"params"), JsonParseUtil.getStr(banners,"title"), JsonParseUtil.getStr(banners,"img"));
                                        addressBeans.add(banner);
                                    }
                                    // Each DataBean's id is read with getInt while the other four
                                    // fields are read as strings.
                                    getView().showService(addressBeans);
                                }else {
                                    ToastUtils.show(response.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String jSon) {
                            getView().stopRefresh();
                            // The failure text passed in as jSon is not used; the view gets a bare
                            // showErr.
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {
                            getView().stopRefresh();
                        }
                    });
        }
    }

    // 首页图片
    public void getMainHome() {
        // Same request and parsing as getBanner; the list goes to showMainImg.
        if (isViewAttached()) {
            // 1.发起网络请求
            // 1.url
            String url = UrlConfig.getMainHome;
            // 2.token
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.GetHeadModel")
                    .url(url)
                    .token(token)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onSuccess(String jSon) {
                            // 3.处理返回值
                            try {
                                JSONObject response = new JSONObject(jSon);
                                if (response.getInt("code") == 200) {
                                    JSONArray data = new JSONArray(response.getString("data"));
                                    List<AdsenseAddressBean.DataBean> addressBeans = new ArrayList<>();
                                    AdsenseAddressBean.DataBean banner;
                                    for (int i = 0; i < data.length(); i++) {
                                        JSONObject banners = new JSONObject(data.get(i).toString());
                                        banner = new AdsenseAddressBean.DataBean(JsonParseUtil.getInt(banners,"id"), JsonParseUtil.getStr(banners,"type"), JsonParseUtil.getStr(banners,"params"), JsonParseUtil.getStr(banners,"title"), JsonParseUtil.getStr(banners,"img"));
                                        addressBeans.add(banner);
                                    }
                                    // Element order from the server is the display order handed to
                                    // the view.
                                    getView().showMainImg(addressBeans);
                                }else {
                                    // Any non-200 code, including 401, ends as a toast of msg.
                                    ToastUtils.show(response.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String jSon) {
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

    // 试题练习轮播图
    public void getQuestionBanner() {
        // Same request and parsing as getBanner; the list goes to showQuestionBanner, and the
        // stored token is not cleared on 401.
        if (isViewAttached()) {
            // 1.发起网络请求
            // 1.url
            String url = UrlConfig.getQuestionBanner;
            // 2.token
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.GetHeadModel")
                    .url(url)
                    .token(token)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onSuccess(String jSon) {
                            // 3.处理返回值
                            try {
                                JSONObject response = new JSONObject(jSon);
                                if (response.getInt("code") == 200) {
                                    JSONArray data = new JSONArray(response.getString("data"));
                                    List<AdsenseAddressBean.DataBean> addressBeans = new ArrayList<>();
                                    AdsenseAddressBean.DataBean banner;
                                    for (int i = 0; i < data.length(); i++) {
                                        JSONObject banners = new JSONObject(data.get(i).toString());
                                        banner = new AdsenseAddressBean.DataBean(JsonParseUtil.getInt(banners,"id"), JsonParseUtil.getStr(banners,"type"), JsonParseUtil.getStr(banners,"params"), JsonParseUtil.getStr(banners,"title"), JsonParseUtil.getStr(banners,"img"));
                                        addressBeans.add(banner);
                                    }
                                    // A data value that is not an array fails in the catch before
                                    // this call, so the view gets either a full list or showErr.
                                    getView().showQuestionBanner(addressBeans);
                                }else {
                                    ToastUtils.show(response.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String jSon) {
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

    // 测评图片
    public void getQuestionMiddle() {
        // The URL gets the suffix "&page_size=1": the int 1 is concatenated as text, and the "&"
        // adds it as one more query parameter on the configured URL.
        if (isViewAttached()) {
            // 1.发起网络请求
            // 1.url
            String url = UrlConfig.getQuestionMiddle+"&page_size="+1;
            // 2.token
            String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
            DataModel.request("com.music.classroom.model.base.GetHeadModel")
                    .url(url)
                    .token(token)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onSuccess(String jSon) {
                            // 3.处理返回值
                            try {
                                JSONObject response = new JSONObject(jSon);
                                if (response.getInt("code") == 200) {
                                    JSONArray data = new JSONArray(response.getString("data"));
                                    List<AdsenseAddressBean.DataBean> addressBeans = new ArrayList<>();
                                    AdsenseAddressBean.DataBean banner;
                                    for (int i = 0; i < data.length(); i++) {
                                        JSONObject banners = new JSONObject(data.get(i).toString());
                                        banner = new AdsenseAddressBean.DataBean(JsonParseUtil.getInt(banners,"id"), JsonParseUtil.getStr(banners,"type"), JsonParseUtil.getStr(banners,"params"), JsonParseUtil.getStr(banners,"title"), JsonParseUtil.getStr(banners,"img"));
                                        addressBeans.add(banner);
                                    }
                                    // Even with page_size 1, the whole array is parsed and every
                                    // element is passed on; the loop does not stop after one item.
                                    getView().showQuestionImg(addressBeans);
                                }else {
                                    ToastUtils.show(response.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String jSon) {
                            getView().stopRefresh();
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {
                            // Refresh is stopped here for success and non-200 replies alike.
                            getView().stopRefresh();
                        }
                    });
        }
    }
}
