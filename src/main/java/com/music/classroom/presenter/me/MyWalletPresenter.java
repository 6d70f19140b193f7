/*
 * Loads the user's wallet records page by page for a MyWalletIView, in the same shape as the
 * student list. getMyWallet fetches page 1 into a fresh list that the view receives.
 * getMyWalletMore appends the page held in page to that same list and calls notifyAdapter. Each
 * record is built from id, account_data, remark and created_at. Only codes 200 and 201 are told
 * apart, so every other code, 401 included, ends in a toast of the server's msg. Only the refresh
 * indicator is stopped here, and no loading indicator is shown.
 */
package com.music.classroom.presenter.me;

import com.music.classroom.bean.me.MyWalletBean;
import com.music.classroom.callback.BaseCallback;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.iView.me.MyWalletIView;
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

public class MyWalletPresenter extends BasePresenter<MyWalletIView> {

    // next page for getMyWalletMore; page 1 is loaded by getMyWallet
    private int page = 2;
    /**
     * Null until a page-1 load returns 200. After that, getMyWalletMore grows this same instance,
     * which the view was given.
     */
    private List<MyWalletBean.DataBeanX.DataBean> list;

    /**
     * With refresh true, this also resets page to 2 and tells the adapter to redraw. With false it
     * only hands the list over.
     */
    public void getMyWallet(final boolean refresh) {
        // Skips the request when no view is attached, because the token is read through the view's
        // context.
        if (!isViewAttached()) {
            return;
        }
        // Always page 1; the page field is used only by getMyWalletMore.
        String url = UrlConfig.getMyWallet + "?page=1";
        String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
        DataModel.request("com.music.classroom.model.base.GetHeadModel")
                .url(url)
                .token(token)
                .execute(new BaseCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            if (jsonObject.getInt("code") == 200) {
                                JSONObject jsonData = new JSONObject(jsonObject.getString("data"));
                                // A fresh list on every successful page-1 load means later
                                // load-mores append to the newest list, not to an older one.
                                list = new ArrayList<>();
                                // The record array sits at data.data. A missing key ends in a
                                // logged JSONException, showErr and a null list.
                                JSONArray jsonArrayList = new JSONArray(jsonData.getString("data"));
                                for (int i = 0; i < jsonArrayList.length(); i++) {
                                    // Each array element is turned into text and parsed again as
                                    // an object, so a non-object element throws JSONException.
                                    JSONObject jsonObjectX = new JSONObject(jsonArrayList.get(i).toString());
                                    MyWalletBean.DataBeanX.DataBean dataBean = new MyWalletBean.DataBeanX.DataBean(
                                            JsonParseUtil.getInt(jsonObjectX, "id")
                                            , JsonParseUtil.getStr(jsonObjectX, "account_data")
                                            , JsonParseUtil.getStr(jsonObjectX, "remark")
                                            , JsonParseUtil.getStr(jsonObjectX, "created_at")
                                            );
                                    list.add(dataBean);
                                }
                                if (refresh) {
                                    // page is reset before the view is updated. After a refresh,
                                    // the next getMyWalletMore therefore requests page 2.
                                    page = 2;
                                    getView().showMyWallet(list);
                                    getView().notifyAdapter();
                                } else {
                                    getView().showMyWallet(list);
                                }
                            } else if (jsonObject.getInt("code") == 201) {
                                // A 201 hands the view null in place of a list.
                                getView().showMyWallet(null);
                            } else {
                                // 401 is not handled separately in this presenter, so it ends here
                                // with the server's msg.
                                ToastUtils.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            getView().showErr();
                            getView().showMyWallet(null);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // A transport failure reports an error, gives the view null and stops the
                        // refresh indicator.
                        getView().showErr();
                        getView().showMyWallet(null);
                        getView().stopRefresh();
                    }

                    @Override
                    public void onComplete() {
                        // Stops the refresh indicator. onBefore below is empty, so no loading
                        // indicator is started for wallet requests.
                        getView().stopRefresh();
                    }

                    @Override
                    public void onBefore() {
                    }
                });

    }

    /**
     * Uses the current page, which starts at 2 and is reset to 2 by each refresh.
     */
    public void getMyWalletMore() {
        if (!isViewAttached()) {
            return;
        }
        String url = UrlConfig.getMyWallet + "?page=" + page;
        String token = SpUtil.getInstance(getView().getContext()).getString("token", "");
        DataModel.request("com.music.classroom.model.base.GetHeadModel")
                .url(url)
                .token(token)
                .execute(new BaseCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            if (jsonObject.getInt("code") == 200) {
                                JSONObject jsonData = new JSONObject(jsonObject.getString("data"));
                                // Records go into a separate list, so a parse error part way
                                // through appends nothing.
                                List<MyWalletBean.DataBeanX.DataBean> newList = new ArrayList<>();
                                JSONArray jsonArrayList = new JSONArray(jsonData.getString("data"));
                                for (int i = 0; i < jsonArrayList.length(); i++) {
                                    JSONObject jsonObjectX = new JSONObject(jsonArrayList.get(i).toString());
                                    MyWalletBean.DataBeanX.DataBean dataBean = new MyWalletBean.DataBeanX.DataBean(
                                            JsonParseUtil.getInt(jsonObjectX, "id")
                                            , JsonParseUtil.getStr(jsonObjectX, "account_data")
                                            , JsonParseUtil.getStr(jsonObjectX, "remark")
                                            , JsonParseUtil.getStr(jsonObjectX, "created_at"));
                                    newList.add(dataBean);
                                }
                                // Without a successful page-1 load there is nothing to append to,
                                // so the parsed page is discarded and page does not move.
                                if (list == null) {
                                    return;
                                }
                                list.addAll(newList);
                                // Trace: page 2 is appended and page becomes 3, so the next call
                                // asks for page 3. The view redraws from the list it already
                                // holds.
                                page++;
                                getView().notifyAdapter();
                            } else if (jsonObject.getInt("code") == 201) {
                            } else {
                                // A 201 reaches the empty branch above and leaves list and page as
                                // they are. Any other non-200 code shows msg as a toast.
                                ToastUtils.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A parse failure only shows the error; the list and page stay
                            // unchanged.
                            getView().showErr();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // A failure leaves list and page alone, so retrying asks for the same
                        // page.
                        getView().showErr();
                        getView().stopRefresh();
                    }

                    @Override
                    public void onComplete() {
                        getView().stopRefresh();
                    }

                    @Override
                    public void onBefore() {
                    }
                });

    }
}
